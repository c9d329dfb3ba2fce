/*
 * A text-only tab label that onTabSelected marks selected and onTabUnselected clears. The scroll
 * and reset callbacks do nothing, so the label changes only when the selection changes.
 */
package com.jalnelix.android.wdb.follow.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.follow.tab.TabSelectionCallback;

public class FollowTabTextView extends AppCompatTextView implements TabSelectionCallback {


    public FollowTabTextView(Context context) {
        super(context);
    }

    public FollowTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTabSelected(int position, int totalNum) {
        // The tab position and count are not used; every selection looks the same.
        setSelected(true);
    }

    @Override
    public void onTabUnselected(int position, int totalNum) {
        setSelected(false);
    }

    @Override
    public void onPositionScrolled(int position, int totalNum, float scrolledOffset, boolean isVertical) {

    }

    @Override
    public void onPositionReset(int position, int totalNum, float scrolledOffset, boolean isVertical) {

    }
}
