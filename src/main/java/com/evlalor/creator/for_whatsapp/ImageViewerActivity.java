/*
 * Shows the saved emoji PNGs in a three-column grid loaded by Glide and opens the editor on a tap.
 * The files field backs the adapter directly, so showFiles refills that same list and notifies the
 * adapter instead of building a new one. The editor is started for a result, and only RESULT_OK
 * triggers a reread of the folder.
 */
package com.evlalor.creator.for_whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved emojis, newest first. A tap opens one in the editor; a save there shows it here.
 */
public class ImageViewerActivity extends BaseActivity {
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Resource id 0 is never used, because getView builds each ImageView itself instead of
        // inflating a layout.
        adapter = new ArrayAdapter<File>(this, 0, files) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Every cell spans its column and is 300 px high, whatever the size of the image.
                view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
                Glide.with(ImageViewerActivity.this).load(getItem(position)).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The File goes as a Serializable extra named "File"; onActivityResult does not
                // check request code 1.
                startActivityForResult(new Intent(getApplicationContext(), EmojiCreationActivity.class).putExtra("File", files.get(position)), 1);
            }
        });
        setContentView(grid);
        showFiles();
    }

    private void showFiles() {
        // Clearing first keeps a reread from listing a file twice.
        files.clear();
        files.addAll(FileUtil.getSavedEmojis(Const.DEFAULT_STORAGE_LOCATION));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) showFiles();
    }
}
