/*
 * Sizes itself from the width it is given and the current Policy, and hands the measuring and
 * placement of its children to one LayoutStrategy inner class. applyPolicy maps each Policy to a
 * strategy. onMeasure first computes its own height in computeContentHeight, then lets the
 * strategy measure the children, and onLayout lets the same strategy place them in local
 * coordinates. computeContentHeight must run before measureChildren, because its FOUR_GLORY branch
 * sets fixedHeightDp, which FourGloryLayout reads for its tile size. Until applyPolicy has been
 * called the strategy is null, and children are neither measured nor laid out.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class FollowWeiShopUpdateDiscountView extends ViewGroup {

    //观察几个字段来切换样式
    private LayoutStrategy layoutStrategy;

    /**
     * Starts at 3 times the screen density, rounded; for example 6 px at density 2.0. It is shared
     * by every strategy and by the height formulas.
     */
    private int gap;  //space between children, in px
    /**
     * ONE multiplies the inner width by it, and FOLLOW_GUESS_LIKE multiplies one column width by
     * it. The default of 1 gives square cells.
     */
    private float scale = 1F;  //decide child image height
    /**
     * Starts as ONE, but no strategy exists until applyPolicy runs, so only the container height
     * follows this default.
     */
    private Policy policy = Policy.ONE; //current state
    private int size;   //number of content children; a child at index size is treated as the "more" entry
    /**
     * Written only by the FOUR_GLORY branch of computeContentHeight, and zero before that branch
     * has run once. FourGloryLayout uses it as the side of each tile.
     */
    private int fixedHeightDp; //height for fixed layout mode
    /**
     * Used by the MULTIPLE_TEST_C, DISCOUNT_MULTI and FOLLOW_GUESS_LIKE height formulas and by the
     * DiscountMultiLayout and GuessLikeLayout cell widths. CountLayout divides by size instead.
     */
    private int spanCount = 3; //column count for the grid modes

    public FollowWeiShopUpdateDiscountView(Context context) {
        super(context);
        initGap(context);
    }

    public FollowWeiShopUpdateDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGap(context);
    }

    public FollowWeiShopUpdateDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGap(context);
    }

    //也可外部提供
    private void initGap(Context context) {
        // For example, density 3.0 gives 9 px.
        gap = Math.round(3 * context.getResources().getDisplayMetrics().density); //not dp
    }

    /**
     * Takes a dp value and stores pixels, so setGap(4) at density 2.5 stores 10. It does not
     * request layout, so the change shows at the next measure pass.
     */
    public void setGap(int gap) {
        this.gap = Math.round(gap * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 负责改变图片高度
     *
     * @param scale
     */
    public void setScale(float scale) {
        // Like the other setters it does not request layout; call applyPolicy with forceLayout
        // true to apply it at once.
        this.scale = scale;
    }

    /**
     * A new strategy instance is built on every call, even when the policy is unchanged, and any
     * values it cached during a measure pass are lost. A different policy always triggers a redraw
     * and relayout, and the same policy does so only if forceLayout is true. The returned strategy
     * is the one used by later measure and layout passes.
     */
    public LayoutStrategy applyPolicy(Policy policy,boolean forceLayout){
        if (this.policy != policy) {
            //state change
            forceLayout = true;
        }
        this.policy = policy;
        switch (this.policy) {
            case ONE:
                layoutStrategy = new SingleLayout();
                break;
            case FOUR_GLORY:
                layoutStrategy = new FourGloryLayout();
                break;
            case MULTIPLE_TEST_C:
                layoutStrategy = new CountLayout();
                break;
            case DISCOUNT_MULTI:
                layoutStrategy = new DiscountMultiLayout();
                break;
            case FOLLOW_GUESS_LIKE:
                layoutStrategy = new GuessLikeLayout();
                break;
        }

        // Both calls are needed: invalidate only redraws, while requestLayout makes onMeasure and
        // onLayout run again with the new strategy.
        if (forceLayout) {
            //强制刷新view
            invalidate();
            requestLayout();
        }
        return layoutStrategy;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The height MeasureSpec is ignored, so the height always comes from computeContentHeight,
     * whatever the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int containerWidth = 0, containerHeight = 0;
        // AT_MOST is treated as EXACTLY, so the view takes the whole allowed width. UNSPECIFIED
        // falls back to the screen width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        }else {
            containerWidth = getResources().getDisplayMetrics().widthPixels;
        }

        //如果传入0，则设置成全屏来处理
        if (containerWidth == 0) {
            containerWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // This must come before measureChildren, because for FOUR_GLORY it sets fixedHeightDp,
        // which FourGloryLayout then reads.
        containerHeight = computeContentHeight(containerWidth);
        if (layoutStrategy != null) {
            // The strategies get the full width, padding included; only CountLayout and
            // computeContentHeight subtract the horizontal padding.
            layoutStrategy.measureChildren(this, containerWidth, containerHeight);
        }
        this.setMeasuredDimension(containerWidth, containerHeight); // setMeasuredDimension()很关键
    }

    /**
     * The horizontal padding is removed from the width, but vertical padding is never added to the
     * returned height.
     */
    private int computeContentHeight(int containerWidth) {
        int finalWidth = containerWidth - getPaddingLeft() - getPaddingRight();
        switch (policy) {
            case ONE:
                // For example, an inner width of 1080 with scale 0.5 gives 540; the cast truncates
                // any fraction.
                return (int) (finalWidth * scale);
            case FOUR_GLORY:
                fixedHeightDp = 115; //由于大小是固定的，在这里直接写成 fix 就行了
                // Two tile rows of fixedHeightDp, each passed through dip2px, plus a single gap
                // between the rows.
                return AppUtil.DensityUtil.dip2px(getContext(), fixedHeightDp) + AppUtil.DensityUtil.dip2px(getContext(), fixedHeightDp) +
                        gap;
            case MULTIPLE_TEST_C:
            case DISCOUNT_MULTI:
                // Worked case: inner width 1080, gap 6 and spanCount 3 give a cell of (1080-12)/3
                // = 356. With size 5 there are 2 rows, so the height is 712.
                int childWidth = (finalWidth - gap * (spanCount - 1)) / spanCount;
                boolean more = size % spanCount != 0;
                int lineCount = size / spanCount + (more ? 1 : 0);
                int height = childWidth * lineCount;
                // This is the same test as more, so gapCount comes to lineCount minus one: size 5
                // gives 1-0 = 1 and size 6 gives 2-1 = 1. Both cases return 712+6 = 718, with gaps
                // counted only between rows.
                boolean more_2 = size % spanCount != 0;
                int gapCount = size / spanCount - (more_2 ? 0 : 1);
                return height + gap * gapCount;
            case FOLLOW_GUESS_LIKE:
                // A single row of spanCount cells. The height is one cell width times scale,
                // rounded, so with a cell of 356 and scale 1.25 it is 445.
                int w = (finalWidth - gap * (spanCount - 1)) / spanCount;
                int h = Math.round(w * scale);
                return h;
        }
        // Every current Policy constant returns inside the switch, so none of them reaches this
        // line.
        return Math.round(finalWidth * scale);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds are turned into local coordinates starting at (0,0), and every strategy
        // places children relative to this view.
        if (layoutStrategy != null) {
            layoutStrategy.layoutChildren(0, 0, right - left, bottom - top);
        }
    }

    /**
     * This does not request layout, and CountLayout ignores the value.
     */
    public void setSpanCount(int count) {
        spanCount = count;
    }

    /**
     * The first child fills the whole container; every other child is measured and laid out at
     * zero size, which hides it without removing it.
     */
    public class SingleLayout implements LayoutStrategy {

        /**
         * Cached by measureChildren for the compute methods, so those return the right sizes only
         * after a measure pass.
         */
        int width, height;

        @Override
        public void measureChildren(ViewGroup container, int cWidth, int cHeight) {
            final int count = container.getChildCount();
            width= cWidth;
            height = cHeight;
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                int childWidth = computeChildWidth(i);
                int childHeight = computeChildHeight(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                // measureChild treats these specs as the parent's, so this view's padding and the
                // child's own LayoutParams still decide the final size. For example, a
                // MATCH_PARENT child gets exactly the size minus the padding.
                measureChild(child, widthSpec, heightSpec);
            }
        }

        @Override
        public void layoutChildren(int left, int top, int right, int bottom) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (i == 0) {
                    // The child is placed with the given bounds rather than its measured size, so
                    // padding does not inset it.
                    child.layout(left, top, right, bottom);
                }else {
                    child.layout(0,0,0,0);
                }
            }
        }

        public int computeChildWidth(int index) {
            if (index == 0) {
                return width;
            }
            return 0;
        }

        public int computeChildHeight(int index) {
            if (index == 0) {
                return height;
            }
            return 0;
        }

    }

    /**
     * A 2x2 grid of square tiles with side fixedHeightDp, one gap between the columns and one
     * between the rows. The right-hand column stretches to the container's right edge, and
     * children after index 3 get a zero rectangle.
     */
    public class FourGloryLayout implements LayoutStrategy {

        @Override
        public void measureChildren(ViewGroup container, int cWidth, int cHeight) {
            final int count = container.getChildCount();
            // Children from index 4 on are not measured in this pass; layoutChildren still gives
            // them a zero rectangle.
            for (int i = 0; i < count && i < 4; i++) {
                View child = container.getChildAt(i);
                int childWidth = computeChildWidth(i);
                int childHeight = computeChildHeight(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                measureChild(child, widthSpec, heightSpec);
            }
        }

        @Override
        public void layoutChildren(int left, int top, int right, int bottom) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (i == 0) {
                    // left and top are always 0 here, so the measured size can serve directly as
                    // the right and bottom edges.
                    int childRight = child.getMeasuredWidth();
                    int childBottom = child.getMeasuredHeight();
                    child.layout(left, top, childRight, childBottom);
                }else if (i == 1) {
                    if (getChildCount() > 0) {
                        View anotherChild = getChildAt(0);
                        // The second column starts one tile width plus the gap to the right; with
                        // a 300 px tile and a 6 px gap it starts at 306. It ends at the
                        // container's right edge, so it can be wider than it was measured.
                        int childLeft = left + anotherChild.getMeasuredWidth() + gap;
                        int childTop = top;
                        int childRight = right;
                        int childBottom = child.getMeasuredHeight();
                        child.layout(childLeft, childTop, childRight, childBottom);
                    }
                }else if (i == 2) {
                    // The top of the second row is one tile height plus the gap; this works
                    // because every tile has the same measured side.
                    int childTop = child.getMeasuredHeight() + gap;
                    int childLeft = left;
                    int childRight = left + child.getMeasuredWidth();
                    // The bottom edge is the container's bottom, which computeContentHeight set to
                    // two tiles plus one gap.
                    int childBottom = bottom;
                    child.layout(childLeft, childTop, childRight, childBottom);
                }else if (i == 3) {
                    if (getChildCount() > 0) {
                        View another = getChildAt(0);
                        int childLeft = left + another.getMeasuredWidth() + gap;
                        int childTop = top + child.getMeasuredHeight() + gap;
                        int childRight = right;
                        int childBottom = bottom;
                        child.layout(childLeft, childTop, childRight, childBottom);
                    }
                }else {
                    child.layout(0,0,0,0);
                }
            }
        }

        public int computeChildWidth(int index) {
            if (index < 4) {
                // This uses the application context rather than the view's context, and it gives
                // zero until computeContentHeight has set fixedHeightDp.
                return AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), fixedHeightDp);
            }
            return 0;
        }

        public int computeChildHeight(int index) {
            // Square tiles: the height equals the width.
            return computeChildWidth(index);
        }

    }

    /**
     * A single row of size square cells whose width is found by dividing by size, not by
     * spanCount. The child at index size is the "more" entry: it is measured at zero size, yet
     * layoutChildren still gives it a slot.
     */
    public class CountLayout implements LayoutStrategy {

        int columnWidth;

        @Override
        public void measureChildren(ViewGroup container, int cWidth, int cHeight) {
            // Unlike the other grid strategies, this one removes the horizontal padding before
            // dividing the width.
            columnWidth = cWidth - getPaddingLeft() - getPaddingRight();
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                // This applies only when a child exists past the content items, that is when there
                // are at least size+1 children.
                if (size < count && i == size) {
                    //最后一个更多，不绘制
                    int widthSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.EXACTLY);
                    int heightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.EXACTLY);
                    measureChild(child,widthSpec,heightSpec);
                    continue;
                }

                int childWidth = computeColumnWidth(i);
                int childHeight = computeColumnHeight(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                measureChild(child, widthSpec, heightSpec);
            }
        }

        @Override
        public void layoutChildren(int left, int top, int right, int bottom) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                if (i == 0) {
                    int childRight = child.getMeasuredWidth();
                    int childBottom = bottom;
                    // The first cell spans the full container height instead of its measured
                    // height.
                    child.layout(0, 0, childRight, childBottom);
                }else if (i >= 1 && i <= size){
                    if (getChildCount() > 0) {
                        View anotherChild = getChildAt(0);
                        // The i-th cell starts at (w+gap)*i, taken from child 0's width; with w
                        // 200 and gap 6, cell 2 starts at 412. The range includes i == size, so
                        // the "more" child also gets a full-width slot.
                        int childLeft = (anotherChild.getMeasuredWidth() + gap) * i;
                        int childTop = 0;
                        int childRight = childLeft + anotherChild.getMeasuredWidth();
                        int childBottom = bottom;
                        child.layout(childLeft, childTop, childRight, childBottom);
                    }
                }else {
                    child.layout(0,0,0,0);
                }
            }
        }

        public int computeColumnWidth(int index) {
            if (index == size) {
                return 0;
            }
            // For example, 1068 px across with gap 6 and size 4 gives (1068-18)/4 = 262, dropping
            // the half pixel.
            return (columnWidth - gap * (size - 1)) / size;
        }

        public int computeColumnHeight(int index) {
            return computeColumnWidth(index);
        }

    }

    /**
     * Lays the first size children out row by row in a square grid of spanCount columns. The child
     * at index size gets a zero rectangle, and the pass ends there.
     */
    public class DiscountMultiLayout implements LayoutStrategy {

        int columnWidth;

        @Override
        public void measureChildren(ViewGroup container, int cWidth, int cHeight) {
            // The full width is used here, padding included, whereas computeContentHeight divided
            // the width without padding.
            columnWidth = cWidth;
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);

                int childWidth = computeColumnWidth(i);
                int childHeight = computeColumnHeight(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                measureChild(child, widthSpec, heightSpec);
            }
        }

        @Override
        public void layoutChildren(int left, int top, int right, int bottom) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                // break ends the pass, so children after index size are not laid out in this pass
                // at all.
                if (i >= size) {
                    child.layout(0, 0, 0, 0);
                    break;
                }

                int childWidth = child.getMeasuredWidth();
                int row = i / spanCount;
                // The cell width doubles as the row height because the cells are square. With a
                // 356 px cell and a 6 px gap, child 4 is in row 1 and starts at 362.
                int childTop = top + row * child.getMeasuredWidth() + row * gap;
                int column = i % spanCount;
                if (column == 0) {
                    child.layout(left, childTop, left + childWidth, childTop + childWidth); //column 1
                }else if (column == 1) {
                    child.layout(left + childWidth + gap, childTop, left + childWidth * 2 + gap, childTop + childWidth); //column 2
                }else if (column == 2) {
                    // The third column runs to the container's right edge, so any pixels left over
                    // from the integer division go to it.
                    child.layout(left + (childWidth + gap) * 2, childTop, right, childTop + childWidth); //column 3
                }else {
                    // Columns after the third, which exist only when spanCount is above 3, get a
                    // zero rectangle.
                    child.layout(0, 0, 0, 0);
                }
            }
        }

        public int computeColumnWidth(int index) {
            if (index >= size) {
                return 0;
            }
            // This is the same formula as the DISCOUNT_MULTI height, but applied to the container
            // width with padding included.
            return (columnWidth - gap * (spanCount - 1)) / spanCount;
        }

        public int computeColumnHeight(int index) {
            return computeColumnWidth(index);
        }
    }

    /**
     * A single row in which every child is one spanCount column wide and scale times that tall.
     * Children 1 to size are placed side by side after child 0, and later ones get a zero
     * rectangle.
     */
    public class GuessLikeLayout implements LayoutStrategy {

        int columnWidth;

        @Override
        public void measureChildren(ViewGroup container, int cWidth, int cHeight) {
            columnWidth = cWidth;
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);

                int childWidth = computeColumnWidth(i);
                int childHeight = computeColumnHeight(i);
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                measureChild(child, widthSpec, heightSpec);
            }
        }

        @Override
        public void layoutChildren(int left, int top, int right, int bottom) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                if (i == 0) {
                    // Here the measured height is used, not the container bottom, unlike
                    // SingleLayout and CountLayout.
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight()); //column 1
                }else if (i >= 1 && i <= size) {
                    //根据i 排序
                    if (getChildCount() > 0) {
                        View anotherChild = getChildAt(0);
                        // The horizontal offset comes from child 0's width, so with a 356 px cell
                        // and a 6 px gap child 2 starts at 724.
                        int ele_left = (anotherChild.getMeasuredWidth() + gap) * i;
                        child.layout(ele_left, 0, ele_left + anotherChild.getMeasuredWidth(), child.getMeasuredHeight());
                    }
                }else {
                    child.layout(0, 0, 0, 0);
                }
            }
        }

        public int computeColumnWidth(int index) {
            return (columnWidth - gap * (spanCount - 1)) / spanCount;
        }

        public int computeColumnHeight(int index) {
            // For example, a 356 px cell with scale 1.25 gives a height of 445.
            return Math.round(computeColumnWidth(index) * scale);
        }
    }

    /**
     * measureChildren receives the outer size computed in onMeasure, and layoutChildren receives
     * local bounds starting at (0,0).
     */
    public interface LayoutStrategy {
        void measureChildren(ViewGroup container,int width, int height);
        void layoutChildren(int l,int t,int r,int b);
    }

    /**
     * applyPolicy maps the constants as follows: ONE to SingleLayout, DISCOUNT_MULTI to
     * DiscountMultiLayout, FOUR_GLORY to FourGloryLayout, MULTIPLE_TEST_C to CountLayout and
     * FOLLOW_GUESS_LIKE to GuessLikeLayout.
     */
    public enum Policy {
        ONE, //single drawee
        DISCOUNT_MULTI,  //multi drawee
        FOUR_GLORY, //four glory new style
        MULTIPLE_TEST_C, //layout for test C
        /**
         * One row of cells that are spanCount columns wide and scale times that tall.
         */
        FOLLOW_GUESS_LIKE
    }
}
