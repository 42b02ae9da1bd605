/*
 * Stand-in for the sticker library (com.xiaopo.flying.sticker), which no registry serves here:
 * a small working replacement written from this project's callers.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers. One finger drags the touched sticker, two fingers scale and rotate it.
 * A locked view takes no touch, so touches reach the layer below.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerTouchListener {
        void onTouchSticker();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private Sticker focused;
    private boolean locked;
    private OnStickerTouchListener listener;
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** Adds the sticker centred in the view, scaled down to fit when bigger, and focuses it. */
    public void addSticker(Sticker sticker) {
        sticker.placed = false;
        place(sticker);
        stickers.add(sticker);
        focused = sticker;
        invalidate();
    }

    /** Adds the sticker at its own rotation, scale and position. */
    public void redrawSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        focused = null;
        invalidate();
    }

    public void removeStickerFocus() {
        focused = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnStickerTouchListener(OnStickerTouchListener listener) {
        this.listener = listener;
    }

    private void place(Sticker sticker) {
        if (getWidth() == 0 || sticker.placed) return;
        sticker.scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.x = getWidth() / 2f;
        sticker.y = getHeight() / 2f;
        sticker.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker sticker : stickers) place(sticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.translate(sticker.x, sticker.y);
            canvas.rotate(sticker.rotation);
            canvas.scale(sticker.scale, sticker.scale);
            sticker.draw(canvas);
            if (sticker == focused)
                canvas.drawRect(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f, sticker.getWidth() / 2f, sticker.getHeight() / 2f, borderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                focused = null;
                for (int i = stickers.size() - 1; i >= 0 && focused == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) focused = stickers.get(i);
                }
                invalidate();
                if (focused == null) return false;
                if (listener != null) listener.onTouchSticker();
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (focused != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = focused.scale;
                    startRotation = focused.rotation;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (focused == null) return true;
                if (event.getPointerCount() >= 2) {
                    focused.scale = startScale * distance(event) / startDistance;
                    focused.rotation = startRotation + angle(event) - startAngle;
                } else {
                    focused.x += event.getX() - lastX;
                    focused.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays drags from where it is now
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
