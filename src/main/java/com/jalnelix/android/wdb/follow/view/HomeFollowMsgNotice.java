/*
 * A banner that slides in with an enter animation, hides itself two seconds after that animation
 * ends, and slides out when tapped or when dismiss is called. isShowing tracks whether it is up.
 * Calling show while it is up only replaces the text and restarts the timer, and detaching from
 * the window hides it at once, with no animation.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;

public class HomeFollowMsgNotice extends FrameLayout {

    private TextView noticeNum;
    private View cancelBtn;
    private Runnable dimissRunable;
    private View contentView;
    private boolean isShowing;
    /**
     * The delay is in milliseconds, so 2000 ms.
     */
    private final int MAX_SHOW_TIME = 2 * 1000;

    public HomeFollowMsgNotice(Context context) {
        super(context);
        init(context);
    }

    public HomeFollowMsgNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFollowMsgNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true returns the root, so contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.wdb_follow_notice_layout, this, true);
        noticeNum = contentView.findViewById(R.id.notice_tv);
        cancelBtn = contentView.findViewById(R.id.img_close);
        setBackgroundColor(Color.parseColor("#FFFFE8E8"));
        dimissRunable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    public boolean isShow() {
        return isShowing;
    }

    /**
     * The boolean only sets whether the close button is visible; the banner shows either way.
     */
    public void show(String msg, boolean show) {
        if (show) {
            cancelBtn.setVisibility(VISIBLE);
        }else {
            cancelBtn.setVisibility(GONE);
        }
        // When already up, the pending dismiss is removed before a new one is posted, so only the
        // latest call's two-second timer runs.
        if(isShow()) {
            contentView.removeCallbacks(dimissRunable);
            contentView.postDelayed(dimissRunable, MAX_SHOW_TIME);
            noticeNum.setText(msg);
            return;
        }
        noticeNum.setText(msg);
        isShowing = true;
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_notice_enter_anim);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(VISIBLE);
                contentView.removeCallbacks(dimissRunable);
                // The timer starts only after the enter animation ends, so the banner stays up for
                // the animation length plus two seconds.
                contentView.postDelayed(dimissRunable, MAX_SHOW_TIME);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.setVisibility(VISIBLE);
        contentView.startAnimation(inAnimation);

        // A tap anywhere on the banner dismisses it. The listener is set again on each fresh show.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(int listSize) {
        // A count of zero or less hides the banner; a positive count becomes the message text,
        // with the count leading.
        if(listSize <= 0) {
            dismiss();
        } else {
            String msg = listSize + "条动态更新";
            show(msg, false);
        }
    }

    /**
     * This resets the state without the exit animation, so the next show after reattaching runs
     * the full enter sequence.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(contentView != null) {
            contentView.setVisibility(GONE);
            contentView.removeCallbacks(dimissRunable);
        }
        isShowing = false;
    }

    public void dismiss() {
        // isShowing turns false only when the exit animation ends, so a dismiss during that
        // animation starts the exit again.
        if (!isShowing) {
            return;
        }
        // Removing the pending callback stops the timer from calling dismiss a second time.
        contentView.removeCallbacks(dimissRunable);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_notice_exit_anim);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(GONE);
                isShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(outAnimation);
    }

}
