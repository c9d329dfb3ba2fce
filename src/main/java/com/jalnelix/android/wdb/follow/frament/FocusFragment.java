/*
 * Shows a paged feed filtered by one tag, with loading at the list end, exposure reporting and a
 * one-time follow-shop bubble. Requests go through requestFeed, whose callback hands results to
 * onFeedLoaded or onFeedError. The shared pageNo field decides both which page is requested and
 * whether a result replaces or extends the adapter data. The first load waits until both
 * onViewCreated and a visible hint have arrived, and a local publish broadcast triggers a delayed
 * reload. Handlers subscribed through WDMessager update collect, tweet and comment-count state in
 * the adapter's items.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.compat.BaseFragment;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.model.FocusBeanVap;
import com.jalnelix.android.wdb.follow.request.FeedSearchByTagRequest;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.FeedRecyclePoolManager;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;

import com.jalnelix.android.wdb.follow.adapter.FeedAdapter;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusFragment extends BaseFragment implements OnRefreshListener {
    private WdRecyclerView recyclerView;
    private FeedAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * Next page to request. A refresh resets it to 1, and it only moves forward after a non-empty
     * result, so it stays 1 until a first page actually contains items.
     */
    private int pageNo = 1;
    private String tagName;
    /**
     * Read from the is_select argument. It is sent as the request's recommend flag, and when true
     * markTagSelected flags every loaded item.
     */
    private boolean selectMode;
    /**
     * Set in onResume from WDUT.getCurPage and passed with every exposure report, so any report
     * fired before the first onResume carries null.
     */
    private String pageName;
    private View rootView;
    private BroadcastReceiver publishReceiver;
    /**
     * viewCreated and visibleToUser are the two gates for refreshIfReady. Both must be true at the
     * same time, and both are cleared once the refresh fires.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    public FocusFragment() {
        // Registering in the constructor lets the subscribers receive messages before any view
        // exists. The handlers return early while adapter is still null. The registration is
        // undone in onDestroy.
        WDMessager.getInstance().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The reload runs 1500 ms after the broadcast. It is skipped if no view was ever
                // built, because recyclerView is only assigned in onCreateView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.refresh();
                        }
                    }
                }, 1500);
            }
        };

        IntentFilter requestFilter = new IntentFilter();
        requestFilter.addAction("com.android.action.publish.success");
        requestFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // whole fragment lifetime, not just while a view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(publishReceiver, requestFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and returned on later calls. As a result, the adapter,
        // listeners and decoration are set up only once, and loaded data survives the view being
        // detached and reattached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_follow_fragment_focus, null);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            emptyLayout = rootView.findViewById(R.id.empty_layout);
            emptyText = rootView.findViewById(R.id.empty_text);
            // getArguments must be non-null here, because both tagName and is_select are read from
            // it without a check.
            tagName = getArguments().getString("tagName");
            selectMode = getArguments().getBoolean("is_select");
            //设置适配器
            if (adapter == null) {
                adapter = new FeedAdapter(getActivity(), FeedPageType.TAG);
                WDMessager.getInstance().register(this);
            }
            recyclerView.setAdapter(adapter);
            // Only pulling from the end is enabled, which drives onPullUpToRefresh and therefore
            // loadMore.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            recyclerView.setOnRefreshListener(this);
            recyclerView.openPreLoading(10);
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int start, int end) {
                    reportExposure(start, end);
                }
            }, 500);
            LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(getContext());
            itemDecoration.setColor(getResources().getColor(R.color.wdb_follow_background_light2));
            recyclerView.setItemDecoration(itemDecoration);
            FeedRecyclePoolManager.getInstance().bindFeedTagPool(adapter, (RecyclerView) recyclerView.getContentView());

        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Each time the view is created, loading still waits for setUserVisibleHint(true).
        // Whichever of the two arrives second triggers the refresh.
        refreshIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            refreshIfReady();
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WDMessager.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(publishReceiver);
    }

    private void reportExposure(int start, int end) {
        // Reports positions start through end inclusive, but only when end is a valid index. With
        // 5 items, start 2 and end 4 reports items 2, 3 and 4, while end 5 reports nothing at all.
        while (adapter.getData().size() > end && start <= end) {
            BaseFeedBean feed = adapter.getFeedAt(start);
            if (feed != null) {
                NullMap<String, String> nullMap = UTFeedExposureHelper.getFollowExposureArgs(feed);
                // Each exposure record gets the current tag as topicName, added to the feed's own
                // arguments.
                nullMap.put("topicName", tagName);
                //曝光
                UTUtil.commitItemExposure(2201, nullMap, pageName);
            }
            start++;
        }
    }

    /**
     * 获取列表的滚动偏移距离
     *
     * @return 列表内容滚动的距离
     */
    public int getScrollOffset() {
        if (recyclerView == null) {
            return 0;
        }

        int scrollY = 0;
        // Only a LinearLayoutManager is measured; any other layout manager yields 0.
        RecyclerView.LayoutManager layout = ((ReportRecycleView) recyclerView.getContentView()).getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layout;
            int p = manager.findFirstVisibleItemPosition();
            View vh = ((ReportRecycleView) recyclerView.getContentView()).getChildAt(0);
            if (vh == null) {
                return 0;
            }

            int top = vh.getTop();
            // The result is the first attached child's distance above the list top, not a sum over
            // earlier items. For example, if that child is at position 3 with top -40, the result
            // is 40.
            if ((p != 0) || (top != 0)) {
                scrollY = Math.abs(vh.getTop());
            }
        }

        return scrollY;
    }

    public void refreshIfReady() {
        // Because both gates are cleared after firing, each later reload needs a new onViewCreated
        // and a new visible hint.
        if (viewCreated && visibleToUser) {
            recyclerView.refresh();
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        if (recyclerView != null) {
            // Clearing the exposure filter lets items that were already reported be reported again
            // after the reload.
            recyclerView.clearExpouseFilter();
        }
        refresh();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMore();
    }

    private void loadMore() {
        requestFeed(2);
    }

    private void refresh() {
        requestFeed(1);
    }

    // type: 1 为刷新, 2 为加载更多
    private void requestFeed(int type) {
        // A load-more (type 2) requests the current pageNo without changing it; pageNo only moves
        // forward in onFeedLoaded.
        int reqPageNo = pageNo;
        if (type == 1) {
            pageNo = 1;
            reqPageNo = 1;
        }
        FeedSearchByTagRequest request = new FeedSearchByTagRequest();
        request.limit = 10;
        request.recommend = selectMode;
        request.page = reqPageNo;
        request.tagName = tagName;
        // The callback is bound to this fragment. It forwards success to onFeedLoaded and failure
        // to onFeedError, and both receive the original type.
        FollowApiClient.getInstance().searchFeedByTag(request, new ThorLifecycleCallback<FocusBeanVap>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, FocusBeanVap o) {
                handleSuccess(status, o);
            }

            public void handleSuccess(ThorStatus status, FocusBeanVap data) {
                onFeedLoaded(data, type);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                onFeedError(e, type);
            }

        });
    }

    public void onFeedLoaded(FocusBeanVap data, final int type) {
        recyclerView.onRefreshComplete();
        // Refresh versus append is decided by pageNo, not by type. A load-more that runs while
        // pageNo is still 1, such as after an empty first page, is handled like a refresh and
        // replaces the data.
        boolean isRefresh = pageNo == 1;
        if (CollectionUtil.isEmpty(data) || CollectionUtil.isEmpty(data.feedList)) {
            if (isRefresh) {
                showEmpty();
            } else {
                // An empty later page is treated as the end of the list, so automatic loading is
                // paused and the empty layout is not shown.
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        List<BaseFeedBean> list = FocusBeanVap.parseFeedList(data);
        list = markTagSelected(list);
        //关注店铺气泡
        boolean needShowCollect = FileUtil.loadBoolean(getActivity(), "collectNeedShowMention", true);
        if (needShowCollect && type == 1) {
            for (BaseFeedBean beanItemFeed : list) {
                if (beanItemFeed instanceof BaseFollowCardFeedBean) {
                    String fenvolinToken = AuthorityManager.getFenvolinToken(getActivity());
                    // A card qualifies when its author id differs from the value returned by
                    // getFenvolinToken and its currentUserInfo.isCollectShop is 0. The loop stops
                    // at the first card that qualifies.
                    BaseFollowCardFeedBean cardBean = (BaseFollowCardFeedBean) beanItemFeed;
                    //未登录 或 不是自己 并且未关注店铺
                    if (!TextUtils.equals(fenvolinToken, cardBean.authorInfo.authorId) && cardBean.currentUserInfo.isCollectShop == 0) {
                        cardBean.isShowCollect = true;
                        FileUtil.saveBoolean(getActivity(), "collectNeedShowMention", false);
                        break;
                    }
                }
            }
        }
        // 刷新则替换数据,否则追加
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            adapter.appendData(list);
        }
        // 刷新操作,滚动到头,然后触发一次曝光
        if (isRefresh) {
            recyclerView.callReport();
            recyclerView.setSelection(0);
        }
        // Example: a refresh loads page 1 and leaves pageNo at 2. The next load-more requests page
        // 2, appends it and moves pageNo to 3.
        pageNo++;
    }

    private List<BaseFeedBean> markTagSelected(List<BaseFeedBean> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        // Items are flagged in place and the same list object is returned. Outside select mode,
        // the list is returned untouched.
        if (!selectMode) {
            return list;
        }
        for (BaseFeedBean item : list) {
            item.isTagSelected = true;
        }
        return list;
    }

    /**
     * When items are already on screen, a failure only shows a toast and keeps the list. The error
     * layout replaces the list only when the adapter has no content.
     */
    private void onFeedError(ThorException e, int type) {
        //手机存在数据时候的处理结果
        if (adapter != null && adapter.getContentCount() != 0) {
            ToastManager.appDefaultToast(getActivity(), e);
            if (type == 1) {
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            }
            // Automatic loading is paused after any failure while content exists, whether the
            // failed request was a refresh or a load-more.
            recyclerView.pauseAutoLoading();
            return;
        }
        showLoadError(e);

    }


    private void showLoadError(ThorException e) {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText("加载失败");

    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Sellers and non-sellers get different empty-state texts.
        if (AuthorityManager.isWeidianSeller(getActivity())) {
            emptyText.setText(R.string.wdb_follow_focus_seller_empty_text);
        } else {
            emptyText.setText(R.string.wdb_follow_focus_no_seller_empty_text);
        }
    }

    @WDSubscribe(route = "shop_collect_from_Shop")
    public void onShopCollectEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        // The message value is cast directly to the event type, so a value of another type on this
        // route throws ClassCastException.
        FeedEventUpdater.updateShopCollect(adapter, (ShopCollectEvent) message.getValue());
    }


    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateSpecialCollect(adapter, (SpecialCollectEvent) message.getValue());
    }

    @WDSubscribe(route = "main_feed_tab_tweet_message")
    public void onFeedTweetEvent(WDMessage message) {
        if (adapter == null) {
            return;
        }
        FeedEventUpdater.updateTweet(adapter, (FeedTweetEvent) message.getValue());
    }


    @WDSubscribe(route = "feed_comment_num")
    public void updateCommentNum(WDMessage message) {
        if (recyclerView == null) {
            return;
        }
        // Unlike the other handlers, this one also ignores messages when there is no view yet or
        // the list is empty, and it checks the value's type before casting.
        if (adapter == null || adapter.isDataEmpty()) {
            return;
        }
        Object value = message.getValue();
        if (value == null) {
            return;
        }
        if (!(value instanceof FeedMessageCommentNum)) {
            return;
        }
        try {
            FeedMessageCommentNum commentNum = (FeedMessageCommentNum) value;
            FeedEventUpdater.updateCommentNum(adapter, commentNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page property and pageName are refreshed each time the
        // fragment comes back to the foreground.
        updatePageType();
        pageName = WDUT.getCurPage();
    }

    private void updatePageType() {
        Map<String, String> props = new HashMap<>();
        props.put("pageType", "1");
        WDUT.updatePageProperties(props);
    }
}
