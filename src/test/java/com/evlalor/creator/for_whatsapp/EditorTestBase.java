package com.evlalor.creator.for_whatsapp;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.app.helper.Const;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the editor as the launcher does and touches it as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {

    /** Robolectric gives each test its own external storage; Const keeps the first one. */
    @Before
    public void keepOneStorageFolder() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Const.DEFAULT_STORAGE_LOCATION).getParentFile().toPath());
    }

    static EmojiCreationActivity start(Intent intent) {
        ActivityController<EmojiCreationActivity> controller = Robolectric.buildActivity(EmojiCreationActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static List<String> names(StickerView layer) {
        List<String> names = new ArrayList<>();
        for (Sticker sticker : layer.getStickers()) names.add(((DrawableSticker) sticker).getImageName());
        return names;
    }

    /** Sends one event with a finger at each x, y pair to the picture. */
    static boolean touch(EmojiCreationActivity editor, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return editor.layoutEmojiCreation.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
