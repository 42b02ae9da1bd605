/*
 * Builds one tab's picker grid at runtime and applies each tap to the EmojiCreationActivity that
 * hosts it. The type and image count travel through the fragment arguments and are read back in
 * onCreateView. Each cell's drawable is resolved by name, the type prefix plus a 1-based number. A
 * tap on a base cell hands the image to the activity, and a tap on any other type replaces the
 * stickers of that type's layer. The host must be an EmojiCreationActivity, because the cast and
 * its calls depend on it.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.collection.EmojiType;
import com.evlalor.creator.for_whatsapp.EmojiCreationActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

/**
 * The grid of one tab: the type's images 1..count, each part shown over the current base.
 */
public class EmojiListFragment extends Fragment {
    private BaseAdapter adapter;

    public static EmojiListFragment newInstance(EmojiType type, int count) {
        EmojiListFragment fragment = new EmojiListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final EmojiType type = (EmojiType) getArguments().getSerializable("type");
        final int count = getArguments().getInt("count");
        final EmojiCreationActivity activity = (EmojiCreationActivity) getActivity();
        // Converts 64 dp to pixels, for example 128 px at density 2.0, and uses it as both the
        // column width and the cell size.
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(activity);
        grid.setColumnWidth(size);
        grid.setNumColumns(GridView.AUTO_FIT);
        // Kept in a field so refereshList can notify it later; it has count cells, and each
        // position doubles as item and id.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, so only the size, drawable and
                // background are set on each bind.
                ImageView view = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                // Position 0 shows image 1, so with type EYES the first cell asks for eyes_1;
                // getResourceId gives 0 when no drawable has that name.
                view.setImageResource(activity.getResourceId(type.toString() + (position + 1)));
                // Reads the static SELECTED_BASE at bind time, which is why notifying the adapter
                // after a base change repaints every part over the new base.
                if (type != EmojiType.BASE) view.setBackgroundResource(EmojiCreationActivity.SELECTED_BASE);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same name rule as the cell, so the tapped cell and the added image
                // match.
                int image = activity.getResourceId(type.toString() + (position + 1));
                if (type == EmojiType.BASE) {
                    activity.addBase(image);
                } else {
                    StickerView stickerView = activity.getStickerView(type);
                    // Clearing first keeps one sticker per part layer: picking eyes 5 and then
                    // eyes 7 leaves only eyes_7.
                    stickerView.removeAllStickers();
                    stickerView.addSticker(new DrawableSticker(activity.getApplicationContext(), image));
                }
            }
        });
        return grid;
    }

    /**
     * Repaints the grid, so its parts show over the new base.
     */
    public void refereshList() {
        adapter.notifyDataSetChanged();
    }
}
