/*
 * Shows the follow-tab feed built from FollowExploreBean data, which comes through an
 * activity-scoped FollowTabViewModel. Rows depend on whether the user is logged in. The view is
 * built once in onViewCreated, and onStart triggers the first refresh whenever the adapter is
 * empty. Pull gestures and the retry button call the view model, which reports back through one
 * shared FeedLoadCallback. That callback turns each response into header, familiar-user, tag and
 * footer rows. Scrolling reports the exposure of the visible rows.
 */
package com.jalnelix.android.wdb.follow.frament;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.IBaseFragment;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.BaseFeedFlowAdapter;
import com.jalnelix.android.wdb.follow.listener.FeedLoadCallback;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FollowExploreBean;
import com.jalnelix.android.wdb.follow.model.FollowRecommendTagBean;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.viewModel.FollowTabViewModel;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;

import java.util.ArrayList;
import java.util.List;

public class FollowUnLoginEmptyFragment extends UTFragment implements IBaseFragment, OnRefreshListener{

    WDLoadingLayout loadingLayout;
    WdRecyclerView recyclerView;
    View rootView;
    FollowTabViewModel viewModel;
    BaseFeedFlowAdapter feedAdapter;
    FeedLoadCallback<FollowExploreBean> callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so it is shared with other fragments in the
        // same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(FollowTabViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view kept from an earlier creation so the list and its state survive view
        // re-creation.
        return rootView == null ? inflater.inflate(R.layout.wdb_follow_tab_unlogin_fragment, container, false) : rootView;
    }


    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Views are initialised only on the first creation, when rootView is still unset.
        if (rootView == null) {
            rootView = root;
            initViews();
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Retry shows the loading layout again and repeats a full refresh.
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object data) {
                showLoadingState();
                onPullDownToRefresh();
            }
        });
        feedAdapter = new BaseFeedFlowAdapter(getActivity(), FeedPageType.FOLLOW);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                reportItemExposure(firstVisibleItem, lastVisibleItem);
            }
        }, 500);
        recyclerView.openPreLoading(10);
        // Logged-in users can pull in both directions. Guests can only pull down, so no load-more
        // gesture is offered to them.
        if (WdLogin.getInstance().isLogin()) {
            recyclerView.setMode(WdPullToRefreshBase.Mode.BOTH);
        } else {
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_START);
        }

        // One callback serves both refresh and load-more, and its loadType tells the two apart.
        if (callback == null) {
            callback = new FeedLoadCallback<FollowExploreBean>() {
                @Override
                public void onLoadSuccess(@Nullable FollowExploreBean data, int loadType, @NonNull ThorStatus status) {
                    // loadType 为 1 时是下拉刷新
                    boolean isRefresh = (loadType == 1);
                    hideLoadingState();
                    recyclerView.onRefreshComplete();
                    // A null response keeps the existing rows and only stops automatic loading.
                    if (data == null) {
                        //没有数据时停止自动加载
                        recyclerView.pauseAutoLoading();
                    } else {
                        // A refresh scrolls to the top and clears the old rows before the new rows
                        // are appended.
                        if (isRefresh) {
                            recyclerView.smoothScrollToTop();
                            feedAdapter.clearData();
                        }
                        List<BaseFeedBean> list = new ArrayList<>();
                        // The familiar-user card is added only on refresh, and only when its data
                        // is present.
                        if (!data.isBackUserEmpty() && isRefresh) {
                            list.add(data.familiarRecommendCard);
                        }
                        if (!data.isTagsEmpty()) {
                            List<BaseFeedBean> tagList = data.changeToDoubleTag();
                            // On refresh the first tag row shows the section title, and guests get
                            // a login footer after the tags.
                            if (isRefresh) {
                                ((FollowRecommendTagBean) (tagList.get(0))).isShowTitle = true;
                                if (!WdLogin.getInstance().isLogin()) {
                                    tagList.add(tagList.size(), new BaseFeedBean(BaseFeedBean.FOLLOW_TO_LOGIN_FOOTER));
                                }
                            }
                            list.addAll(tagList);
                        }
                        // The header is inserted at index 0 after the other rows are built, so a
                        // guest refresh gives the order header, familiar card, tag rows, footer.
                        if (isRefresh) {
                            if (!WdLogin.getInstance().isLogin()) {
                                list.add(0, new BaseFeedBean(BaseFeedBean.FOLLOW_TO_LOGIN_HEADER));
                            } else {
                                list.add(0, new BaseFeedBean(BaseFeedBean.FOLLOW_LOGIN_NO_DATA_HEADER));
                            }
                        }
                        feedAdapter.appendDates(list);
                        // Automatic loading stops after any guest refresh, which leaves guests
                        // with one page. For logged-in users it stops when a load-more returns no
                        // tags.
                        if ((isRefresh && !WdLogin.getInstance().isLogin()) || (!isRefresh && data.isTagsEmpty())) {
                            recyclerView.pauseAutoLoading();
                        }
                        if (isRefresh) {
                            // After a refresh, exposure is reported for the rows now on screen.
                            recyclerView.callReport();
                        }
                    }
                }

                @Override
                public void onLoadFailure(int loadType, @NonNull ThorException exception) {
                    // The raw error is shown as a toast only in debug builds.
                    if (BPluginDebugUtil.isDebug()) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
                    }
                    hideLoadingState();
                    recyclerView.onRefreshComplete();
                    // The error view appears only when no rows are displayed. Otherwise the
                    // existing feed stays visible.
                    if (feedAdapter.isEmpty()) {
                        showErrorState(exception);
                    }
                }
            };
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        NullMap nullMap = new NullMap();
        nullMap.put("pageStatus", "1");
        // Page property pageStatus is set to "1" on every resume.
        WDUT.updatePageProperties(nullMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initViews having run in onViewCreated, before onStart. The first load is
        // repeated on every start until some rows are present.
        if (feedAdapter.isEmpty()) {
            showLoadingState();
            onPullDownToRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String spm() {
        return "follow";
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
    }

    @Override
    public void onTabRefresh() {
        super.onTabRefresh();
        if (recyclerView != null) {
            recyclerView.refreshWithAnimation(200);
        }
    }

    /**
     * Reports each visible row from firstVisibleItem to lastVisibleItem inclusive, but only while
     * lastVisibleItem is inside the data. For example, with 8 rows and a range of 2–5, four events
     * are sent; with a range ending at 8, none are sent.
     */
    private void reportItemExposure(int firstVisibleItem, int lastVisibleItem) {
        while (feedAdapter.getData().size() > lastVisibleItem && firstVisibleItem <= lastVisibleItem) {
            BaseFeedBean feedBean = feedAdapter.getItem(firstVisibleItem);
            if (feedBean != null) {
                NullMap<String, String> utMap = UTFeedExposureHelper.getFollowExposureArgs(feedBean);
                utMap.put("isSug", feedBean.isFollowRecommend ? "1" : "0");
                UTUtil.commitItemExposure(2201, utMap, "follow");
            }
            firstVisibleItem++;
        }
    }


    @Override
    public void onPullDownToRefresh() {
        // Both gestures delegate to the view model and share the single callback built in
        // initViews.
        viewModel.refreshFeeds(callback);
    }

    @Override
    public void onPullUpToRefresh() {
        viewModel.loadMoreFeeds(callback);
    }

    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading();
    }

    private void hideLoadingState() {
        loadingLayout.endLoadingAnim();
        loadingLayout.setVisibility(View.GONE);
    }

    private void showErrorState(ThorException exception) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showError(exception.getDescription());
    }
}
