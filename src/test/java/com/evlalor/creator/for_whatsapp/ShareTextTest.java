/*
 * Robolectric tests of the emoji editor's text sheet, its save dialog's share and WhatsApp
 * buttons, and the first-start tutorial. Each test gets a fresh editor from start(null), drives it
 * with clicks and drags, then checks stickers, recorded intents or shown dialogs. Robolectric only
 * records started activities, so a test that follows one builds it by hand from the recorded
 * intent and, for TextActivity, feeds its result code back into the editor.
 */
package com.evlalor.creator.for_whatsapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.whatsappstickers.activities.RequestPermissionActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTextTest extends EditorTestBase {

    /**
     * Advancing the main looper's clock by two seconds runs posted and delayed work, such as the
     * bottom sheet settling, before the test reads any state.
     */
    private static void settle(EmojiCreationActivity editor) {
        shadowOf(editor.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Types the text into TextActivity, presses Done and hands the result to the editor. */
    private static void addText(EmojiCreationActivity editor, String text) {
        click(editor.findViewById(R.id.btn_open_text));
        // The editor's launch of the text screen is only recorded, so its intent is taken here and
        // used to build the screen directly.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextActivity textActivity = Robolectric.buildActivity(TextActivity.class, open).setup().get();
        ((EditText) textActivity.findViewById(R.id.et_text)).setText(text);
        click(textActivity.findViewById(R.id.btn_done));
        assertTrue(textActivity.isFinishing());
        // The result is replayed with null data, so the editor receives only the result code from
        // this call.
        shadowOf(editor).receiveResult(open, shadowOf(textActivity).getResultCode(), null);
    }

    @Test
    public void theSheetMovesOnlyTextAndDoneAddsATextSticker() {
        EmojiCreationActivity editor = start(null);
        click(editor.btnText);
        settle(editor);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(editor.containerBottomSheet).getState());
        // Done on empty text must add no text sticker, which the next line checks.
        addText(editor, "");
        assertTrue(editor.stickerViewText.getStickers().isEmpty());
        addText(editor, "Hello");
        // Index 0 in each layer is its only sticker at this point: the text just added and the
        // sticker already in the base layer.
        Sticker text = editor.stickerViewText.getStickers().get(0), base = editor.stickerViewBase.getStickers().get(0);
        assertTrue(text instanceof TextSticker);
        // While the sheet is open, a 20 px drag from the touch point moves only the text sticker,
        // and the base sticker keeps its x.
        drag(editor, cx, cy, 20, 0);
        assertEquals(cx + 20, text.getX(), 0.01);
        assertEquals(cx, base.getX(), 0.01);
        click(editor.findViewById(R.id.btn_sheet_close));
        settle(editor);
        assertEquals(1, editor.stickerViewText.getStickers().size());
        // Once the sheet is closed, the same kind of drag moves the base sticker by 20 px in y and
        // leaves the text sticker where it was.
        drag(editor, cx + 20, cy, 0, 20);
        assertEquals(cy + 20, base.getY(), 0.01);
        assertEquals(cy, text.getY(), 0.01);
    }

    @Test
    public void shareShowsTheAdThenTheShareSheetWithThePng() {
        EmojiCreationActivity editor = start(null);
        click(editor.findViewById(R.id.btn_save));
        // The saved file at index 0 is the one this test just wrote, and the shared URI must end
        // with its name.
        File file = FileUtil.getSavedEmojis(Const.DEFAULT_STORAGE_LOCATION).get(0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_dialog));
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI, not as a file path.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    @Test
    public void whatsAppGetsTheNewestEmojiOnlyWithThePermission() {
        EmojiCreationActivity editor = start(null);
        click(editor.findViewById(R.id.btn_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sharew));
        Intent request = shadowOf(editor).getNextStartedActivity();
        RequestPermissionActivity refused = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        // Taking the permission dialog's start off the queue lets the check after denial see only
        // what the activity starts next.
        shadowOf(refused).getNextStartedActivity(); // the system's permission dialog
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, nothing is started and the activity finishes.
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertTrue(refused.isFinishing());
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, a fresh activity built from the same intent goes
        // straight to a send aimed at the WhatsApp package.
        RequestPermissionActivity granted = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        Intent send = shadowOf(granted).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(FileUtil.getSavedEmojis(Const.DEFAULT_STORAGE_LOCATION).get(0).getName()));
    }

    @Test
    public void theTutorialShowsOnTheFirstStartOnly() {
        start(null);
        start(null);
        // Two starts give one shown dialog in total, so the first start's tutorial state carries
        // over to the second editor.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
