/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker), which no registry serves here:
 * a small working replacement written from this project's callers.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable resource; it keeps the resource's name. */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final String imageName;

    public DrawableSticker(Context context, int resId) {
        drawable = context.getResources().getDrawable(resId, null);
        drawable.setBounds(-getWidth() / 2, -getHeight() / 2, getWidth() - getWidth() / 2, getHeight() - getHeight() / 2);
        imageName = context.getResources().getResourceEntryName(resId);
    }

    public DrawableSticker(Context context, int resId, float rotation, float scale, float x, float y) {
        this(context, resId);
        this.rotation = rotation;
        this.scale = scale;
        this.x = x;
        this.y = y;
        placed = true;
    }

    public String getImageName() {
        return imageName;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void draw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
