package com.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {

    /**
     * Writes what the view shows as a PNG under a new name into the folder.
     *
     * @return the file, or null when it could not be written
     */
    public static File saveEmoji(Context context, View view, String folder) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(folder);
            dir.mkdirs();
            File file = File.createTempFile("emoji_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The files of the folder (the app writes only its PNGs there), newest first.
     */
    public static List<File> getSavedEmojis(String folder) {
        List<File> files = new ArrayList<>();
        File[] saved = new File(folder).listFiles();
        if (saved != null) files.addAll(Arrays.asList(saved));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
