/*
 * Slides a LinearLayout down past the bottom edge of its CoordinatorLayout and fades it out while
 * content is scrolled or flung one way, then brings it back when the motion reverses.
 * onStartNestedScroll records, on first use, how far the child must travel, and accepts only
 * vertical scrolls. The pre-scroll and pre-fling callbacks pick hide or show from the sign of dy
 * or velocityY. The animating flag is shared state, set and cleared by the animation listeners,
 * that keeps a new animation from starting while one runs; alpha 0 or 1 marks the hidden or shown
 * end state.
 */
package com.jalnelix.android.wdb.follow.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class FollowTagBehavior extends CoordinatorLayout.Behavior<LinearLayout>{
    /**
     * One interpolator is shared by every instance, since it keeps no per-view state.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True from an animation's start callback until its end callback; while it is set, scroll and
     * fling events start nothing new.
     */
    private boolean animating;
    //渐隐位移量，控件完全隐藏时所需移动的距离
    private float hiddenTranslation;

    public FollowTagBehavior(){

    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout's
     * layout_behavior attribute.
     */
    public FollowTagBehavior(Context context, AttributeSet attributeSet){
        super(context,attributeSet);

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        return acceptNestedScroll(coordinatorLayout,child,directTargetChild,target,axes);
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        handleNestedPreScroll(coordinatorLayout,child,target,dx,dy,consumed);
    }


    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout,child,target,velocityX,velocityY);

    }

    //是否接受嵌套滚动，是决定后续滑动事件的开始
    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild,
                                      View target, int axes){
        // Measured only while the child is visible and nothing is stored yet. Parent height minus
        // the child's top is the drop that puts its top on the parent's bottom edge, e.g. 1920 −
        // 1800 = 120 px.
        if (child.getVisibility() == View.VISIBLE && hiddenTranslation == 0)
            hiddenTranslation = coordinatorLayout.getHeight() - child.getY();
        // 检查滚动方向滑动方向是竖直方向
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) !=0;
    }


    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                               LinearLayout child, View target, int dx, int dy, int[] consumed) {
        // A dy of zero also hides. Events that arrive mid-animation are dropped, not queued.
        if (dy>=0 && !animating){
            //child是buttom bar, 当它show时hide; 当它不show时什么都不做
            hide(child);
        }else if (dy<0 && !animating){
            //反之, hide状态时show, 非hide状态不作改动
            show(child);
        }
    }



    /**
     * Mirrors handleNestedPreScroll using the sign of velocityY, then returns the base behavior's
     * result, so the fling is not consumed here.
     */
    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, LinearLayout child,
                                                 View target, float velocityX, float velocityY) {
        if (velocityY >= 0 && !animating){
            hide(child);
        }else if (velocityY < 0 && !animating){
            show(child);
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);

    }



    private void hide(final View view) {
        // Alpha 0 is the hidden end state, so hiding an already hidden view does nothing.
        if (view.getAlpha() == 0)
            return;
        // view.animate() hands back the view's single ViewPropertyAnimator, so the listener set
        // below replaces any listener left by show.
        ViewPropertyAnimator animator = view.animate()
                .translationY(hiddenTranslation).alpha(0)
                .setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickability is turned off only once the view is fully hidden, so taps during
                // the slide still reach it.
                view.setClickable(false);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(view);//动画取消，就表示隐藏操作打断，马上执行显示动画
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }



    private void show(final View view) {
        // Alpha 1 is the shown end state, so show does nothing unless a hide has at least started.
        if (view.getAlpha() == 1)
            return;
        ViewPropertyAnimator animator = view.animate()
                .translationY(0).alpha(1)
                .setInterpolator(interpolator).setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes clickable as soon as the slide back starts, unlike hide, which
                // waits for the end.
                view.setClickable(true);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show falls back to hiding, the mirror of hide's cancel handling.
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


}
