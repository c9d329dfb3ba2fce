/*
 * Wraps a click listener and forwards a click only if at least 500 ms have passed since the last
 * forwarded click.
 */
package com.jalnelix.android.wdb.follow.listener;

import android.view.View;

/**
 * 防连续点击监听器（500ms间隔）
 */
public class FollowAvoidDoubleClickListener implements View.OnClickListener {

    public static final int AVOID_DOUBLE_CLICK_INTERVAL = 500;
    private long mLastClickTime = 0;
    private View.OnClickListener realListener;

    public FollowAvoidDoubleClickListener(View.OnClickListener listener) {
        realListener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) >= AVOID_DOUBLE_CLICK_INTERVAL) {
            if (realListener != null) {
                realListener.onClick(v);
            }
            // The timestamp updates only on forwarded clicks, and it starts at 0 so the first
            // click always passes. For example, clicks at 1000, 1300 and 1500 ms forward only the
            // first and last.
            mLastClickTime = currentTime;
        }
    }
}
