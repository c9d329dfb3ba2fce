/*
 * Heads a marketing-activity card with the activity description and an optional countdown to the
 * activity's end. bindData stores the info and the visibility flag, then calls updateCountDown.
 * While the countdown is shown and under 48 hours remain, each update posts cutDownRunnable on
 * cutDownText to run again one second later, so it ticks on its own. Detaching cancels the pending
 * tick, and attaching cancels and restarts it, so at most one tick is pending.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedMarketPromotionInfo;

/**
 * 营销活动卡片头部，包含活动类型和活动倒计时
 *
 */

public class FeedMarketActivityTypeView extends LinearLayout {

    private TextView typeText;
    private TextView cutDownText;
    private FeedMarketPromotionInfo promotionInfo;
    private Runnable cutDownRunnable;
    /**
     * When false, the countdown view is hidden and no ticks are scheduled.
     */
    private boolean cutDownVisible;

    public FeedMarketActivityTypeView(Context context) {
        super(context);
        initView();
    }

    public FeedMarketActivityTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedMarketActivityTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_market_card_type_layout, this);
        setOrientation(HORIZONTAL);
        typeText = (TextView) findViewById(R.id.activity_type);
        cutDownText = (TextView) findViewById(R.id.activity_cut_down);
        cutDownRunnable = new Runnable() {
            @Override
            public void run() {
                // isAttachedToWindow exists only from KITKAT onward. On older versions the
                // runnable always updates, and detaching is the only thing that stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && !isAttachedToWindow()) {
                    return;
                }
                updateCountDown();
            }
        };
    }

    public void bindData(FeedMarketPromotionInfo promotionInfo, boolean cutDownVisible) {
        this.promotionInfo = promotionInfo;
        this.cutDownVisible = cutDownVisible;
        // An empty description clears the text, so a reused header shows no stale type.
        if (!TextUtils.isEmpty(promotionInfo.getDesc())) {
            typeText.setText(promotionInfo.getDesc());
        } else {
            typeText.setText("");
        }
        updateCountDown();
    }

    private void updateCountDown() {
        // Nothing happens before the first bindData.
        if (promotionInfo == null) {
            return;
        }
        if (!cutDownVisible) {
            cutDownText.setVisibility(View.GONE);
            cutDownText.removeCallbacks(cutDownRunnable);
            return;
        }
        // After the activity ends, only the text changes and nothing is rescheduled, so ticking
        // stops.
        if (!promotionInfo.isInActivityTime()) {
            cutDownText.setText("活动结束");
        } else {
            // Example: 3,723,000 ms left gives left=3723, minute=62, hour=1, which displays "01 :
            // 02 : 03".
            long leftMilli = promotionInfo.getEndTime() - System.currentTimeMillis();
            long left = leftMilli / 1000;
            long minute = left / 60;
            long hour = minute / 60;
            // 48 hours or more hides the countdown and stops ticking, so a long activity shows no
            // timer.
            if (hour >= 48) {
                cutDownText.setVisibility(View.GONE);
                cutDownText.removeCallbacks(cutDownRunnable);
            } else {
                cutDownText.setVisibility(View.VISIBLE);
                String hourStr = formatTime(hour);
                String minuteStr = formatTime(minute - hour * 60);
                String secondStr = formatTime(left - hour * 3600 - (minute - hour * 60) * 60);
                cutDownText.setText(hourStr + " : " + minuteStr + " : " + secondStr);
                // Removing before posting keeps only one tick pending, even when bindData and the
                // runnable both call this.
                cutDownText.removeCallbacks(cutDownRunnable);
                cutDownText.postDelayed(cutDownRunnable, 1000);
            }
        }
    }

    /**
     * Pads values below 10 to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private String formatTime(long time) {
        if (time >= 10) {
            return String.valueOf(time);
        }
        return "0" + time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed any pending tick, so this restarts the countdown right away rather
        // than waiting for a new bind.
        if (cutDownText != null) {
            cutDownText.removeCallbacks(cutDownRunnable);
            //恢复时，主动触发倒计时更新
            updateCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick so a detached header does not keep rescheduling itself.
        if (cutDownText != null) {
            cutDownText.removeCallbacks(cutDownRunnable);
        }
    }
}
