/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker), which no registry serves here:
 * a small working replacement written from this project's callers.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/** One picture on a StickerView: its centre (x, y) in the view's pixels, rotation in degrees, scale. */
public abstract class Sticker {
    float rotation, scale = 1, x, y;
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker centred on 0, 0 at its own size. */
    protected abstract void draw(Canvas canvas);

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    boolean contains(float px, float py) {
        double a = Math.toRadians(-rotation);
        float dx = px - x, dy = py - y;
        double lx = (dx * Math.cos(a) - dy * Math.sin(a)) / scale;
        double ly = (dx * Math.sin(a) + dy * Math.cos(a)) / scale;
        return Math.abs(lx) <= getWidth() / 2f && Math.abs(ly) <= getHeight() / 2f;
    }
}
