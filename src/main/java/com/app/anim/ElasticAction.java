package com.app.anim;

import android.view.View;

public class ElasticAction {

    /**
     * The press bounce: the view shrinks to that scale and springs back within the duration.
     * Menu items have no view, so a null view does nothing.
     */
    public static void doAction(final View view, final int duration, float scaleX, float scaleY) {
        if (view == null) return;
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2);
            }
        });
    }
}
