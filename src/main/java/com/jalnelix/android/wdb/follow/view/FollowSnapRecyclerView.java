/*
 * Horizontal RecyclerView that snaps one item at a time through a PagerSnapHelper and reports the
 * snapped position to listeners during scrolling. Each constructor calls init, which installs a
 * horizontal LinearLayoutManager, attaches the snap helper and creates a
 * FixRollViewInterruptHelper. That helper receives each touch event before normal dispatch. On
 * each scroll step the view asks the snap helper which child it would settle on, and it fires
 * onPageSelected only when that position differs from the last one reported. onMeasure derives the
 * height from the width, either through the scale ratio or as a square.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 关注界面推荐店铺，通过snap helper实现的tab滑动预览
 */
public class FollowSnapRecyclerView extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private RecyclerView.LayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    /**
     * -1 means nothing has been reported yet. getSnapPosition also returns -1 when no snap view is
     * found, so a change to -1 is reported like any other change.
     */
    private int lastPosition = -1;

    private OnPageChangeListener secondaryPageListener;
    private OnPageChangeListener pageChangeListener;
    private FixRollViewInterruptHelper rollViewInterruptHelper;
    private float scale = 0;//高度相对宽度的比例。如果该值大于0，则按宽度计算高度

    public FollowSnapRecyclerView(Context context) {
        super(context);
        init();
    }

    public FollowSnapRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public FollowSnapRecyclerView(Context context, AttributeSet attr, int defVariant) {
        super(context, attr, defVariant);
        init();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        // With a positive scale and a bounded width, the height is forced to width times scale,
        // rounded to the nearest pixel. For example, a width of 300 px and a scale of 0.6 give
        // (int)(180 + 0.5) = 180.
        if (scale > 0 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            int width = MeasureSpec.getSize(widthSpec);
            int height = (int) (width * scale + 0.5f);
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (heightMode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthSpec);
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Zero-delta callbacks are skipped, so page changes are checked only after real movement.
        if (dx != 0 || dy != 0) {
            notifyPageChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.getItemCount();
        }
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        snapHelper = new PagerSnapHelper();
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
        rollViewInterruptHelper = new FixRollViewInterruptHelper(this, getContext());
    }

    public void setScale(float scale) {
        // Requests a new layout only when the value actually changes, so equal values cause no
        // extra layout pass.
        if (this.scale != scale) {
            this.scale = scale;
            requestLayout();
        }
    }

    /**
     * 设置page change的external listener
     */
    public void setPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


    public void setCurrentItem(int position) {
        // The listeners are not called from here directly. They fire from onScrolled as the
        // snapped page changes during the smooth scroll.
        smoothScrollToPosition(position);
    }

    public int getCurrentPosition() {
        return getSnapPosition();
    }

    private int getSnapPosition() {
        // For PagerSnapHelper, findSnapView returns the child closest to the centre, or null when
        // there are no children.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            return layoutManager.getPosition(snapView);
        }
        return -1;
    }

    private void notifyPageChanged() {
        int position = getSnapPosition();
        // Both listeners are called before lastPosition is updated, so they run at most once per
        // distinct position.
        if (position != lastPosition) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            if (secondaryPageListener != null) {
                secondaryPageListener.onPageSelected(position);
            }
            lastPosition = position;
        }
    }

    public FixRollViewInterruptHelper getRollViewInterruptHelper() {
        return rollViewInterruptHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every event, including those that children later consume, and the normal
        // dispatch below runs whatever the helper does.
        rollViewInterruptHelper.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
