package com.app.helper;

import android.os.Environment;

import com.evlalor.creator.for_whatsapp.R;

public class Const {
    /**
     * The folder on external storage where the app keeps its emojis.
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/EmojiCreator";

    // tab order: base, eyes, mouth, goggle, eyebrows, weard, hair, hat, hand
    public static final int[] tabIcons = {R.drawable.tab_base, R.drawable.tab_eyes, R.drawable.tab_mouth,
            R.drawable.tab_goggle, R.drawable.tab_eye_brows, R.drawable.tab_weard, R.drawable.tab_hair,
            R.drawable.tab_hat, R.drawable.tab_hand};
    public static final int[] tabIconsSelected = {R.drawable.tab_base_selected, R.drawable.tab_eyes_selected,
            R.drawable.tab_mouth_selected, R.drawable.tab_goggle_selected, R.drawable.tab_eye_brows_selected,
            R.drawable.tab_weard_selected, R.drawable.tab_hair_selected, R.drawable.tab_hat_selected,
            R.drawable.tab_hand_selected};
}
