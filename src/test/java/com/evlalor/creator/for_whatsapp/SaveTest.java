/*
 * Checks the whole save and reload cycle: the PNG on disk, the Sticker rows that describe each
 * layer, the dialogs around saving and leaving, and the viewer's refresh. saveFace builds a random
 * face, turns and scales its base with two fingers, and presses save. It then takes the newest
 * file in the emoji folder as the one just written. Later tests read the rows back into
 * StickerInfo through DbHelper.getAllData, or start a second editor with the file as its "File"
 * extra.
 */
package com.evlalor.creator.for_whatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SaveTest extends EditorTestBase {

    /** A random face, its base turned and scaled by two fingers, saved: the file. */
    private static File saveFace(EmojiCreationActivity editor) {
        editor.onMenuItemClick(new RoboMenuItem(R.id.item_random));
        touch(editor, MotionEvent.ACTION_DOWN, cx, cy);
        // The two fingers start 40 px apart on a horizontal line.
        touch(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, cx + 40, cy);
        // Both fingers shift 5 px right, and the second moves to 30 px below the first, so their
        // distance goes from 40 to 30 and the line between them turns from horizontal to vertical.
        touch(editor, MotionEvent.ACTION_MOVE, cx + 5, cy, cx + 5, cy + 30);
        click(editor.findViewById(R.id.btn_save));
        // Newest first, so index 0 is the file this save wrote, as long as the folder holds
        // nothing newer.
        return FileUtil.getSavedEmojis(Const.DEFAULT_STORAGE_LOCATION).get(0);
    }

    @Test
    public void saveWritesThePictureAndEachLayerThenOkOpensTheViewer() throws Exception {
        EmojiCreationActivity editor = start(null);
        File file = saveFace(editor);
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(editor.layoutEmojiCreation.getWidth(), picture.getWidth());
        // The centre pixel must not be opaque white, which shows the face was drawn and not just
        // an empty canvas.
        assertNotEquals(0xFFFFFFFF, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The condition is appended straight after the table name, hence its leading space; the
        // rows are keyed by the file's name, not its path.
        List<StickerInfo> rows = DbHelper.getAllData("Sticker", " where FileName = '" + file.getName() + "'", StickerInfo.class);
        Sticker base = editor.stickerViewBase.getStickers().get(0);
        // The test expects the base row first, carrying the base's current transform, and an eyes
        // row second.
        assertEquals("base_", rows.get(0).Type);
        assertEquals(base.getScale(), rows.get(0).Scale, 0.001);
        assertEquals(base.getRotation(), rows.get(0).Rotation, 0.001);
        assertEquals(base.getX(), rows.get(0).X, 0.001);
        assertEquals(names(editor.stickerViewEyes).get(0), rows.get(1).ImageName);
        // Saving must reset changesMade.
        assertFalse(editor.changesMade);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK in the confirmation dialog must start the viewer and finish the editor.
        click(dialog.findViewById(R.id.btn_ok));
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theViewerOpensASavedEmojiAndTheEditorRebuildsItAndReturnsTheNewFile() {
        EmojiCreationActivity first = start(null);
        File file = saveFace(first);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        // The viewer sets the grid itself as content, so the grid is the first child of
        // android.R.id.content.
        GridView grid = (GridView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(file, edit.getSerializableExtra("File"));
        // A file extra puts the editor in edit mode: the delete button is hidden and the layers
        // are rebuilt from the rows.
        EmojiCreationActivity editor = start(edit);
        assertEquals(View.GONE, editor.btnDelete.getVisibility());
        Sticker saved = first.stickerViewBase.getStickers().get(0), loaded = editor.stickerViewBase.getStickers().get(0);
        assertEquals(names(first.stickerViewMouth), names(editor.stickerViewMouth));
        assertEquals(saved.getRotation(), loaded.getRotation(), 0.001);
        assertEquals(saved.getScale(), loaded.getScale(), 0.001);
        assertEquals(saved.getY(), loaded.getY(), 0.001);
        click(editor.findViewById(R.id.btn_save));
        // Saving an opened file must end with RESULT_OK and the new File in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File updated = (File) shadowOf(editor).getResultIntent().getSerializableExtra("File");
        // Makes the new file one second newer than the old one, so the newest-first order holds
        // even when both were written within the clock's resolution.
        updated.setLastModified(file.lastModified() + 1000);
        // Delivering RESULT_OK must make the viewer reread the folder.
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Arrays.asList(updated, file), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
    }

    @Test
    public void anUnknownTypeStopsTheLoading() {
        EmojiCreationActivity first = start(null);
        File file = saveFace(first);
        // Opens emoji.db a second time to rename the mouth rows' type to one that no EmojiType
        // matches.
        SQLiteDatabase.openDatabase(first.getDatabasePath("emoji.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)
                .execSQL("update Sticker set Type = 'nose_' where Type = 'mouth_'");
        EmojiCreationActivity editor = start(new Intent().putExtra("File", file));
        // Loading stops at the unknown type: the eyes come back, while the mouth and the eyebrows
        // stay empty.
        assertEquals(1, editor.stickerViewEyes.getStickers().size());
        assertTrue(editor.stickerViewMouth.getStickers().isEmpty());
        assertTrue(editor.stickerViewEyebrows.getStickers().isEmpty());
    }

    @Test
    public void leavingWithChangesAsksFirst() {
        EmojiCreationActivity editor = start(null);
        // Even a 5 px drag counts as a change, so back asks before leaving.
        drag(editor, cx, cy, 5, 5);
        editor.onBackPressed();
        // The negative button keeps the editor open; the close button then asks again, and the
        // positive button leaves.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(editor.isFinishing());
        click(editor.findViewById(R.id.btn_close));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
    }
}
