package com.app.collection;

import java.util.Locale;

public enum EmojiType {
    BASE, EYES, MOUTH, GOGGLE, EYE_BROWS, WEARD, HAIR, HAT, HAND;

    /**
     * The drawable prefix of the type: BASE + 2 is base_2.
     */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT) + "_";
    }

    /**
     * The type whose toString is that text, null for any other text.
     */
    public static EmojiType fromString(String text) {
        for (EmojiType type : values()) {
            if (type.toString().equals(text)) return type;
        }
        return null;
    }
}
