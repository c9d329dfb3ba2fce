/*
 * Text view that fades a message in and, after a delay of 2000 ms by default, fades it out again.
 * showNotice sets the text, makes the view visible, marks it as showing and reschedules a single
 * hide runnable. hide runs either from that runnable or from a direct call, fades the view out and
 * sets it GONE when the animation ends. Detaching from the window sets the view GONE at once.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.follow.R;

/**
 * 推荐提示ui组件
 *
 */
public class FollowTabMsgNotice extends AppCompatTextView {

    //延迟
    private final int hideDelayMs = 2000;

    //消失的时间间隔
    private long durationMs = hideDelayMs;

    //是否在显示中
    private boolean showing;

    /**
     * A single instance, so removeCallbacks can cancel a pending hide when a new notice arrives.
     */
    private Runnable hideRunnable;

    public FollowTabMsgNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHideRunnable();
    }

    public FollowTabMsgNotice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHideRunnable();
    }

    private void initHideRunnable() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(GONE);
    }

    public void showNotice(String text) {
        showNotice(text, hideDelayMs);
    }

    public void showNotice(String text, long durationMs) {
        this.durationMs = durationMs;
        setText(text);
        setVisibility(VISIBLE);
        showing = true;
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_fade_in));
        // Removing first makes repeated calls restart the countdown instead of stacking hides. For
        // example, two notices 1500 ms apart with the default delay hide 2000 ms after the second
        // one.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, durationMs);
    }

    public void hide() {
        // showing stays true until the fade-out ends, so a second hide during the fade starts the
        // fade-out animation again.
        if (!showing) {
            return;
        }
        // Cancels the pending automatic hide when hide is called directly.
        removeCallbacks(hideRunnable);
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FollowTabMsgNotice.this.setVisibility(GONE);
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fadeOut);
    }
}
