/*
 * Shared base for the app's screens: every onCreate opens the database, so the static DbHelper
 * calls work in any subclass, and drawables can be looked up by name at runtime.
 */
package com.evlalor.creator.for_whatsapp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.db.DbHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbHelper.open(getApplicationContext());
    }

    /**
     * The drawable of that name, 0 when there is none.
     */
    public int getResourceId(String name) {
        // For example, "base_2" gives R.drawable.base_2.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }
}
