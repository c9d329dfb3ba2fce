/*
 * Turns pager scroll positions into per-page offset callbacks and created/destroyed callbacks for
 * a PageListener. It records the last offset stored for each page and which pages are marked
 * created. setPageCount must come first: it clears both records, and while pageCount is 0 every
 * loop runs zero times. setCurrentPage records the previous page and marks pages, and
 * onPageScrolled then sends offsets in one of two ways chosen by mode.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * 辅助管理多个页面的生命周期，可调用 {@link PagerPositionTracker#setCurrentPage(int)}
 * 及 {@link PagerPositionTracker#onPageScrolled(int, float, int)} 根据偏移量计算页面状态.
 */
public class PagerPositionTracker {

    /**
     * 页面生命周期回调
     */
    public interface PageListener {
        /**
         * 页面偏移量计算结果回调
         * @param pos 当前偏移量相关的页面 position
         * @param pageCount 页数
         * @param offset 当前页面偏移量，基于pos的 0.0 - 1.0f 数值
         * @param positiveOffset true 表示偏移方向是从 currentPage 到 currentPage + 1, false 表示偏移方向是由 currentPage - 1 到
         *                       currentPage
         */
        void onPageOffset(int pos, int pageCount, float offset, boolean positiveOffset);

        /**
         * 页面生命周期回调
         * @param pos 当前生命周期回调与页面相关的页面 position
         * @param pageCount 页数
         */
        void onPageDestroyed(int pos, int pageCount);

        /**
         * 参数同 {@link #onPageOffset(int, int, float, boolean)}，该页记录的偏移量为 1 - offset
         * @param pos 页面 position
         * @param pageCount 页数
         * @param offset 偏移量
         * @param positiveOffset 偏移方向
         */
        void onPageOffsetInverse(int pos, int pageCount, float offset, boolean positiveOffset);

        /**
         * 页面生命周期回调
         * @param pos 当前生命周期回调与页面相关的页面 position
         * @param pageCount 页数
         */
        void onPageCreated(int pos, int pageCount);
    }

    /**
     * 当前页位置
     */
    private int currentPage;

    /**
     * 页面偏移量监听实例
     */
    private PageListener pageListener;

    // 页面生命周期维护数组
    private SparseBooleanArray createdPages = new SparseBooleanArray();
    // 页面偏移量维护数组
    private SparseArray<Float> pageOffsets = new SparseArray<>();

    /**
     * 上一次偏移量的页面信息(position + offset)
     */
    private float lastPosition;

    /**
     * 页面数
     */
    private int pageCount;

    /**
     * 上一次页面的位置
     */
    private int previousPage;

    /**
     * 为 true 时总是分发偏移量
     */
    private boolean forceNotify;

    /**
     * 滚动模式
     */
    private int mode;

    /**
     * 根据 position + positionOffset 计算偏移量，分发页面偏移量及生命周期.
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
        // Position 2 with offset 0.3 gives 2.3. Comparing this with lastPosition gives the
        // direction, and an equal value counts as going up.
        final float newPosition = position + positionOffset;
        final boolean goingUp = lastPosition <= newPosition;
        // In mode 0 the scroll values only update lastPosition. Each page other than the current
        // one is marked created if needed and pushed to offset 1. The current page then gets an
        // inverse offset of 1, stored as 0, and is marked destroyed.
        if (mode == 0) {
            for (int i = 0; i < pageCount; i++) {
                if (i != currentPage) {
                    if (!createdPages.get(i)) {
                        markCreated(i);
                    }

                    if (pageOffsets.get(i, 0f) != 1f) {
                        dispatchOffset(i, 1f, false, true);
                    }
                }
            }
            dispatchOffsetInverse(currentPage, 1f, false, true);
            markDestroyed(currentPage);
        } else {
            // In any other mode, a repeat of the same position sends nothing and leaves
            // lastPosition unchanged.
            if (newPosition == lastPosition) {
                return;
            }

            final int currentPosition = position;
            boolean noFlip = false;
            int nextPageIndex;
            // An offset of exactly 0 while going up pairs the page with the one before it; in
            // every other case the partner is the page after it.
            if (positionOffset == 0 && goingUp) {
                noFlip = true;
                nextPageIndex = currentPosition - 1;
            } else {
                nextPageIndex = currentPosition + 1;
            }
            // Every page outside the pair is forced to offset 1 unless 1 is already stored, so
            // after this pass only the two paired pages can hold a partial offset.
            for (int i = 0; i < pageCount; i++) {
                if (i == currentPosition) {
                    continue;
                }

                if (i == nextPageIndex) {
                    continue;
                }

                if (pageOffsets.get(i, 0f) != 1f) {
                    dispatchOffset(i, 1f, goingUp, true);
                }
            }

            // Going up from position 2 with offset 0.3 sends offset 0.3 to page 2 and an inverse
            // 0.3 to page 3, stored as 0.7. Going down from 2.5 to 2.3 sends 0.7 to page 3 and an
            // inverse 0.7 to page 2, stored as 0.3. At 2.0 going up, page 1 gets 1 and page 2 gets
            // an inverse 1, stored as 0.
            if (noFlip) {
                dispatchOffset(nextPageIndex, 1f - positionOffset, true, false);
                dispatchOffsetInverse(currentPosition, 1f - positionOffset, true, false);
            } else if (goingUp) {
                dispatchOffset(currentPosition, positionOffset, true, false);
                dispatchOffsetInverse(nextPageIndex, positionOffset, true, false);
            } else {
                dispatchOffset(nextPageIndex, 1f - positionOffset, false, false);
                dispatchOffsetInverse(currentPosition, 1f - positionOffset, false, false);
            }
        }
        // Saved only after a dispatch pass; the next call compares against this value.
        lastPosition = newPosition;
    }

    private void dispatchOffsetInverse(final int offsetPageIndex, final float offset, final boolean direction, boolean forceNotify) {
        // Sent only when the forceNotify field is set, the page is the current page, mode is 1, or
        // the caller forces it. Otherwise neither the listener nor the stored value changes. The
        // stored value is 1 - offset.
        if (this.forceNotify || offsetPageIndex == currentPage || mode == 1 || forceNotify) {
            if (pageListener != null) {
                pageListener.onPageOffsetInverse(offsetPageIndex, pageCount, offset, direction);
            }
            pageOffsets.put(offsetPageIndex, 1f - offset);
        }
    }

    private void dispatchOffset(final int offsetPageIndex, final float offset, final boolean direction, boolean forceNotify) {
        // Three conditions bypass the filter: the forceNotify field is set, the page is the
        // previous page, or mode is 1. Otherwise an unforced call is dropped when the page is not
        // next to currentPage or already has 1 stored; && binds before ||, so the two adjacency
        // tests form one group.
        if (!this.forceNotify && offsetPageIndex != previousPage && mode != 1) {
            if ((offsetPageIndex != currentPage - 1 && offsetPageIndex != currentPage + 1 || pageOffsets.get(offsetPageIndex, 0f) == 1f) && !forceNotify) {
                return;
            }
        }

        if (pageListener != null) {
            pageListener.onPageOffset(offsetPageIndex, pageCount, offset, direction);
        }
        pageOffsets.put(offsetPageIndex, offset);
    }

    private void markDestroyed(final int pageIndex) {
        if (pageListener != null) {
            pageListener.onPageDestroyed(pageIndex, pageCount);
        }
        // The created flag is cleared after the callback. Calling this for a page never marked
        // created still fires onPageDestroyed.
        createdPages.put(pageIndex, false);
    }

    private void markCreated(final int pageIndex) {
        if (pageListener != null) {
            pageListener.onPageCreated(pageIndex, pageCount);
        }
        createdPages.put(pageIndex, true);
    }

    public void setCurrentPage(int page) {
        // Each call marks the new current page destroyed, even if it was never created. Every
        // other page not yet created gets onPageCreated; pages already created get no new call.
        previousPage = currentPage;
        currentPage = page;
        markDestroyed(currentPage);

        for (int i = 0; i < pageCount; i++) {
            if (i == currentPage) {
                continue;
            }
            if (!createdPages.get(i)) {
                markCreated(i);
            }
        }
    }

    public void setForceNotify(boolean forceNotify) {
        this.forceNotify = forceNotify;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Changing the count forgets all created flags and offsets without any callbacks, so the
        // next setCurrentPage fires onPageCreated again for every other page.
        createdPages.clear();
        pageOffsets.clear();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMode() {
        return mode;
    }

}
