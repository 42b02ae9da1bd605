/*
 * Builds a layered emoji editor. Ten StickerView layers inside layoutEmojiCreation each hold one
 * kind of part, and a tabbed ViewPager of nine EmojiListFragment pages picks which part the user
 * is working on. Tab selection and the text bottom sheet both lead to lockUnlockSticker, which
 * leaves only one layer touchable at a time. A new session starts from the default base; an intent
 * extra "File" switches to edit mode, where onPostCreate rebuilds the layers from database rows
 * keyed by that file name. Saving captures the frame to a file, stores the part layers' state in
 * the database, and then either shows a share dialog or returns the file to the caller.
 */
package com.evlalor.creator.for_whatsapp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.EmojiPagerAdapter;
import com.app.anim.ElasticAction;
import com.app.collection.EmojiType;
import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.db.DbUtil;
import com.app.fragment.EmojiListFragment;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.ShowcaseUtil;
import com.app.helper.Utility;
import com.app.whatsappstickers.activities.RequestPermissionActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static com.app.collection.EmojiType.BASE;
import static com.app.collection.EmojiType.EYES;
import static com.app.collection.EmojiType.EYE_BROWS;
import static com.app.collection.EmojiType.GOGGLE;
import static com.app.collection.EmojiType.HAIR;
import static com.app.collection.EmojiType.HAND;
import static com.app.collection.EmojiType.HAT;
import static com.app.collection.EmojiType.MOUTH;
import static com.app.collection.EmojiType.WEARD;

/**
 * Also acts as the popup menu listener; onMenuItemClick routes its two items to the same handlers
 * the buttons use.
 */
public class EmojiCreationActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so it is shared by every instance. addBase and getEmojiFromDB set it, and onDestroy
     * puts it back to base_2 so the next editor starts from the default base.
     */
    public static int SELECTED_BASE = R.drawable.base_2;
    /**
     * There is one layer per part type, plus stickerViewText for text. The text layer has no entry
     * in getStickerView and is not written by saveEmojiIntoDB, so reloading from the database
     * brings back only the nine part layers.
     */
    StickerView stickerViewBase, stickerViewEyes, stickerViewMouth, stickerViewEyebrows, stickerViewHat, stickerViewHand
            , stickerViewWeard, stickerViewHair, stickerViewGoggle, stickerViewText;
    TabLayout tabLayout;
    LinearLayout tabBottomLayout;
    RelativeLayout containerBottomSheet;
    FrameLayout layoutEmojiCreation;
    ViewPager viewPager;
    ImageView btnDelete, imgRandom, btnText;
    FloatingActionButton fab;
    /**
     * Holds the nine fragments in tab order; refereshFragmentOnBaseChange walks it from index 1.
     */
    private EmojiPagerAdapter pagerAdapter;
    /**
     * Requested once in onCreate, and requested again only after an ad has closed in the share
     * flow.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Assigned near the end of onCreate. The click listeners set earlier read it only when
     * clicked, and by then it has been assigned.
     */
    private BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;
    /**
     * Non-null only when the activity was started with a "File" extra. That marks edit mode:
     * delete is hidden, the layers load from the database, and saving returns the new file instead
     * of showing the share dialog.
     */
    public File updateFile;

    public boolean changesMade = false; // flag to check for unsaved changes in database or to storage;

    /**
     * Shared by all ten layers. Any touch on a sticker marks the work as unsaved, so onBackPressed
     * asks before leaving.
     */
    private StickerView.OnStickerTouchListener onStickerTouchListener = new StickerView.OnStickerTouchListener() {

        @Override
        public void onTouchSticker() {
            changesMade = true;
        }
        
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_creation);
        // The interstitial is requested up front so it may already be loaded when the share button
        // in the save dialog is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        layoutEmojiCreation = findViewById(R.id.frame_emoji_creation);
        containerBottomSheet = findViewById(R.id.container_text_fragment);
        tabBottomLayout = findViewById(R.id.tab_container_layout);
        stickerViewBase = findViewById(R.id.sticker_view_base);
        stickerViewEyes = findViewById(R.id.sticker_view_eyes);
        stickerViewMouth = findViewById(R.id.sticker_view_mouth);
        stickerViewEyebrows = findViewById(R.id.sticker_view_eye_brows);
        stickerViewHand = findViewById(R.id.sticker_view_hand);
        stickerViewHat = findViewById(R.id.sticker_view_hat);
        stickerViewWeard = findViewById(R.id.sticker_view_weard);
        stickerViewHair = findViewById(R.id.sticker_view_hair);
        stickerViewGoggle = findViewById(R.id.sticker_view_goggle);
        stickerViewText = findViewById(R.id.sticker_view_text);
        btnText = findViewById(R.id.btn_add_text);
        imgRandom = findViewById(R.id.btn_random);
        imgRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                onRandomEvent(view);
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElasticAction.doAction(view, 200, .85f, .85f);
                // Toggles the text sheet. Any state other than collapsed, including dragging or
                // settling, collapses it.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        fab = findViewById(R.id.fab);
        btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                onDeleteAllStickerEvent(view);
            }
        });
        // The floating button starts hidden with the tab bar shown; its click restores that same
        // pairing.
        fab.setVisibility(View.GONE);
        tabBottomLayout.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View view) {
                fab.setVisibility(View.GONE);
                tabBottomLayout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseEvent(view);
            }
        });
        findViewById(R.id.btn_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddTextStickerEvent(view);
                // Collapsing here fires the sheet callback, which hands editing back to the
                // current tab's layer.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                onSaveClickEvent(view);
            }
        });
        findViewById(R.id.btn_open_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddTextSticker(view);
            }
        });
        stickerViewBase.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyebrows.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyes.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHand.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHat.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewMouth.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewWeard.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHair.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewGoggle.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewText.setOnStickerTouchListener(onStickerTouchListener);
        // A null listener still makes the sheet clickable, so taps on it are consumed instead of
        // reaching the sticker layers underneath.
        containerBottomSheet.setOnClickListener(null);
        bottomSheetBehavior = BottomSheetBehavior.from(containerBottomSheet);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            @SuppressLint("SwitchIntDef")
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Expanding unlocks only the text layer (position 9); collapsing goes back to the
                // layer of the current tab. Only these two states are handled, so dragging and
                // settling leave the locks unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                        lockUnlockSticker(viewPager.getCurrentItem());
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        lockUnlockSticker(9);
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        ShowcaseUtil.showTutorialCase(this, layoutEmojiCreation);
        // Only the extra is read here. Drawing the layers waits for onPostCreate, where the pager
        // and its fragments are set up.
        updateFile = (File) getIntent().getSerializableExtra("File");
        if (updateFile != null) {
            btnDelete.setVisibility(View.GONE);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the sheet's height to one pixel less than the tab bar and asks the behavior to lay
        // it out again. This runs on focus change, after layout has measured tabBottomLayout.
        if (containerBottomSheet.getHeight() != tabBottomLayout.getHeight()) {
            containerBottomSheet.getLayoutParams().height = (tabBottomLayout.getHeight() - 1);
            containerBottomSheet.requestLayout();
            bottomSheetBehavior.onLayoutChild(findViewById(R.id.coordinator_layout), containerBottomSheet, 0);
        }
    }
    /**
     * Starts a fresh face. It clears all ten layers, text included, draws the given base, jumps to
     * the base tab and refreshes the resumed part lists. Random, delete-all and new sessions all
     * go through here, so each of them wipes every layer.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void addBase(int resource) {
        SELECTED_BASE = resource;
        removeAllSticker();
        stickerViewBase.addSticker(new DrawableSticker(this.getApplicationContext(), SELECTED_BASE));
        // Selecting tab 0 fires onTabSelected and unlocks the base layer. If tab 0 is already
        // selected, only onTabReselected runs, and it does nothing.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        refereshFragmentOnBaseChange();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The page order here must match the case numbers in lockUnlockSticker and the icon arrays
        // in Const, because all three are indexed by tab position: 0 base, 1 eyes, 2 mouth, 3
        // goggle, 4 eyebrows, 5 weard, 6 hair, 7 hat, 8 hand.
        List<EmojiListFragment> fragments = new ArrayList<>();
        fragments.add(EmojiListFragment.newInstance(BASE, 96));
        fragments.add(EmojiListFragment.newInstance(EYES, 139));
        fragments.add(EmojiListFragment.newInstance(MOUTH, 134));
        fragments.add(EmojiListFragment.newInstance(GOGGLE, 63));
        fragments.add(EmojiListFragment.newInstance(EYE_BROWS, 72));
        fragments.add(EmojiListFragment.newInstance(WEARD, 87));
        fragments.add(EmojiListFragment.newInstance(HAIR, 72));
        fragments.add(EmojiListFragment.newInstance(HAT, 81));
        fragments.add(EmojiListFragment.newInstance(HAND, 45));
        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(),
                fragments
        );
        viewPager.setAdapter(pagerAdapter);
        // With nine pages, a limit of 9 keeps every page alive once created, so no page is torn
        // down while moving between tabs.
        viewPager.setOffscreenPageLimit(9);
        tabLayout.setupWithViewPager(viewPager);
        // Every tab first gets its normal icon, then tab 0 gets its selected icon. The selection
        // listener is added only afterwards, so it never sees that first selection and would not
        // set the icon itself.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setIcon(Const.tabIcons[i]);
        }
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(Const.tabIconsSelected[0]);
        // Matches that initial selection by unlocking the base layer.
        lockUnlockSticker(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(Const.tabIconsSelected[tab.getPosition()]);
                lockUnlockSticker(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(Const.tabIcons[tab.getPosition()]);
                // Clears focus on every layer, so no sticker stays focused on a layer that the
                // newly selected tab leaves locked.
                removeAllStickerFocus();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Posted to the pager's queue, so the layers are filled only after onPostCreate has
        // returned, with the adapter and the tab listener already in place. In edit mode the saved
        // rows are drawn instead of the default base.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (updateFile == null)
                    addBase(R.drawable.base_2);
                else {
                    getEmojiFromDB(updateFile.getName());
                }
            }
        });

    }

    /**
     * Locks all ten layers, then unlocks the one for tabPosition. Positions 0 to 8 follow the tab
     * order set in onPostCreate, and 9 is the text layer. Any other value leaves every layer
     * locked. Example: position 3 unlocks only stickerViewGoggle.
     */
    public void lockUnlockSticker(int tabPosition) {
        stickerViewBase.setLocked(true);
        stickerViewEyebrows.setLocked(true);
        stickerViewEyes.setLocked(true);
        stickerViewHand.setLocked(true);
        stickerViewHat.setLocked(true);
        stickerViewMouth.setLocked(true);
        stickerViewWeard.setLocked(true);
        stickerViewHair.setLocked(true);
        stickerViewGoggle.setLocked(true);
        stickerViewText.setLocked(true);
        switch (tabPosition) {
            case 0: {
                stickerViewBase.setLocked(false);
                break;
            }
            case 1: {
                stickerViewEyes.setLocked(false);
                break;
            }
            case 2: {
                stickerViewMouth.setLocked(false);
                break;
            }
            case 3: {
                stickerViewGoggle.setLocked(false);
                break;
            }
            case 4: {
                stickerViewEyebrows.setLocked(false);
                break;
            }
            case 5: {
                stickerViewWeard.setLocked(false);
                break;
            }
            case 6: {
                stickerViewHair.setLocked(false);
                break;
            }
            case 7: {
                stickerViewHat.setLocked(false);
                break;
            }
            case 8: {
                stickerViewHand.setLocked(false);
                break;
            }
            case 9: {
                stickerViewText.setLocked(false);
                break;
            }
        }
    }


    /**
     * Visits pages 1 to 8, skipping the base page at 0, and refreshes only those that are
     * currently resumed; the others are left unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void refereshFragmentOnBaseChange() {
        for (int i = 1; i < pagerAdapter.getCount(); i++) {
            final EmojiListFragment frag = pagerAdapter.getItem(i);
            if (frag.isResumed()) {
                frag.refereshList();
            }
        }
    }

    /**
     * Maps a part type to its layer. Any type without a case gets null, and the text layer has no
     * entry.
     */
    public StickerView getStickerView(EmojiType emojiType) {
        switch (emojiType) {
            case BASE:
                return stickerViewBase;
            case EYES:
                return stickerViewEyes;
            case MOUTH:
                return stickerViewMouth;
            case EYE_BROWS:
                return stickerViewEyebrows;
            case HAT:
                return stickerViewHat;
            case HAND:
                return stickerViewHand;
            case WEARD:
                return stickerViewWeard;
            case HAIR:
                return stickerViewHair;
            case GOGGLE:
                return stickerViewGoggle;
            default:
                return null;
        }
    }


    @Override
    public void onDestroy() {
        // Resetting the static here stops a later editor instance from starting with this one's
        // base.
        SELECTED_BASE = R.drawable.base_2;
        super.onDestroy();
    }

    /**
     * Closing goes through onBackPressed, so the unsaved-changes check applies to the close button
     * as well.
     */
    public void onCloseEvent(View view) {
        ElasticAction.doAction(view, 200, .85f, .85f);
        onBackPressed();
    }

    /**
     * Builds a random face. Eyes and mouth are always added. Each other part is added only when
     * its draw falls below a cutoff, and that same number then picks the image. Example: a hat
     * draw of 15 is below 21, so the hat resource whose name ends in 15 is added; a draw of 60
     * adds no hat. addBase runs first, so everything on the canvas, text included, is cleared.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onRandomEvent(View view) {
        ElasticAction.doAction(view, 200, .85f, .85f);
        // Each resource name is the type's string form followed by the drawn number, looked up
        // through getResourceId.
        addBase(getResourceId(BASE.toString() + Utility.getRandomNumberFrom(1, 31)));
        stickerViewEyes.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(EYES.toString() + Utility.getRandomNumberFrom(1, 32))));
        stickerViewMouth.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(MOUTH.toString() + Utility.getRandomNumberFrom(1, 27))));
        int eyeBrowNumber = Utility.getRandomNumberFrom(1, 50);
        if (eyeBrowNumber < 22)
            stickerViewEyebrows.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(EYE_BROWS.toString() + eyeBrowNumber)));
        int weardNumber = Utility.getRandomNumberFrom(1, 80);
        if (weardNumber < 23)
            stickerViewWeard.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(WEARD.toString() + weardNumber)));
        int handNumber = Utility.getRandomNumberFrom(1, 80);
        if (handNumber < 24)
            stickerViewHand.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(HAND.toString() + handNumber)));
        int hatNumber = Utility.getRandomNumberFrom(1, 100);
        if (hatNumber < 21)
            stickerViewHat.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(HAT.toString() + hatNumber)));
        int hairNumber = Utility.getRandomNumberFrom(1, 100);
        if (hairNumber < 27)
            stickerViewHair.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(HAIR.toString() + hairNumber)));
        int goggleNumber = Utility.getRandomNumberFrom(1, 100);
        if (goggleNumber < 24)
            stickerViewGoggle.addSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(GOGGLE.toString() + goggleNumber)));
        // Focus is cleared last so none of the new stickers is left selected.
        removeAllStickerFocus();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onDeleteAllStickerEvent(View view) {
        ElasticAction.doAction(view, 200, .85f, .85f);
        // Delete-all is a new default face through addBase, so it clears the text layer too.
        addBase(R.drawable.base_2);
    }

    /**
     * Empties every layer, the text layer included.
     */
    private void removeAllSticker() {
        stickerViewBase.removeAllStickers();
        stickerViewEyes.removeAllStickers();
        stickerViewMouth.removeAllStickers();
        stickerViewEyebrows.removeAllStickers();
        stickerViewWeard.removeAllStickers();
        stickerViewHand.removeAllStickers();
        stickerViewHat.removeAllStickers();
        stickerViewHair.removeAllStickers();
        stickerViewGoggle.removeAllStickers();
        stickerViewText.removeAllStickers();
    }

    /**
     * Unlike removeAllSticker, this keeps every sticker and only drops the current focus on each
     * layer.
     */
    public void removeAllStickerFocus() {
        stickerViewBase.removeStickerFocus();
        stickerViewEyes.removeStickerFocus();
        stickerViewMouth.removeStickerFocus();
        stickerViewEyebrows.removeStickerFocus();
        stickerViewWeard.removeStickerFocus();
        stickerViewHat.removeStickerFocus();
        stickerViewHand.removeStickerFocus();
        stickerViewHair.removeStickerFocus();
        stickerViewGoggle.removeStickerFocus();
        stickerViewText.removeStickerFocus();
    }

    public void onAddTextStickerEvent(View v) {
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onSaveClickEvent(View view) {
        ElasticAction.doAction(view, 200, .85f, .85f);
        // Focus is cleared first so the frame is captured with no sticker selected. If the
        // returned file is null or missing, nothing below the check runs and changesMade keeps its
        // value. The sheet is collapsed in either case.
        removeAllStickerFocus();
        File file = FileUtil.saveEmoji(this.getApplicationContext(), layoutEmojiCreation, Const.DEFAULT_STORAGE_LOCATION);
        if (file != null && file.exists()) {
            changesMade = false;
            // The rows are keyed by the saved file's name, which is the same name getEmojiFromDB
            // queries with in edit mode.
            saveEmojiIntoDB(file.getName());
            if (updateFile == null)
                showSaveEmojiAlert(file);
            else {
                // In edit mode the new file goes back under the same "File" key the activity was
                // opened with, and the editor closes.
                Intent intent = new Intent();
                intent.putExtra("File", file);
                setResult(RESULT_OK, intent);
                finish();

            }
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onBackPressed() {
        // While changesMade is true, back opens the confirm dialog instead of leaving.
        if(changesMade) showExitEmojiAlert(this);
        else super.onBackPressed();
    }

    public void showExitEmojiAlert(EmojiCreationActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.alert));
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag is cleared before onBackPressed is called again; otherwise that
                        // call would open the dialog again instead of leaving.
                        activity.changesMade = false;
                        activity.onBackPressed();
                        dialog.cancel();
                    }
                });
        // Cancel only closes the dialog and keeps the editor open.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showSaveEmojiAlert(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EmojiCreationActivity.this);
        builder.setView(R.layout.save_emoji_dialog);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its views are looked up, because a layout passed to setView
        // is inflated only when the dialog is shown. requireNonNull throws if the layout lacks one
        // of the IDs.
        dialog.show();
        Glide.with(this).load(file).into( (ImageView) Objects.requireNonNull(dialog.findViewById(R.id.iv_emoji)) );
        Objects.requireNonNull(dialog.<View>findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save already cleared changesMade, so this onBackPressed closes the editor
                // instead of asking.
                startActivity(new Intent(getApplicationContext(), ImageViewerActivity.class));
                onBackPressed();
            }
        });
        Objects.requireNonNull(dialog.<View>findViewById(R.id.btn_share_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an ad is ready, sharing waits for onAdClosed. Otherwise the dialog closes and
                // the file is shared at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    dialog.dismiss();
                    Utility.shareFile(EmojiCreationActivity.this, file);
                }
                // Set on every share press, after the show call, replacing any earlier listener.
                // After the ad closes, a new ad is requested for the next share.
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                        Utility.shareFile(EmojiCreationActivity.this, file);
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
        Objects.requireNonNull(dialog.<View>findViewById(R.id.btn_sharew)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a separate screen; no file or other data is passed to it.
                startActivity(new Intent(getApplicationContext(), RequestPermissionActivity.class));
            }
        });
    }


    //////////////// Text Sticker Code ////////////////////

    public void onAddTextSticker(View view) {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(new Intent(getApplicationContext(), TextActivity.class), 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The sticker comes from a static field on TextActivity, not from the result intent.
            // It goes on the text layer, which is editable only while the sheet is expanded.
            stickerViewText.addSticker(TextActivity.textSticker);
        }
    }

    //////////////////// Database Code /////////////////////////

    private void saveEmojiIntoDB(String fileName) {
        // Writes one set of state per part layer, all keyed by fileName and tagged with the type's
        // string form. The text layer is not written.
        DbUtil.saveStickerState(fileName, stickerViewBase, BASE.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewEyes, EYES.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewMouth, MOUTH.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewEyebrows, EYE_BROWS.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewWeard, WEARD.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewHat, HAT.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewHand, HAND.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewHair, HAIR.toString(),0);
        DbUtil.saveStickerState(fileName, stickerViewGoggle, GOGGLE.toString(),0);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getEmojiFromDB(String emojiName) {
        try {
            // single quotes are doubled so the name stays a plain SQL string literal
            ArrayList<StickerInfo> listSticker = DbHelper.getAllData("Sticker", " where FileName = '" + emojiName.replace("'", "''") + "'", StickerInfo.class);
            for (StickerInfo stickerInfo : listSticker) {
                // If fromString returns null, requireNonNull throws; the catch below then prints
                // the error and the remaining rows are skipped.
                switch (Objects.requireNonNull(EmojiType.fromString(stickerInfo.Type))) {
                    case BASE: {
                        if(stickerInfo.Random==0)
                            stickerViewBase.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewBase.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        // A base row also updates SELECTED_BASE and refreshes the resumed part
                        // lists, as addBase does for a new base.
                        SELECTED_BASE = getResourceId(stickerInfo.ImageName);
                        refereshFragmentOnBaseChange();
                        break;
                    }
                    case EYES: {
                        if(stickerInfo.Random==0)
                            stickerViewEyes.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewEyes.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case MOUTH: {
                        if(stickerInfo.Random==0)
                            stickerViewMouth.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewMouth.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case EYE_BROWS: {
                        if(stickerInfo.Random==0)
                            stickerViewEyebrows.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewEyebrows.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case HAT: {
                        if(stickerInfo.Random==0)
                            stickerViewHat.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewHat.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case HAND: {
                        if(stickerInfo.Random==0)
                            stickerViewHand.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewHand.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case WEARD: {
                        if(stickerInfo.Random==0)
                            stickerViewWeard.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewWeard.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case HAIR: {
                        if(stickerInfo.Random==0)
                            stickerViewHair.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewHair.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                    case GOGGLE: {
                        if(stickerInfo.Random==0)
                            stickerViewGoggle.redrawSticker(new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName), stickerInfo.Rotation, stickerInfo.Scale, stickerInfo.X, stickerInfo.Y));
                        else
                            stickerViewGoggle.addSticker( new DrawableSticker(this.getApplicationContext(), getResourceId(stickerInfo.ImageName)));
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, whether in the query or in a row, is only printed, and layers drawn
            // before it stay on screen.
            ex.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_text) {
            onAddTextStickerEvent(findViewById(R.id.item_text));
        } else if (id == R.id.item_random) {
            onRandomEvent(findViewById(R.id.item_random));
        }
        return true;
    }
}
