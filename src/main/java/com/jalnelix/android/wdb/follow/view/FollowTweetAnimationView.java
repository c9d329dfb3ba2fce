/*
 * Pop-up that shows a random line from a fixed pool and slides it in from the bottom. It then
 * holds the line for 500 ms and fades the text to transparent over 700 ms before the view goes
 * GONE. show is ignored while a pop-up is already shown. hide, and detaching from the window,
 * cancel both animations and reset the state at once. Both animations are created on first use and
 * reused for later pop-ups. The shown flag links show, the end of the fade-out and hide.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;

import java.security.SecureRandom;

/**
 * 点赞时的弹出提示ui
 */
public class FollowTweetAnimationView extends FrameLayout {

    TextView textView;

    /**
     * True from show until the fade-out ends or hide runs, and it blocks overlapping pop-ups.
     */
    boolean shown;

    ObjectAnimator alphaAnimator;

    Animation inAnimation;

    public FollowTweetAnimationView(Context context) {
        this(context, null);
    }

    public FollowTweetAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTweetAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void hide() {
        shown = false;
        setVisibility(View.GONE);
        if (inAnimation != null) {
            inAnimation.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_tweet_window_layout, this);
        textView = findViewById(R.id.content_text);
        // The container's colour comes from a resource. The bubble look is on the text view, which
        // setPopBackground can replace.
        setBackgroundColor(getResources().getColor(R.color.wdb_follow_trans));
    }

    public void setPopBackground(int backgroundRID) {
        textView.setBackgroundResource(backgroundRID);
    }

    public void show() {
        if (shown) {
            return;
        }
        textView.setText(getRandomText());
        // Alpha is reset to 1 because the previous fade-out leaves the text at 0.
        textView.setAlpha(1);
        // The slide-in animation and its listener are built once. The listener chains the 500 ms
        // pause and the fade-out after every run.
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.wdb_follow_tweet_in_from_bottom);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the slide-in ends, the text stays fully visible for 500 ms before it
                    // fades.
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FollowTweetAnimationView.this.fadeOut();
                        }
                    }, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        setVisibility(VISIBLE);
        // Only the text view is animated; the container becomes visible at once.
        textView.setAnimation(inAnimation);
        inAnimation.start();

        shown = true;
    }

    /**
     * Pool of lines that getRandomText draws from; some entries appear more than once.
     */
    private final String[] texts = {
            "人美心善，谢谢你的赞",
            "小店感谢你的支持哦~",
            "感谢你的温暖一赞",
            "认真生活的人都爱点赞",
            "认真生活的人都爱点赞",
            "赞一赞，十年少",
            "感谢你的温暖一赞",
            "哇，这个给我点赞的人好棒",
            "遇见你真美好",
            "谢谢你的赞，比心ღ( ´･ᴗ･` )",
            "感谢你的温暖一赞",
            "点赞越多颜值越高",
            "给我一个赞，还你一份情",
            "你这么可爱还为我点赞，爱你",
            "感谢你的温暖一赞",
            "得到你的赞一天都开心",
            "你的赞是我最大的动力",
            "感觉对，赞起来",
            "感谢你的温暖一赞",
            "继续赞，不要停",
            "你真有眼光，小店很幸运",
            "哎哟不错哦"
    };

    private String getRandomText() {
        long seed = Math.round(Math.random());
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.setSeed(seed);
        // nextInt(texts.length) returns a value from 0 to length - 1, so the index always falls
        // within the array.
        int index = secureRandom.nextInt(texts.length);
        return texts[index % texts.length];
    }

    private void fadeOut() {
        if (alphaAnimator == null) {
            // Animates the text view's alpha property from 1 to 0 through its setter.
            alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
            alphaAnimator.setDuration(700);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a completed fade clears shown. A cancellation goes through hide, which
                    // clears shown itself.
                    shown = false;
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        alphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animations and clears the state, so a reattached view starts hidden.
        hide();
    }
}
