/*
 * Shows hot-topic feed items in a two-column grid, paged through the activity-scoped
 * FollowTabViewModel with the HOT_TAG_LIST page type. onCreateView builds the view, the recycler
 * and the listeners once and keeps rootView, so later calls reuse it. loadData, retry, pull-down,
 * pull-up and a HOT_TAG filter change all reach loadFeed, whose results return to feedListener.
 * That listener fills the FeedGridAdapter and toggles between the recycler and loadingLayout,
 * which serves the loading, empty and error states. The recycler's visible-range callback feeds
 * reportExposure, which commits one exposure event per visible item.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowFeedDataBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.GridSpacingItemDecoration;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.fetch.FrescoPauseHelper;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;

import java.util.List;

public class FollowHotTagFragment extends LazyLoadViewPagerFragment implements IForbidPage, OnRefreshListener {

    /**
     * This is the pull-to-refresh wrapper; the inner RecyclerView comes from its getContentView.
     */
    private WdRecyclerView recyclerView;
    GridSpacingItemDecoration spacingDecoration;
    private View rootView;
    private WDLoadingLayout loadingLayout;
    private FollowTabViewModel viewModel;
    private FeedGridAdapter adapter;

    /**
     * Returns null until onCreateView has built the recycler.
     */
    @Override
    public View getContentView() {
        return getRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so fragments of the same activity that ask for
        // FollowTabViewModel share this instance. It is set here, before onCreateView's
        // initListeners observes it.
        viewModel = ViewModelProviders.of(getActivity()).get(FollowTabViewModel.class);
        WDMessager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        WDMessager.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so recycler setup and observer registration run only
        // on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_follow_tab_child_frament, container, false);
            initRecyclerView();
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean loadData(boolean forceLoad) {
        // A logged-out user gets false and no request; otherwise the first page is loaded, with
        // the loading view only when forceLoad is true.
        if(!WdLogin.getInstance().isLogin()){
            return false;
        }
        loadFeed(false, forceLoad);
        return true;
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            return null;
        }
        return (RecyclerView) recyclerView.getContentView();
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The grid adapter is created with FeedPageType.FOLLOW.
        adapter = new FeedGridAdapter(getActivity(), FeedPageType.FOLLOW);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        // Only the end of the list is set as the pull gesture, used for pull-up paging.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        loadingLayout = rootView.findViewById(R.id.loading);
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object reTryData) {
                // Retry reloads the first page without forcing the loading view.
                loadFeed(false);
            }
        });
        //recycle view 触发上报
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                reportExposure(firstVisibleItem, lastVisibleItem);
            }
        }, 500);

        ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);
        ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(getActivity(), 10f), 0, 0);
        new FrescoPauseHelper.RecycleViewHelper((RecyclerView) recyclerView.getContentView());
        // The default decoration is removed first so that only the grid spacing below applies. The
        // four spacing values are dp converted to pixels through the app context.
        recyclerView.removeDefaultItemDecoration();
        spacingDecoration = new GridSpacingItemDecoration(2);
        spacingDecoration.setSpacing(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 18), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0));
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.openPreLoading(4);
        // Binds both this adapter and the inner RecyclerView to the manager's hot-tag pool.
        FeedRecyclePoolManager.getInstance().bindHotTagPool(this.adapter, (RecyclerView) recyclerView.getContentView());
    }

    private FeedDataListener<FollowFeedDataBean> feedListener;

    private void initListeners(){
        // The listener is created only once, and later loads reuse it.
        if (this.feedListener == null) {
            this.feedListener = new FeedDataListener<FollowFeedDataBean>() {
                @Override
                public void onSuccess(FollowFeedDataBean followFeedDataBean, int requestType, ThorStatus thorStatus) {
                    // requestType 1 is a first-page refresh; other values are paging.
                    boolean isRefresh = requestType == 1;
                    showContent();
                    recyclerView.onRefreshComplete();
                    // A null bean, a null result or an empty list all count as no data. A refresh
                    // with no data shows the "暂无话题" empty state, while an empty next page pauses
                    // auto loading and keeps the grid.
                    boolean isEmpty = followFeedDataBean == null || followFeedDataBean.result == null || followFeedDataBean.result.isEmpty();
                    if (isEmpty) {
                        if (isRefresh) {
                            showEmpty();
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                        return;
                    }

                    if (isRefresh) {
                        adapter.setNewData(followFeedDataBean.result);
                        recyclerView.setSelection(0);
                    } else {
                        adapter.appendData(followFeedDataBean.result);
                    }

                    // Exposure is reported only after a successful refresh that returned rows.
                    if (isRefresh && followFeedDataBean.isSuccess()) {
                        recyclerView.callReport();
                    }
                }

                @Override
                public void onFailure(int requestType, ThorException thorException) {
                    recyclerView.onRefreshComplete();
                    // Paging failures, with requestType above 1, also pause auto loading.
                    if (requestType > 1) {
                        recyclerView.pauseAutoLoading();
                    }
                    hideLoading();
                    // With rows on screen a failure only toasts; with none, the error view
                    // replaces the grid.
                    if (!adapter.isDataEmpty()) {
                        ToastManager.appDefaultToast(getContext(), thorException);
                    } else {
                        showError(thorException);
                    }
                }
            };
        }
        // The fragment is the lifecycle owner of this observer. Only a feed-type list resolving to
        // HOT_TAG forces a reload with the loading view.
        viewModel.getFeedTypes().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> integers) {
                FilterType currentType = FeelFlowRequest.getFilterByList(integers);
                if (currentType == FilterType.HOT_TAG) {
                    loadFeed(false, true);
                }
            }
        });
    }

    @Override
    protected boolean isLoginRefreshNeeded() {
        // Tells the base class that login refresh is not needed for this fragment.
        return false;
    }

    /**
     * This lazy-load hook loads no data; it stops any scroll and smoothly returns to the top, and
     * does nothing before the recycler exists.
     */
    @Override
    public void onLazyLoad() {
        if (recyclerView == null) {
            return;
        }
        // This local variable shadows the field and holds the inner list, while this.recyclerView
        // still means the wrapper.
        ReportRecycleView recyclerView = (ReportRecycleView) this.recyclerView.getContentView();
        recyclerView.stopScroll();
        this.recyclerView.smoothScrollToTop();
    }

    /**
     * Pull-down reloads the first page, and pull-up requests the next one.
     */
    @Override
    public void onPullDownToRefresh() {
        loadFeed(false);
    }

    @Override
    public void onPullUpToRefresh() {
        loadFeed(true);
    }

    private void loadFeed(boolean isUp){
        loadFeed(isUp, false);
    }

    private void loadFeed(boolean isUp, boolean isForce) {
        if (!isUp && recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        if (isForce) {
            showLoading();
        }
        viewModel.loadChildPage(FollowTabViewModel.FollowChildPageType.HOT_TAG_LIST, isUp, feedListener);
    }

    private void reportExposure(int firstVisibleItem, int lastVisibleItem) {
        int size = adapter.getData().size();
        // The range is reported only while lastVisibleItem is below the data size, and that bound
        // is checked once for the whole range. With 10 items, a range of 6..9 reports four items,
        // while a range of 8..10 reports none.
        for (int i = firstVisibleItem, j = lastVisibleItem; i <= j && size > j; i++) {
            BaseFeedBean baseFeedBean = adapter.getFeedItem(i);
            // Positions with no feed item are skipped.
            if(baseFeedBean == null){
                continue;
            }
            // Each visible item is committed under a fixed event id with the "follow" page tag.
            UTUtil.commitItemExposure(2201, UTFeedExposureHelper.getFollowExposureArgs(baseFeedBean), "follow");
        }
    }

    /**
     * The recycler is hidden only if it is currently visible, and the loading layout is shown over
     * it.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }
        if(recyclerView != null && recyclerView.getVisibility() == View.VISIBLE){
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showLoading: the loading layout is dismissed and hidden, and a GONE recycler is
     * made visible again.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.dimissLoading();
            loadingLayout.setVisibility(View.GONE);
        }
        if(recyclerView != null && recyclerView.getVisibility() == View.GONE){
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After hideLoading, the grid is hidden again so that loadingLayout can show the no-topics
     * message with its image.
     */
    private void showEmpty(){
        hideLoading();
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError("暂无话题", R.drawable.wdb_follow_category_nodata);
    }

    private void showContent(){
        hideLoading();
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The error state reuses loadingLayout: the loading animation stops and the exception's
     * description is shown while the grid stays hidden.
     */
    private void showError(ThorException thorException) {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.endLoadingAnim();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError(thorException.getDescription());
    }

    public class FeedGridAdapter extends FeedAdapter {
        public FeedGridAdapter(Context context, FeedPageType feedPageType) {
            super(context, feedPageType);
        }

        // front type 85 items span the whole row
        public boolean isFullSpan(int position) {
            // A position at or past the data size, such as a footer row, is never full span. The
            // cast expects every mData element to be a BaseFeedBean.
            int count = mData.size();
            if (position >= count) return false;
            BaseFeedBean bean = (BaseFeedBean) mData.get(position);
            return bean.frontType == BaseFeedBean.FOLLOW_HOT_TOPIC_BANNER;
        }
    }
}
