package com.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Random;

public class Utility {
    private static final Random random = new Random();

    /**
     * A uniform random number from min to max, both included.
     */
    public static int getRandomNumberFrom(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * ACTION_SEND of the PNG as a content Uri that the receiver may read.
     */
    public static Intent getShareIntent(Context context, File file) {
        return new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void shareFile(Activity activity, File file) {
        activity.startActivity(Intent.createChooser(getShareIntent(activity, file), "Share"));
    }
}
