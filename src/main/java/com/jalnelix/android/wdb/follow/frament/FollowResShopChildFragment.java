/*
 * Shows one page of a shop feed inside a view pager as a pull-to-refresh list, fed by the
 * activity-scoped FollowHqShopViewModel and addressed by the page's position argument. loadData
 * either shows a list handed in through setPendingShopList (position 0 only) or asks the view
 * model for data. Results come back through loadCallback into showShopList, which resets or
 * appends the adapter, switches between loading, empty and error states, and toggles the "change
 * another batch" footer. Scrolling reports a clamped offset to an optional parallax listener, and
 * visible items are reported as exposures. The root view is inflated once and reused, so initViews
 * runs once per instance.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FollowParallaxScrollListener;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.listener.FragmentContentProvider;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FollowHqShopListBean;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.util.FollowFeedTrackUtil;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.viewModel.FollowHqShopViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注-全部信息流shoplist模块
 */
public class FollowResShopChildFragment extends LazyLoadViewPagerFragment implements IForbidPage, FragmentContentProvider, OnRefreshListener {

    /**
     * Argument key read in onCreate. The fragment must be created with an arguments bundle,
     * because getArguments() is dereferenced directly; a bundle without the key gives position 0.
     */
    private static final String POSITION = "position";
    WdRecyclerView recyclerView;
    WDLoadingLayout loadingLayout;
    View rootView;
    View footerView;
    FollowHqShopViewModel viewModel;
    /**
     * Callback handed to the view model on every load; initViews only builds the default one when
     * none has been set yet.
     */
    FeedDataListener<FollowHqShopListBean> loadCallback;
    /**
     * List supplied before the first lazy load; loadData shows it once for position 0 and then
     * clears it.
     */
    FollowHqShopListBean pendingShopList;

    private FollowParallaxScrollListener parallaxListener;
    private int position;//当前是第几个shop

    /**
     * Last offset sent to the parallax listener, between 0 and 150dp in pixels, and reset to 0
     * when the list settles at the top.
     */
    private int scrollOffset;

    @Override
    public View getScrollableView() {
        return this.getRecyclerView();
    }

    FeedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this page, its sibling pages and the parent share one view
        // model instance; the position selects this page's data.
        viewModel = ViewModelProviders.of(getActivity()).get(FollowHqShopViewModel.class);
        position = getArguments().getInt(POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The first call inflates the layout and later calls return the cached root. The list,
        // adapter and listeners therefore survive when the pager destroys and recreates this view.
        if (rootView == null) {
            view = inflater.inflate(R.layout.wdb_follow_rec_shop_child_fragment, container, false);
        } else {
            view = rootView;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard makes the adapter, listeners and callback setup run only for the first view.
        if (rootView == null) {
            rootView = view;
            initViews();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns null until initViews has run.
        if (recyclerView == null) {
            return null;
        }
        return (RecyclerView) recyclerView.getContentView();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Retry shows the loading state and goes through the pull-down path, which reloads the
        // first page.
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object tag) {
                showLoadingState();
                FollowResShopChildFragment.this.onPullDownToRefresh();
            }
        });
        adapter = new FeedAdapter(getActivity(), FeedPageType.FOLLOW);

        recyclerView.setAdapter(adapter);

        recyclerView.setOnRefreshListener(this);
        // Receives the range of visible item positions and forwards it to reportItemExposure.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int startPosition, int endPosition) {
                reportItemExposure(startPosition, endPosition);
            }
        }, 500);

        LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(getActivity());
        itemDecoration.setDivideHeight(AppUtil.DensityUtil.dip2px(
                getActivity(), 12
        ));
        itemDecoration.setColor(getResources().getColor(R.color.wdb_follow_trans));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.openPreLoading(10);

        // Load-more (Mode.BOTH) is enabled only if the view model already knows of a next page for
        // this position; otherwise only pull-down works. The mode is chosen here, once, and later
        // loads only toggle the footer.
        if (viewModel.hasNextPage(position)) {
            recyclerView.setMode(WdPullToRefreshBase.Mode.BOTH);
        }else{
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_START);

        }

        recyclerView.setOnScrollChangeListener(new ScrollRecycleListener() {
            @Override
            public void onScrollStateChanged(ViewGroup scrollView, int newState) {
                // When scrolling stops exactly at the top, the listener gets offset 0 with status
                // top, so it always ends at the fully expanded state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((RecyclerView) scrollView).computeVerticalScrollOffset() == 0) {
                    if (parallaxListener != null) parallaxListener.onParallaxScroll(0, FollowParallaxScrollListener.ParallaxStatus.top);
                    scrollOffset = 0;
                }
            }

            @Override
            public void onScroll(ViewGroup scrollView, int l, int t) {
                // The offset is clamped to 150dp. For example, at density 3 the limit is 450px, so
                // a raw offset of 600 is reported as 450. The status is top while the list can
                // still scroll down and middle once it cannot.
                int scroll = ((RecyclerView) scrollView).computeVerticalScrollOffset();
                FollowParallaxScrollListener.ParallaxStatus parallaxStatus = FollowParallaxScrollListener.ParallaxStatus.middle;
                if (scrollView.canScrollVertically(1)) {
                    parallaxStatus = FollowParallaxScrollListener.ParallaxStatus.top;
                }
                int maxHeight = AppUtil.DensityUtil.dip2px(getContext(), 150);
                scroll = scroll < maxHeight ? scroll : maxHeight;
                if (parallaxListener != null) parallaxListener.onParallaxScroll(scroll, parallaxStatus);
                scrollOffset = scroll;
            }
        });

        //默认监听
        if (loadCallback == null) {
            // onSuccess forwards to showShopList. onFailure stops the loading animation and the
            // refresh indicator, and shows the error layout only when the adapter is empty, so
            // content already on screen stays. Debug builds also toast the exception.
            loadCallback = new FeedDataListener<FollowHqShopListBean>() {
                @Override
                public void onSuccess(FollowHqShopListBean data, int reqType, ThorStatus status) {
                    showShopList(data, reqType);
                }

                @Override
                public void onFailure(int reqType, ThorException exception) {
                    if (BPluginDebugUtil.isDebug()) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                    }
                    hideLoading();
                    recyclerView.onRefreshComplete();
                    if (adapter.isEmpty()) {
                        showErrorState(exception);
                    }
                }
            };
        }
        //底部留出空白，列表内容不被遮挡
        if (viewModel.isInvalidActivity(getActivity())) {
            ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, 0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 83));
            ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);
        } else {
            ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, 0, 0, 0);
            ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(true);
        }

        FeedRecyclePoolManager.getInstance().bindFollowUnLoginPool(adapter, (RecyclerView) recyclerView.getContentView());
    }

    /**
     * Lets callers read the offset that was last sent to the parallax listener.
     */
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setParallaxListener(FollowParallaxScrollListener parallaxListener) {
        this.parallaxListener = parallaxListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets pageStatus to "1"; the parent tab fragment sends "0".
        NullMap nullMap = new NullMap();
        nullMap.put("pageStatus", "1");
        WDUT.updatePageProperties(nullMap);
    }

    @Override
    public boolean loadData(boolean initLoad) {
        // For position 0 with a pending list, that list is shown as a pull-down result (reqType
        // 1), cleared, and false is returned with no request. In every other case the first page
        // is requested and true is returned; the loading state is shown only on the initial load.
        if (position == 0) {
            if (pendingShopList != null) {
                showShopList(pendingShopList, 1);
                pendingShopList = null;
                return false;
            }
        }
        if (initLoad) {
            showLoadingState();
        }
        loadShopList(false);
        return true;
    }

    public void refreshList() {
        // Does nothing before the views exist or while a refresh is already running, so no second
        // request overlaps it.
        if (recyclerView == null) return;
        if (recyclerView.getPtrFrameLayout().isRefreshing()) {
            return;
        }
        recyclerView.refreshWithAnimation();
    }

    /**
     * 加载店铺列表，push为true时加载下一页
     */
    private void loadShopList(boolean push) {
        // push false asks for the first page and true asks for the next page.
        viewModel.loadCategory(loadCallback, position, push);
    }

    public void setPendingShopList(FollowHqShopListBean data) {
        pendingShopList = data;
    }

    /**
     * 显示shop Items
     */
    private void showShopList(FollowHqShopListBean data, int reqType) {
        // reqType 1 means a first-page (pull-down) result, and any other value is treated as
        // load-more. An empty first page shows the empty state. An empty next page pauses auto
        // loading and leaves the current items as they are.
        boolean isPullDown = 1 == reqType;
        hideLoading();
        recyclerView.onRefreshComplete();
        if (data == null || CollectionUtil.isEmpty(data.getFeedDatas())) {
            if (isPullDown) {
                showEmptyState();
            } else {
                recyclerView.pauseAutoLoading();
            }
            return;
        }

        //有数据，恢复页面
        loadingLayout.showNormal();

        // A first-page result replaces the content: the list scrolls to the top and is cleared
        // before the new items are appended.
        if (isPullDown) {
            recyclerView.smoothScrollToTop();
            adapter.clearData();

        }
        //可加载更多时不显示底部换一批入口
        if (viewModel.hasNextPage(position)) {
            hideFootRefreshView();
        } else {
            showFootRefreshView();
        }

        // Copies the feed items into a new list of BaseFeedBean for the adapter.
        List<BaseFeedBean> feedBeans = new ArrayList<>();
        feedBeans.addAll(data.getFeedDatas());
        adapter.addData(feedBeans);
    }

    private void showFootRefreshView() {
        // The footer is inflated once and reused. Clicking it logs "change_another" and runs the
        // list's animated refresh.
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.wdb_follow_foot_refresh_view, recyclerView, false);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.trackClickEvent("change_another");
                    recyclerView.refreshWithAnimation();
                }
            });
        }
        // Any footer already present blocks adding another, so repeated calls never add the footer
        // twice.
        if (recyclerView.getFootLayoutCount() >= 1) return;
        recyclerView.addFooterView(footerView);
    }

    private void hideFootRefreshView() {
        if (footerView == null) return;
        recyclerView.removeFooterView(footerView);
    }

    @Override
    public void onLazyLoad() {
        // Does nothing before the views exist; otherwise it stops any fling and scrolls back to
        // the top.
        if (recyclerView == null) return;
        ((ReportRecycleView) recyclerView.getContentView()).stopScroll();
        recyclerView.smoothScrollToTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * item上报
     */
    private void reportItemExposure(int startPosition, int endPosition) {
        // Walks the positions from start to end inclusive, but only while end is inside the data.
        // For example, with 10 items a range of 3..9 reports 7 items, while a range of 3..10
        // reports none.
        while (adapter.getData().size() > endPosition && startPosition <= endPosition) {
            BaseFeedBean data = adapter.getFeedItem(startPosition);
            if (data != null) {
                UTUtil.commitItemExposure(
                        2201,
                        UTFeedExposureHelper.getFollowExposureArgs(data), getTrackPage());
            }
            startPosition++;
        }
    }

    /**
     * Uses the same isInvalidActivity check that adds the 83dp bottom padding, so the padded host
     * reports the page as "follow".
     */
    public String getTrackPage() {
        if (viewModel.isInvalidActivity(getActivity())) {
            return "follow";
        }
        return "follow_special_shop";
    }

    public void onPullDownToRefresh() {
        // Resets the list's exposure filter and logs the refresh event before requesting the first
        // page again.
        recyclerView.clearExpouseFilter();
        WDUT.commitClickEvent("follow_refresh", FollowFeedTrackUtil.getRefreshTrackArgs());
        loadShopList(false);
    }

    public void onPullUpToRefresh() {
        loadShopList(true);
    }

    private void showLoadingState() {
        loadingLayout.showLoading();
    }

    private void hideLoading() {
        loadingLayout.endLoadingAnim();
    }

    /**
     * The error layout shows the exception's description text.
     */
    private void showErrorState(ThorException exception) {
        loadingLayout.showError(exception.getDescription(), 0);
    }

    private void showEmptyState() {
        loadingLayout.showEmpty();
    }
}
