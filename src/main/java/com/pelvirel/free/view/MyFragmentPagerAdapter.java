/*
 * Pairs the fragments passed to ViewFragmentAdapter with a title list read by position. The titles
 * must follow the same order and be at least as many as the pages, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.pelvirel.free.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvirel.free.adapter.ViewFragmentAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles.
 */
public class MyFragmentPagerAdapter extends ViewFragmentAdapter {
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
