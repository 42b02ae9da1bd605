/*
 * Asks the package manager for the launch intent, so the activity class comes from the manifest
 * rather than being named here. After setup and an idle main looper, it prints the tab count. For
 * each child of the picture frame, it then prints the child's resource id name with the image
 * names of that layer's stickers. Finally it draws the whole window into a bitmap.
 */
package com.evlalor.creator.for_whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The program's start, not a test: opens the launcher activity as Android does, prints what the
 * screen holds and writes target/screenshot.png.
 */
public class AppStart extends EditorTestBase {

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // setup drives the activity through create, start, resume and visible, so the views have a
        // size before anything is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted to the main looper during startup before anything is read.
        idle();
        System.out.println("started " + activity.getLocalClassName() + ", tabs: " + ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        ViewGroup frame = activity.findViewById(R.id.frame_emoji_creation);
        // Every child of the frame is cast to StickerView and needs an id, or the cast or the name
        // lookup throws.
        for (int i = 0; i < frame.getChildCount(); i++)
            System.out.println(activity.getResources().getResourceEntryName(frame.getChildAt(i).getId()) + ": " + names((StickerView) frame.getChildAt(i)));
        View root = activity.getWindow().getDecorView();
        // The decor view's current size decides the screenshot size, and a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
