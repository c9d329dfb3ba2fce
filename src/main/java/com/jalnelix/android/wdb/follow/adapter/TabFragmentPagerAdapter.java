/*
 * Backs a ViewPager with a list of fragments and a separate list of titles. Calling setFragments
 * refreshes the pager. getItemPosition then tells the pager which old pages to keep and which to
 * drop. Titles are read through getPageTitle, which returns an empty string for any position that
 * has no title.
 */
package com.jalnelix.android.wdb.follow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * TabFragmentPagerAdapter
 *
 * @description tab 页的 Fragment 适配器：标题与页面；子页按 setUserVisibleHint 得知是否可见（懒加载）
 */
public class TabFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    /**
     * Both lists are kept by reference, not copied. A caller that changes them later changes what
     * the pager shows.
     */
    private List<T> fragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify the pager. Titles set after setFragments appear only on the next refresh.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<T> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public List<T> getFragments() {
        return fragments;
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        // A fragment that is no longer in the list returns POSITION_NONE, which makes the pager
        // drop it after setFragments. A fragment still in the list reports its new index.
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the title list get an empty title instead of an exception.
        return position < titles.size() ? titles.get(position) : "";
    }
}
