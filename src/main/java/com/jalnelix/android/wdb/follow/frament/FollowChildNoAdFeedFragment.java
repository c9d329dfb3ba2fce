/*
 * Shows the "often visited" feed inside the shared child-feed base fragment, and only for a
 * logged-in user. Loads pass through loadFeed, which requests the FEED_OFTEN_VISIT page from the
 * shared viewModel and hands it feedListener. The listener fills or appends to the adapter and
 * chooses between the content, empty and error states. A change of the view model's feed types
 * that maps to FilterType.ALL_NO_AD forces a reload with the loading view.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowFeedDataBean;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.login.WdLogin;

import java.util.List;

/**
 * 常逛
 */

public class FollowChildNoAdFeedFragment extends FollowChildBaseFeedFragment {


    private FeedDataListener<FollowFeedDataBean> feedListener;

    public FollowChildNoAdFeedFragment() {
        // The fragment registers with the WDMessager singleton in its constructor, so registration
        // comes before onCreate and any view.
        WDMessager.getInstance().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wdb_follow_tab_child_frament, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public boolean loadData(boolean forceLoad) {
        // Returns false without a request when no user is logged in. Otherwise it loads the first
        // page, and forceLoad only controls the loading view.
        if (!WdLogin.getInstance().isLogin()) {
            return false;
        }
        loadFeed(false, forceLoad);
        return true;
    }


    @Override
    protected void initData() {
        // The listener is created once and kept, so repeated initData calls keep passing the same
        // callback to the view model.
        if (feedListener == null) {
            feedListener = new FeedDataListener<FollowFeedDataBean>() {
                @Override
                public void onSuccess(FollowFeedDataBean followFeedDataBean, int requestType, ThorStatus thorStatus) {
                    // A requestType of 1 means a refresh of the first page; other values are
                    // treated as paging.
                    boolean isRefresh = requestType == 1;
                    showContent();
                    recyclerView.onRefreshComplete();
                    // A null bean, a null result and an empty result are all treated alike. On
                    // refresh, "暂无动态" is shown; on paging, auto loading is paused instead and the
                    // existing rows stay.
                    boolean isEmpty = followFeedDataBean == null || followFeedDataBean.result == null || followFeedDataBean.result.isEmpty();
                    if (isEmpty) {
                        if (isRefresh) {
                            showEmptyView("暂无动态");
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

                    // callReport runs only for a successful refresh, never after appending a page.
                    if (isRefresh && followFeedDataBean.isSuccess()) {
                        recyclerView.callReport();
                    }
                }

                @Override
                public void onFailure(int requestType, ThorException thorException) {
                    recyclerView.onRefreshComplete();
                    // Values above 1 are paging requests, and only their failure pauses auto
                    // loading.
                    if (requestType > 1) {
                        recyclerView.pauseAutoLoading();
                    }
                    hideLoading();
                    // If rows already exist the error only toasts, keeping the list; otherwise the
                    // error view is shown.
                    if (!adapter.isDataEmpty()) {
                        ToastManager.appDefaultToast(getContext(), thorException);
                    } else {
                        showError(thorException);
                    }
                }
            };
        }
        viewModel.getFeedTypes().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> integers) {
                FilterType currentType = FeelFlowRequest.getFilterByList(integers);
                // Feed-type lists that resolve to any filter other than ALL_NO_AD are ignored by
                // this fragment.
                if (currentType == FilterType.ALL_NO_AD) {
                    loadFeed(false, true);
                }
            }
        });
    }

    @Override
    protected void loadData2(boolean isUp) {
        // Base-class paging calls never show the loading view.
        loadFeed(isUp, false);
    }

    private void loadFeed(boolean isUp, boolean isForce) {
        // The exposure filter is cleared only before a first-page request.
        if (!isUp && recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        if (isForce) {
            showLoading();
        }
        viewModel.loadChildPage(FollowTabViewModel.FollowChildPageType.FEED_OFTEN_VISIT, isUp, feedListener);
    }
}
