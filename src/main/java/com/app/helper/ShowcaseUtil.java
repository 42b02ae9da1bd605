package com.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evlalor.creator.for_whatsapp.R;

public class ShowcaseUtil {

    /**
     * On the app's first start only, shows a short how-to in a dialog over the editor.
     */
    public static void showTutorialCase(Activity activity, View view) {
        SharedPreferences preferences = activity.getSharedPreferences("showcase", Context.MODE_PRIVATE);
        if (preferences.getBoolean("shown", false)) return;
        preferences.edit().putBoolean("shown", true).apply();
        new AlertDialog.Builder(activity).setMessage(R.string.tutorial).setPositiveButton(android.R.string.ok, null).show();
    }
}
