/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.lib.pulltorefresh.base.WdPtrFramLayout;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager.SpeedLinearLayoutManager;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

/**
 * A RecyclerView with pull-to-refresh and load-more. Scrolling to the end (or to within the
 * {@link #openPreLoading(int) pre-loading} distance of it) calls the listener's {@code onPullUpToRefresh()} once,
 * while the mode allows the end; {@link #onRefreshComplete()} or {@link #onAutoLoadingFinish()} let it load again,
 * {@link #pauseAutoLoading()} stops loading more (no more data) until the next completed refresh.
 * When the list comes to rest, the visible positions go to the {@link TriggerRecycleToReport} listener.
 */
public class WdRecyclerView extends WdPullToRefreshBase<RecyclerView> {

    private WdRecyclerView loadMoreSupporter;
    private boolean loadingMore;
    private boolean paused;
    private int preLoadCount = -1;
    private RecyclerView.ItemDecoration itemDecoration;
    private ScrollRecycleListener scrollListener;
    private TriggerRecycleToReport reportListener;
    private int reportDelay;
    private int reportedFirst = -1;
    private int reportedLast = -1;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report(false);
        }
    };

    public WdRecyclerView(Context context) {
        this(context, null);
    }

    public WdRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WdRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (contentView.getLayoutManager() == null) {
            contentView.setLayoutManager(new SpeedLinearLayoutManager(context));
        }
        setItemDecoration(new LinearLayoutItemDecoration(context));
    }

    @Override
    protected void createContentView(ViewGroup parent) {
        registerLoadMoreSupporter(this);
        ptrFrameLayout = new WdPtrFramLayout(getContext());
        ReportRecycleView list = new ReportRecycleView(getContext());
        ptrFrameLayout.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(ptrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = list;
        list.setOnScrollListener(new RecycleViewOnScrollListener(this));
    }

    /** Makes {@code supporter} the view that loads more when this one's list reaches its end. */
    protected void registerLoadMoreSupporter(WdRecyclerView supporter) {
        loadMoreSupporter = supporter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        contentView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        contentView.addItemDecoration(decoration);
    }

    /** Replaces the list's own divider (the default one, or the one set before) with {@code decoration}. */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        removeDefaultItemDecoration();
        itemDecoration = decoration;
        contentView.addItemDecoration(decoration);
    }

    public void setDefaultDecoration(RecyclerView.ItemDecoration decoration) {
        setItemDecoration(decoration);
    }

    public void removeDefaultItemDecoration() {
        if (itemDecoration != null) {
            contentView.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
    }

    public void setOnScrollChangeListener(ScrollRecycleListener listener) {
        scrollListener = listener;
    }

    public void setSelection(int position) {
        contentView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        contentView.smoothScrollToPosition(position);
    }

    public void smoothScrollToTop() {
        contentView.smoothScrollToPosition(0);
    }

    // ---- load more

    /** Loads more once fewer than {@code count} items are left below the last visible one. */
    public void openPreLoading(int count) {
        preLoadCount = count;
    }

    public void closePreLoading() {
        preLoadCount = -1;
    }

    public boolean isPreLoading() {
        return preLoadCount >= 0;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        loadingMore = false;
        paused = false;
    }

    /** The page asked for has come: more may be loaded. */
    public void onAutoLoadingFinish() {
        loadingMore = false;
        paused = false;
    }

    /** There is nothing more to load (or loading failed): ends the refresh and loads no more until refreshed. */
    public void pauseAutoLoading() {
        super.onRefreshComplete();
        loadingMore = false;
        paused = true;
    }

    protected void loadMore() {
        Mode mode = getCurrentMode();
        RecyclerView.Adapter adapter = contentView.getAdapter();
        if ((mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && !loadingMore && !paused
                && !ptrFrameLayout.isRefreshing() && getOnRefreshListener() != null
                && !(adapter instanceof BaseQuickAdapter && !((BaseQuickAdapter<?>) adapter).isLoadMoreOpen())) {
            loadingMore = true;
            getOnRefreshListener().onPullUpToRefresh();
        }
    }

    public void onContentScrolled(int dy) {
        int[] range = visibleRange();
        if (scrollListener != null) {
            scrollListener.onScroll(contentView, range[0], range[1]);
        }
        RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
        if (dy > 0 && loadMoreSupporter != null && layoutManager != null
                && range[1] >= layoutManager.getItemCount() - 1 - Math.max(preLoadCount, 0)) {
            loadMoreSupporter.loadMore();
        }
    }

    public void onContentScrollStateChanged(int newState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(contentView, newState);
        }
        removeCallbacks(reportTask);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && reportListener != null) {
            postDelayed(reportTask, reportDelay);
        }
    }

    // ---- headers and footers, kept by the BaseQuickAdapter

    private BaseQuickAdapter<?> quickAdapter() {
        return (BaseQuickAdapter<?>) contentView.getAdapter();
    }

    public void addHeaderView(View header) {
        quickAdapter().addHeaderView(header);
    }

    public void removeHeadView(View header) {
        quickAdapter().removeHeaderView(header);
    }

    public void removeAllHeadView() {
        quickAdapter().removeAllHeaderView();
    }

    public int getHeaderLayoutCount() {
        return quickAdapter().getHeaderLayoutCount();
    }

    public void addFooterView(View footer) {
        quickAdapter().addFooterView(footer);
    }

    public void removeFooterView(View footer) {
        quickAdapter().removeFooterView(footer);
    }

    public int getFootLayoutCount() {
        return quickAdapter().getFooterLayoutCount();
    }

    // ---- exposure

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport listener) {
        setTriggerRecycleToReportListener(listener, 0);
    }

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport listener, int delayMillis) {
        reportListener = listener;
        reportDelay = delayMillis;
    }

    /** Reports the visible positions once the list has been laid out, even if they were reported before. */
    public void callReport() {
        post(new Runnable() {
            @Override
            public void run() {
                report(true);
            }
        });
    }

    /** Forgets which positions were reported last, so that the next report is not skipped. */
    public void clearExpouseFilter() {
        reportedFirst = -1;
        reportedLast = -1;
    }

    private void report(boolean force) {
        int[] range = visibleRange();
        if (reportListener == null || range[0] < 0 || range[1] < range[0]
                || (!force && range[0] == reportedFirst && range[1] == reportedLast)) {
            return;
        }
        reportedFirst = range[0];
        reportedLast = range[1];
        reportListener.triggerReport(range[0], range[1]);
    }

    private int[] visibleRange() {
        RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            return new int[]{linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition()};
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            int first = RecyclerView.NO_POSITION;
            int last = RecyclerView.NO_POSITION;
            for (int position : staggered.findFirstVisibleItemPositions(null)) {
                if (position >= 0 && (first < 0 || position < first)) {
                    first = position;
                }
            }
            for (int position : staggered.findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return new int[]{first, last};
        }
        return new int[]{RecyclerView.NO_POSITION, RecyclerView.NO_POSITION};
    }
}
