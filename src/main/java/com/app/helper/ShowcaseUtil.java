package com.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.evlalor.creator.for_whatsapp.R;
import com.google.android.material.snackbar.Snackbar;

public class ShowcaseUtil {

    /**
     * On the app's first start only, shows a short how-to over the view.
     */
    public static void showTutorialCase(Activity activity, View view) {
        SharedPreferences preferences = activity.getSharedPreferences("showcase", Context.MODE_PRIVATE);
        if (preferences.getBoolean("shown", false)) return;
        preferences.edit().putBoolean("shown", true).apply();
        Snackbar.make(view, R.string.tutorial, Snackbar.LENGTH_LONG).show();
    }
}
