package com.evlalor.creator.for_whatsapp;

import android.view.MotionEvent;
import android.widget.GridView;

import com.app.adapter.EmojiPagerAdapter;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EditorTest extends EditorTestBase {

    private static StickerView[] optionalLayers(EmojiCreationActivity editor) {
        return new StickerView[]{editor.stickerViewEyebrows, editor.stickerViewWeard, editor.stickerViewHand,
                editor.stickerViewHat, editor.stickerViewHair, editor.stickerViewGoggle};
    }

    private static GridView grid(EmojiCreationActivity editor, int tab) {
        editor.tabLayout.getTabAt(tab).select();
        idle();
        return (GridView) ((EmojiPagerAdapter) editor.viewPager.getAdapter()).getItem(tab).getView();
    }

    private static void pick(EmojiCreationActivity editor, int tab, int position) {
        grid(editor, tab).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void opensWithBase2AndNineTabsAndOnlyTheBaseLayerUnlocked() {
        EmojiCreationActivity editor = start(null);
        assertEquals(Collections.singletonList("base_2"), names(editor.stickerViewBase));
        assertEquals(9, editor.tabLayout.getTabCount());
        assertEquals(0, editor.tabLayout.getSelectedTabPosition());
        float cx = editor.layoutEmojiCreation.getWidth() / 2f, cy = editor.layoutEmojiCreation.getHeight() / 2f;
        assertTrue(touch(editor, MotionEvent.ACTION_DOWN, cx, cy));
    }

    @Test
    public void aPartReplacesItsLayerAndABaseReplacesEverything() {
        EmojiCreationActivity editor = start(null);
        pick(editor, 1, 4);
        pick(editor, 1, 6);
        assertEquals(Collections.singletonList("eyes_7"), names(editor.stickerViewEyes));
        pick(editor, 2, 0);
        pick(editor, 0, 9);
        assertEquals(Collections.singletonList("base_10"), names(editor.stickerViewBase));
        assertTrue(editor.stickerViewEyes.getStickers().isEmpty());
        assertTrue(editor.stickerViewMouth.getStickers().isEmpty());
        // the other grids show their parts over the new base
        assertSame(editor.getDrawable(editor.getResourceId("base_10")).getConstantState(),
                grid(editor, 1).getChildAt(0).getBackground().getConstantState());
    }

    @Test
    public void aTabUnlocksItsLayerOnly() {
        EmojiCreationActivity editor = start(null);
        pick(editor, 1, 0);
        float cx = editor.layoutEmojiCreation.getWidth() / 2f, cy = editor.layoutEmojiCreation.getHeight() / 2f;
        Sticker base = editor.stickerViewBase.getStickers().get(0), eyes = editor.stickerViewEyes.getStickers().get(0);
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor, MotionEvent.ACTION_MOVE, cx + 10, cy);
        assertEquals(cx + 10, eyes.getX(), 0.01);
        assertEquals(cx, base.getX(), 0.01);
        editor.tabLayout.getTabAt(0).select();
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor, MotionEvent.ACTION_MOVE, cx, cy + 10);
        assertEquals(cy + 10, base.getY(), 0.01);
        assertEquals(cy, eyes.getY(), 0.01);
        // the mouth layer is empty: its tab leaves every sticker where it is
        editor.tabLayout.getTabAt(2).select();
        assertFalse(touch(editor, MotionEvent.ACTION_DOWN, cx, cy + 10));
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndTurn() {
        EmojiCreationActivity editor = start(null);
        float cx = editor.layoutEmojiCreation.getWidth() / 2f, cy = editor.layoutEmojiCreation.getHeight() / 2f;
        Sticker base = editor.stickerViewBase.getStickers().get(0);
        assertFalse(editor.changesMade);
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(editor, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertEquals(cx + 30, base.getX(), 0.01);
        assertEquals(cy + 20, base.getY(), 0.01);
        assertTrue(editor.changesMade);
        float scale = base.getScale();
        touch(editor, MotionEvent.ACTION_DOWN, cx + 30, cy + 20);
        touch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 30, cy + 20, cx + 60, cy + 20);
        touch(editor, MotionEvent.ACTION_MOVE, cx + 30, cy + 20, cx + 30, cy + 80);
        assertEquals(2 * scale, base.getScale(), 0.01);
        assertEquals(90, base.getRotation(), 0.01);
    }

    @Test
    public void randomFillsBaseEyesAndMouthAndDeleteLeavesBase2() {
        EmojiCreationActivity editor = start(null);
        for (int i = 0; i < 30; i++) {
            click(editor.imgRandom);
            assertEquals(1, editor.stickerViewBase.getStickers().size());
            assertEquals(1, editor.stickerViewEyes.getStickers().size());
            assertEquals(1, editor.stickerViewMouth.getStickers().size());
            for (StickerView layer : optionalLayers(editor)) assertTrue(layer.getStickers().size() <= 1);
        }
        click(editor.btnDelete);
        assertEquals(Collections.singletonList("base_2"), names(editor.stickerViewBase));
        for (StickerView layer : Arrays.asList(editor.stickerViewEyes, editor.stickerViewMouth, editor.stickerViewText))
            assertTrue(layer.getStickers().isEmpty());
        for (StickerView layer : optionalLayers(editor)) assertTrue(layer.getStickers().isEmpty());
    }

    @Test
    public void menuRandomMakesAFace() {
        EmojiCreationActivity editor = start(null);
        assertTrue(editor.onMenuItemClick(new RoboMenuItem(R.id.item_random)));
        assertEquals(1, editor.stickerViewEyes.getStickers().size());
        assertEquals(1, editor.stickerViewMouth.getStickers().size());
    }
}
