/*
 * Decides, per gesture, whether the ViewGroup given to setDisallowTarget may intercept touches. It
 * acts only when the target view sits inside a WdPtrFramLayout. The owner feeds each MotionEvent
 * to handleTouchEvent. ACTION_DOWN asks the target not to intercept; later moves hand interception
 * back once the gesture's direction favours the parent; UP or CANCEL clears the state. The
 * ancestor scan runs once and its result is cached.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.base.WdPtrFramLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 存在下拉刷新父布局时，根据滑动方向决定是否禁止目标ViewGroup拦截触摸事件
 */
public class FixRollViewInterruptHelper {

    public enum ScrollAxis {
        /* 横向偏横的滚动，例如横向ViewPager*/
        ROLL_HORIZONTAL,
        /* 竖向滚动 */
        VERTICAL
    }

    private final View targetView;

    private List<ViewGroup> scrollParents;

    /**
     * Set before the scan runs, so a target with no matching ancestors is not scanned again on
     * each event.
     */
    private boolean parentsScanned;

    private ViewGroup disallowTarget;

    private float downX;

    private float downY;

    private boolean isDown;

    /**
     * Dominance factor between the axes: with 1.5, one axis must travel 1.5 times farther than the
     * other to win.
     */
    private float ratio = 1.5f;

    private float touchSlop;

    /**
     * Latched once a move counts as horizontal, so later diagonal drift in the same gesture does
     * not release the target.
     */
    private boolean isScrollingHorizontally = false;

    private final ScrollAxis axis;

    public FixRollViewInterruptHelper(View target, Context context) {
        this(target, ScrollAxis.ROLL_HORIZONTAL, context);
    }

    public FixRollViewInterruptHelper(View targetView, ScrollAxis axis, Context context) {
        this.targetView = targetView;
        this.axis = axis;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void findScrollParents() {
        if (scrollParents != null || parentsScanned) {
            return;
        }
        parentsScanned = true;

        scrollParents = new ArrayList<>();
        for (ViewParent parent = targetView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof WdPtrFramLayout) {
                scrollParents.add((ViewGroup) parent);
            }
        }
    }

    public void setDisallowTarget(ViewGroup disallowTarget) {
        this.disallowTarget = disallowTarget;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        if (disallowTarget != null) {
            disallowTarget.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        if (!parentsScanned) {
            findScrollParents();
        }

        if (scrollParents == null || scrollParents.size() == 0) {
            return false;
        }

        // Moves without a recorded DOWN are ignored; this includes gestures that began before the
        // helper saw them.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && !isDown) {
            return false;
        }

        boolean shouldParentIntercept = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN always returns true and blocks interception until the direction is known.
                shouldParentIntercept = true;
                // 初始化，清除之前的状态
                requestDisallowIntercept(true);
                isScrollingHorizontally = false;
                downX = ev.getX();
                downY = ev.getY();
                isDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = ev.getX() - downX;
                float yDiff = ev.getY() - downY;
                if (axis == ScrollAxis.ROLL_HORIZONTAL) {
                    // Nothing is decided until vertical travel reaches touchSlop, so a purely
                    // sideways drag keeps interception blocked for the whole gesture.
                    if (Math.abs(yDiff) >= touchSlop) {
                        // When a RecyclerView target cannot scroll further in the finger's
                        // direction, the parent may take over. A finger moving right means
                        // scrolling toward the start, hence -1.
                        if (targetView instanceof RecyclerView
                                && !targetView.canScrollHorizontally(xDiff > 0 ? -1 : 1)) {
                            requestDisallowIntercept(false);
                            break;
                        }
                        // Example with ratio 1.5 and touchSlop under 10: x 10, y 10 gives 10 < 15,
                        // so the parent may intercept; x 20, y 10 latches horizontal instead.
                        if (Math.abs(xDiff) < Math.abs(yDiff * ratio) && !isScrollingHorizontally) {
                            requestDisallowIntercept(false);
                        } else {
                            isScrollingHorizontally = true;
                        }
                    }
                } else {
                    // Vertical mode releases the target for clearly sideways moves past the slop
                    // and ignores tiny moves. Otherwise it keeps blocking and returns true.
                    if ((Math.abs(xDiff) > Math.abs(ratio * yDiff)) && (Math.abs(xDiff) >= touchSlop)) {
                        requestDisallowIntercept(false);
                    } else if (Math.abs(yDiff) < touchSlop) {
                        // 很短的滚动，还没触发滚动
                    } else {
                        requestDisallowIntercept(true);
                        shouldParentIntercept = true;
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                isDown = false;
                isScrollingHorizontally = false;
        }

        return shouldParentIntercept;
    }
}
