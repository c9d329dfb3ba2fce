/*
 * Abstract scroll listener that asks a subclass for the next page when the list nears its end. The
 * owner gates it with the disabled and canLoadMore flags.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

public abstract  class LoadMoreScrollListener implements ScrollRecycleListener {
    /**
     * Incremented before each onLoadMore, so the first page number passed to onLoadMore is 1.
     */
    private int page = 0;
    private final LinearLayoutManager layoutManager;
    private int maxItemCount = 0;
    private int totalItemCount;
    private boolean canLoadMore = true;
    private boolean disabled = false;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public void onScroll(ViewGroup view, int firstVisibleItem, int lastVisibleItem) {
        if (disabled) {
            return;
        }
        // Reads the adapter count on every scroll event; disabled skips this entirely.
        totalItemCount = layoutManager.getItemCount();
        if (canLoadMore) {
            if (totalItemCount > maxItemCount) {
                maxItemCount = totalItemCount;
            }
        }

        // 达到要求加载更多
        if (!canLoadMore && (totalItemCount - lastVisibleItem) <= 4) {
            // Reached only while canLoadMore is false and at most 4 items lie past the last
            // visible position; for example, 20 items with last visible 16 fires. Setting
            // canLoadMore back to true allows one call until setCanLoadMore(false) is called
            // again.
            page++;
            onLoadMore(page);
            canLoadMore = true;
        }

    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrollStateChanged(ViewGroup view, int scrollState) {
    }

}
