/*
 * A ready-made tab pager that takes its pages and titles once, when it is built.
 */
package com.jalnelix.android.wdb.follow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题 + 页面的 ViewPager 适配器，页面与标题在创建时给定
 */
public class TabPagerAdapter extends TabFragmentPagerAdapter<Fragment> {

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        // Titles are set before fragments so the refresh that setFragments triggers already has
        // them. The fragment list is copied so a list of any Fragment subtype fits.
        setTitles(titles);
        setFragments(new ArrayList<Fragment>(fragments));
    }
}
