/*
 * A ViewPager subclass that adds nothing beyond the two-argument constructor used for XML
 * inflation.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class FollowCommonViewPager  extends ViewPager {

    public FollowCommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
