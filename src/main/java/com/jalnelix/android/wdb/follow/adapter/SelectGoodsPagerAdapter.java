/*
 * Shows the product-picking pages, and sellers get one more page at the front. firstSource shifts
 * the window into TITLES and the source types. A seller sees three pages with sources 1, 2 and 3.
 * Anyone else sees two pages, starting at 收藏的商品, with sources 2 and 3.
 */
package com.jalnelix.android.wdb.follow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnelix.android.wdb.follow.frament.SelectItemsFragment;

/**
 * 选商品页的分页：店铺的商品（仅店主）、收藏的商品、买过的商品
 */
public class SelectGoodsPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"店内商品", "收藏的商品", "买过的商品"};
    private final int firstSource;

    public SelectGoodsPagerAdapter(FragmentManager fm, boolean isSeller) {
        super(fm);
        firstSource = isSeller ? 1 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        SelectItemsFragment fragment = new SelectItemsFragment();
        fragment.setSourceType(firstSource + position);
        return fragment;
    }

    @Override
    public int getCount() {
        // With 3 titles, this gives 3 pages when firstSource is 1 and 2 pages when it is 2.
        return TITLES.length - firstSource + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Source types start at 1, so the title index is one less than firstSource + position.
        return TITLES[firstSource - 1 + position];
    }
}
