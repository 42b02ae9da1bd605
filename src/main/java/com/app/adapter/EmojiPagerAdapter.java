/*
 * Serves a fixed list of emoji grid fragments to a ViewPager, one page per entry in list order.
 * The list reference is stored as given, so its order and size decide the pages and their count.
 */
package com.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.fragment.EmojiListFragment;

import java.util.List;

public class EmojiPagerAdapter extends FragmentPagerAdapter {
    private final List<EmojiListFragment> fragments;

    public EmojiPagerAdapter(FragmentManager fragmentManager, List<EmojiListFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public EmojiListFragment getItem(int position) {
        // Position must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
