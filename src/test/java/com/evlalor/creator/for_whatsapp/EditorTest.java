/*
 * Drives the editor through its own views and checks the layer model behind the picture. The
 * helpers reach a tab's grid through the pager adapter and click a cell as a user would. They then
 * idle the looper, so posted work finishes before the assertions. Each test starts a fresh editor
 * with no intent, which opens on base_2 with nine tabs. The tests cover replacing parts, touch
 * routing per tab, drag, pinch and turn, random faces, and delete.
 */
package com.evlalor.creator.for_whatsapp;

import android.view.MotionEvent;
import android.widget.GridView;

import com.app.adapter.EmojiPagerAdapter;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

import static org.junit.Assert.*;

public class EditorTest extends EditorTestBase {

    private static GridView grid(EmojiCreationActivity editor, int tab) {
        // getItem returns the fragment the adapter holds, and getView is its grid once the pager
        // has created it.
        return (GridView) ((EmojiPagerAdapter) editor.viewPager.getAdapter()).getItem(tab).getView();
    }

    private static void pick(EmojiCreationActivity editor, int tab, int position) {
        editor.tabLayout.getTabAt(tab).select();
        // Cell position 4 is image 5, since the images are numbered from 1; a null view is enough
        // for the click listener.
        grid(editor, tab).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void opensWithBase2AndNineTabs() {
        EmojiCreationActivity editor = start(null);
        assertEquals(Collections.singletonList("base_2"), names(editor.stickerViewBase));
        assertEquals(9, editor.tabLayout.getTabCount());
        // A touch at the centre is consumed, so the base layer takes input on the first tab.
        assertTrue(touch(editor, MotionEvent.ACTION_DOWN, cx, cy));
    }

    @Test
    public void aPartReplacesItsLayerAndABaseReplacesEverything() {
        EmojiCreationActivity editor = start(null);
        // Tab 1 is eyes: picking 4 and then 6 must leave only eyes_7, because the second pick
        // removes the first.
        pick(editor, 1, 4);
        pick(editor, 1, 6);
        assertEquals(Collections.singletonList("eyes_7"), names(editor.stickerViewEyes));
        // Base cell 9 is base_10; choosing a base also clears the part layers, here the eyes.
        pick(editor, 0, 9);
        assertEquals(Collections.singletonList("base_10"), names(editor.stickerViewBase));
        assertTrue(editor.stickerViewEyes.getStickers().isEmpty());
        // the other grids show their parts over the new base
        assertSame(editor.getDrawable(editor.getResourceId("base_10")).getConstantState(),
                grid(editor, 1).getChildAt(0).getBackground().getConstantState());
    }

    @Test
    public void aTabUnlocksItsLayerOnly() {
        EmojiCreationActivity editor = start(null);
        pick(editor, 1, 0);
        Sticker base = editor.stickerViewBase.getStickers().get(0), eyes = editor.stickerViewEyes.getStickers().get(0);
        // With tab 1 selected, a 10 px drag moves only the eyes, and the base keeps its x at the
        // centre.
        drag(editor, cx, cy, 10, 0);
        assertEquals(cx + 10, eyes.getX(), 0.01);
        assertEquals(cx, base.getX(), 0.01);
        editor.tabLayout.getTabAt(0).select();
        drag(editor, cx, cy, 0, 10);
        assertEquals(cy + 10, base.getY(), 0.01);
        assertEquals(cy, eyes.getY(), 0.01);
        editor.tabLayout.getTabAt(2).select();
        // Tab 2, the mouth, has no sticker yet, so even a touch on the face is not consumed, which
        // shows that only the selected tab's layer takes touches.
        assertFalse(touch(editor, MotionEvent.ACTION_DOWN, cx, cy + 10));
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndTurn() {
        EmojiCreationActivity editor = start(null);
        Sticker base = editor.stickerViewBase.getStickers().get(0);
        float scale = base.getScale();
        // changesMade starts false and must turn true after the first drag.
        assertFalse(editor.changesMade);
        drag(editor, cx, cy, 30, 20);
        assertEquals(cx + 30, base.getX(), 0.01);
        assertEquals(cy + 20, base.getY(), 0.01);
        assertTrue(editor.changesMade);
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        // The second finger lands 30 px to the right of the first, with pointer index 1 packed
        // into the action bits.
        touch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, cx + 30, cy);
        // Moving it to 60 px straight below the first doubles the finger distance, 30 to 60, and
        // turns the line from 0 to 90 degrees, which the asserts expect as double scale and a
        // rotation of 90.
        touch(editor, MotionEvent.ACTION_MOVE, cx, cy, cx, cy + 60);
        assertEquals(2 * scale, base.getScale(), 0.01);
        assertEquals(90, base.getRotation(), 0.01);
    }

    @Test
    public void randomFillsBaseEyesAndMouthAndDeleteLeavesBase2() {
        EmojiCreationActivity editor = start(null);
        StickerView[] layers = {editor.stickerViewEyes, editor.stickerViewMouth, editor.stickerViewEyebrows, editor.stickerViewWeard,
                editor.stickerViewHand, editor.stickerViewHat, editor.stickerViewHair, editor.stickerViewGoggle};
        // Thirty rolls check many random draws, and each draw must leave exactly one sticker in
        // base, eyes and mouth.
        for (int i = 0; i < 30; i++) {
            click(editor.imgRandom);
            assertEquals(1, editor.stickerViewBase.getStickers().size());
            assertEquals(1, editor.stickerViewEyes.getStickers().size());
            assertEquals(1, editor.stickerViewMouth.getStickers().size());
        }
        // Delete resets the base to base_2 and empties all eight part layers listed above.
        click(editor.btnDelete);
        assertEquals(Collections.singletonList("base_2"), names(editor.stickerViewBase));
        for (StickerView layer : layers) assertTrue(layer.getStickers().isEmpty());
    }

    @Test
    public void menuRandomMakesAFace() {
        EmojiCreationActivity editor = start(null);
        // onMenuItemClick returns true for item_random, and the menu path fills the mouth layer
        // too.
        assertTrue(editor.onMenuItemClick(new RoboMenuItem(R.id.item_random)));
        assertEquals(1, editor.stickerViewMouth.getStickers().size());
    }
}
