/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker), which no registry serves here:
 * a small working replacement written from this project's callers.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A sticker that draws one line of text. */
public class TextSticker extends Sticker {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(Context context, String text) {
        this.text = text;
        paint.setColor(Color.BLACK);
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(paint.getFontSpacing());
    }

    @Override
    protected void draw(Canvas canvas) {
        canvas.drawText(text, -getWidth() / 2f, -(paint.ascent() + paint.descent()) / 2, paint);
    }
}
