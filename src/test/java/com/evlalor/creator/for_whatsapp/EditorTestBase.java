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
    /** The centre of the picture. */
    static float cx, cy;

    /** Robolectric gives each test its own external storage; Const keeps the first one. */
    @Before
    public void keepOneStorageFolder() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Const.DEFAULT_STORAGE_LOCATION).getParentFile().toPath());
    }

    static EmojiCreationActivity start(Intent intent) {
        EmojiCreationActivity editor = Robolectric.buildActivity(EmojiCreationActivity.class, intent).setup().get();
        idle();
        cx = editor.layoutEmojiCreation.getWidth() / 2f;
        cy = editor.layoutEmojiCreation.getHeight() / 2f;
        return editor;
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

    /** Sends one event to the picture with a finger at each x, y pair. */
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

    /** One finger down at x, y and moved by dx, dy. */
    static void drag(EmojiCreationActivity editor, float x, float y, float dx, float dy) {
        touch(editor, MotionEvent.ACTION_DOWN, x, y);
        touch(editor, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(editor, MotionEvent.ACTION_UP, x + dx, y + dy);
    }
}
