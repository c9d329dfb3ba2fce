/*
 * Supplies the follow tab screen with data. It loads several paged feed lists (main, new,
 * activity, often-visited and tag), the often-visited shops, explore recommendations, recommended
 * shops and the tab list, and hands each result to a listener or callback. Each paged list keeps
 * its own page counter and loading flag. A first-page load resets the counter, a next-page load
 * reuses it, and the counter moves forward only when a reply is delivered as a success. First-page
 * replies are saved as JSON under per-list keys and read back when the request fails. Timestamps
 * from a list's first page and from the last card of its latest page are sent with that list's
 * later page requests.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.follow.listener.FeedDataListener;
import com.jalnelix.android.wdb.follow.listener.FeedLoadCallback;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseRxBean;
import com.jalnelix.android.wdb.follow.model.FilterType;
import com.jalnelix.android.wdb.follow.model.FollowExploreBean;
import com.jalnelix.android.wdb.follow.model.FollowFeedBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowFeedDataBean;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopItemBean;
import com.jalnelix.android.wdb.follow.model.FollowTabListBean;
import com.jalnelix.android.wdb.follow.model.RespGetUserFeedsResult;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.ReqGetUserFeedsParam;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.util.FollowLoginUtil;
import com.jalnelix.android.wdb.follow.util.TabStateUtil;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.login.WdLogin;

import com.jalnelix.android.wdb.follow.api.FeedService;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FollowTabViewModel extends ViewModel {
    /**
     * These strings are the FileUtil storage keys for each cached list. Renaming one leaves data
     * stored under the old key unread. followCacheDeadLineKey does not hold a list: it holds the
     * time of the most recent cache save that asked for a deadline, and isCacheExpired reads it.
     */
    private final String homeFollowCacheKey = "home_follow_cache";
    private final String followTabNewCacheKey = "follow_tab_new_cache";
    private final String followTabActivityCacheKey = "follow_tab_activity_cache";
    private final String followTabTagCacheKey = "follow_tab_tag_cache";
    private final String followOftenShopCacheKey = "follow_often_shop_cache";
    private final String followUnLoginCacheKey = "follow_un_login_cache";
    private final String followCacheDeadLineKey = "follow_cache_dead_line";

    /**
     * Each first-page load of the main, new and activity feeds clears this flag; outside code
     * reads and sets it through the getter and setter.
     */
    private boolean pendingRefresh;
    /**
     * loadChildPage skips a list while that list's flag is true and sets the flag after it
     * dispatches the request. The list's Rx observer clears the flag when the stream terminates.
     */
    private boolean feedListLoading;
    private boolean feedNewListLoading;
    private boolean activityListLoading;
    private boolean oftenVisitLoading;

    /**
     * Each counter holds the page number to request next. The boxed Integers are compared with int
     * literals, so the comparisons unbox and compare values. A counter moves forward only inside a
     * success branch of onNext.
     */
    private Integer feedListPage = 1;
    private Integer feedNewListPage = 1;
    private Integer activityListPage = 1;
    private Integer tagListPage = 1;
    /**
     * loadMoreFeeds writes this from its success callback as the loaded page plus one;
     * refreshFeeds resets it to 1.
     */
    private int explorePage = 1;
    private Integer oftenVisitPage = 1;
    /**
     * loadFeedList increments this on every main-feed first-page load. requestFeedList captures
     * the value at dispatch so that a first-page reply issued before the latest refresh can be
     * dropped.
     */
    private Integer requestSeq = 1;

    private BroadcastReceiver publishReceiver;
    private MutableLiveData<Integer> newDynamicNumData;
    private MutableLiveData<List<Integer>> feedTypesData;

    private String topShopId;
    private List<String> topShopIdList;

    private MutableLiveData<BaseFeedBean> feedBeanData;

    private boolean stateFlag;

    /**
     * Keyed by list type. This map stores the serverTimestamp of a list's first page, and
     * pagingTimestamps stores the showTime of the last dated card in that list's most recent page.
     * The map stages write them on io threads, and the next-page builders read them when they
     * build the following request.
     */
    private ArrayMap<FollowChildPageType, Long> firstReqTimestamps = new ArrayMap<>(4);
    /**
     * A stored 0 means the last page had no dated card; the next-page builders only send positive
     * values, so a 0 sends no paging cursor.
     */
    private ArrayMap<FollowChildPageType, Long> pagingTimestamps = new ArrayMap<>(4);

    /**
     * loadChildPage compares against the first four values; HOT_TAG_LIST, and also a null type,
     * fall into its final branch, which loads the tag list.
     */
    public enum FollowChildPageType {
        FEED_LIST,
        FEED_NEW_LIST,
        FEED_ACTIVITY_LIST,
        HOT_TAG_LIST,
        FEED_OFTEN_VISIT;
    }

    /**
     * Listens for the publish-success action with the default category through the broadcast
     * manager that CollectionUtil returns.
     */
    public void registerPublishReceiver(BroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.action.publish.success");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        CollectionUtil.getBroadcastManager().registerReceiver(broadcastReceiver, filter);
        // Only the most recently registered receiver is kept, and it is the one
        // unregisterPublishReceiver removes.
        publishReceiver = broadcastReceiver;
    }

    public void unregisterPublishReceiver() {
        if (publishReceiver != null) {
            CollectionUtil.getBroadcastManager().unregisterReceiver(publishReceiver);
            // Clearing the reference makes a second call a no-op.
            publishReceiver = null;
        }
    }

    /**
     * Created lazily, so observers and setters share one instance whichever of them runs first.
     */
    public MutableLiveData<Integer> getNewDynamicNum() {
        if (null == newDynamicNumData) {
            newDynamicNumData = new MutableLiveData<>();
        }
        return newDynamicNumData;
    }

    public void setNewDynamicNum(int num) {
        if (null == newDynamicNumData) {
            newDynamicNumData = new MutableLiveData<>();
        }
        // LiveData.setValue has to run on the main thread; requestFeedList calls this from an
        // observer that delivers on the main thread.
        newDynamicNumData.setValue(num);
    }

    /**
     * loadChildPage reads this LiveData's value directly, so this getter or setFeedTypes must have
     * created it first. For non-main lists the list inside is emptied in place.
     */
    public MutableLiveData<List<Integer>> getFeedTypes() {
        if (null == feedTypesData) {
            feedTypesData = new MutableLiveData<>();
        }
        return feedTypesData;
    }

    public void setFeedTypes(List<Integer> types) {
        if (null == feedTypesData) {
            feedTypesData = new MutableLiveData<>();
        }
        feedTypesData.setValue(types);
    }

    /**
     * The next first-page load of the activity, new or often-visited list uses this id, and so
     * does the main list when its filter is ALL. That load then resets it to an empty string, so
     * it applies to one request only.
     */
    public void setTopShopId(String topShopId) {
        this.topShopId = topShopId;
    }

    /**
     * Used the same way as topShopId, but the consuming load resets it to null.
     */
    public void setTopShopIdList(List<String> list) {
        this.topShopIdList = list;
    }

    /**
     * showLatestAuthorFeed writes to the field itself, not through this getter, so this must have
     * been called before that reply arrives.
     */
    public MutableLiveData<BaseFeedBean> getFeedBean() {
        if (null == feedBeanData) {
            feedBeanData = new MutableLiveData<>();
        }
        return feedBeanData;
    }

    /**
     * loadOftenShops sets this flag to false; nothing else in this class reads it.
     */
    public boolean getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean flag) {
        this.stateFlag = flag;
    }

    public boolean getPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Picks the list to load and calls its first-page or next-page method, then raises that list's
     * loading flag. Called on the main thread, the observer's terminal callback is posted to the
     * main thread and so runs after this assignment. The tag branch keeps no flag, so every call
     * sends a request. feedTypesData must already exist, because its value is read directly.
     */
    public void loadChildPage(FollowChildPageType type, final boolean isLoadNextPage, final FeedDataListener listener) {
        if (FollowChildPageType.FEED_LIST == type) {
            if (feedListLoading) return;
            if (isLoadNextPage) {
                loadFeedListNextPage(feedTypesData.getValue(),listener);
            } else {
                loadFeedList(feedTypesData.getValue(),listener);
            }
            feedListLoading = true;
        } else if (FollowChildPageType.FEED_NEW_LIST == type) {
            if (feedNewListLoading) return;
            // For lists other than the main feed, the shared filter list is emptied in place, so
            // observers and the next main-feed load see an empty filter list.
            if (!CollectionUtil.isEmpty(feedTypesData.getValue())) {
                feedTypesData.getValue().clear();
            }
            if (isLoadNextPage) {
                loadNewListNextPage(listener);
            } else {
                loadNewList(listener);
            }
            feedNewListLoading = true;
        } else if (FollowChildPageType.FEED_ACTIVITY_LIST == type) {
            if (activityListLoading) return;
            if (!CollectionUtil.isEmpty(feedTypesData.getValue())) {
                feedTypesData.getValue().clear();
            }
            if (isLoadNextPage) {
                loadActivityListNextPage(listener);
            } else {
                loadActivityList(listener);
            }
            activityListLoading = true;
        } else if (FollowChildPageType.FEED_OFTEN_VISIT == type) {
            if (oftenVisitLoading) return;
            if (!CollectionUtil.isEmpty(feedTypesData.getValue())) {
                feedTypesData.getValue().clear();
            }
            if (isLoadNextPage) {
                loadOftenVisitNextPage(listener);
            } else {
                // This receives the list that was just cleared, so loadOftenVisitList runs its
                // ALL-filter check on an empty list.
                loadOftenVisitList(feedTypesData.getValue(), listener);
            }
            oftenVisitLoading = true;
        } else {
            // A next-page call keeps the current tagListPage; a refresh resets it to 1 first.
            if (isLoadNextPage) {
                loadTagList(listener);
            } else {
                refreshTagList(listener);
            }
        }
    }

    /**
     * Requests the first page of up to ten shops on an io thread and saves the raw result under
     * the often-shop key. On failure it uses the cached shops instead, and the listener is called
     * on the main thread. When nothing is cached, loadCachedOftenShops returns a new empty bean.
     * In that case a network ThorException still ends in onLoadSuccess with that empty bean and a
     * null status.
     */
    public void loadOftenShops(final FeedDataListener<FollowOftenShopsBean> listener) {
        setStateFlag(false);
        final SpecialShopListRequest request = new SpecialShopListRequest("favour");
        request.setPage(1);
        request.setLimit(10);
        Observable
            .fromCallable(new Callable<ThorResult<FollowOftenShopsBean>>() {
                @Override
                public ThorResult<FollowOftenShopsBean> call() throws Exception {
                    return requestOftenShops();
                }

                public ThorResult<FollowOftenShopsBean> requestOftenShops() throws Exception {
                    return FollowApiClient.getInstance().getOftenShops(request);
                }
            })
            .doOnNext(new Consumer<ThorResult<FollowOftenShopsBean>>() {
                @Override
                public void accept(ThorResult<FollowOftenShopsBean> result) throws Exception {
                    // This passes false for the deadline, so saving often-visited shops never
                    // changes the time that isCacheExpired reads. A null result is skipped inside
                    // saveCache.
                    saveCache(result.getResult(), followOftenShopCacheKey, false);
                }
            })
            .map(new Function<ThorResult<FollowOftenShopsBean>,BaseRxBean<FollowOftenShopsBean>>(){
                @Override
                public BaseRxBean<FollowOftenShopsBean> apply(ThorResult<FollowOftenShopsBean> result) throws Exception {
                    BaseRxBean<FollowOftenShopsBean> rxBean = new BaseRxBean<>();
                    rxBean.result = result.getResult();rxBean.thorStatus = result.getStatus();return rxBean;
                }
            }).onErrorReturn(new Function<Throwable, BaseRxBean<FollowOftenShopsBean>>() {
                @Override
                public BaseRxBean<FollowOftenShopsBean> apply(Throwable throwable) throws Exception {
                    BaseRxBean<FollowOftenShopsBean> rxBean = new BaseRxBean<>();
                    FollowOftenShopsBean cacheData = loadCachedOftenShops();
                    rxBean.result = cacheData;
                    // Only a ThorException is kept; for any other throwable the item carries only
                    // the cached result.
                    if (throwable instanceof ThorException) {
                        rxBean.thorException = (ThorException) throwable;
                    }
                    return rxBean;
                }
            })
            .subscribeOn(Schedulers.io()) // "work" threads
            .observeOn(AndroidSchedulers.mainThread()) // "UI" thread
            .subscribe(new Observer<BaseRxBean<FollowOftenShopsBean>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(BaseRxBean<FollowOftenShopsBean> rxBean) {
                    // Failure is reported only when there is an exception and no result to show.
                    // Even an empty cached bean counts as a result here.
                    if (rxBean.thorException != null && rxBean.result == null) {
                        listener.onLoadFailure(0, rxBean.thorException);
                    } else {
                        listener.onLoadSuccess(rxBean.result, 0, rxBean.thorStatus);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    if (BPluginDebugUtil.isDebug()) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "follow_tab_error");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Resets the main feed to page 1 and bumps requestSeq, so any first-page reply still in flight
     * is treated as stale. Then it builds the request from the filter types and the pending
     * top-shop values.
     */
    public void loadFeedList(final List<Integer> feedTypes, final FeedDataListener listener) {
        feedListPage = 1;
        // This must happen before requestFeedList captures the sequence; otherwise this request
        // would share a number with the previous refresh.
        requestSeq++;
        pendingRefresh = false;
        final FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(feedListPage);
        // Ads are requested for an empty or ALL filter unless the user is new; any other filter
        // turns them off.
        if (CollectionUtil.isEmpty(feedTypes) || FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL) {
            boolean isNewUser = FollowLoginUtil.getInstance().isNewUser();
            request.insertAd = !isNewUser;
        } else {
            request.insertAd = false;
        }

        // A null list leaves the request's types unset, so the new-user check in requestFeedList
        // reads the request's default types.
        if (null != feedTypes) {
            request.setTypes(feedTypes);
        }

        // 推荐页默认列表第一位优先定位特定ShopId店铺
        if (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL && !TextUtils.isEmpty(topShopId)) {
            // The pending id is used only when the filter is ALL; with another filter it stays
            // pending for a later load.
            request.topShopId = topShopId;
            topShopId = "";
        }

        // Same rule as topShopId: the pending list is sent once, only with the ALL filter, and
        // then set to null.
        if (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL && !CollectionUtil.isEmpty(topShopIdList)) {
            request.topShopIdList = topShopIdList;
            topShopIdList = null;
        }


        // The twoColumn flag also tells requestFeedList to mark every returned item, cached
        // fallback items included, as waterfall items.
        if (shouldShowTwoColumn(FeelFlowRequest.getFilterByList(feedTypes))) {
            request.twoColumn  = true;
            Log.i("isTwoColumn", "twoColumn is true because "
                    + " isNewTab:" + TabStateUtil.isNewTab()
                    + "__isAll:" + (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL)
                    + "__isNewUser:" + (!FollowLoginUtil.getInstance().isNewUser()));
        } else {
            Log.i("isTwoColumn", "twoColumn is false because "
                    + " isNewTab:" + TabStateUtil.isNewTab()
                    + "__isAll:" + (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL)
                    + "__isNewUser:" + (!FollowLoginUtil.getInstance().isNewUser()));
            request.twoColumn = false;
        }

        // CPM运营卡片关闭时间上传
        long time = FileUtil.loadLong(AppUtil.getAppContext(), "follow_cpm_card_close_key");
        // A stored value of 0 means no close time was saved, and then the field stays unset.
        if (time != 0) {
            request.closePromotionTime = time;
        }
        requestFeedList(request, listener);
    }

    /**
     * Requests the page held in feedListPage without resetting it or bumping requestSeq, so a
     * reply to this request is never dropped as stale. Pending top-shop values are not used here.
     * The two timestamps stored from earlier replies go into the request.
     */
    public void loadFeedListNextPage(final List<Integer> feedTypes, final FeedDataListener listener) {
        FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(feedListPage);
        if (CollectionUtil.isEmpty(feedTypes) || FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL) {
            boolean isNewUser = FollowLoginUtil.getInstance().isNewUser();
            request.insertAd = !isNewUser;
        } else {
            request.insertAd = false;
        }

        if (null != feedTypes) {
            request.setTypes(feedTypes);
        }

        if (shouldShowTwoColumn(FeelFlowRequest.getFilterByList(feedTypes))) {
            request.twoColumn = true;
        } else {
            request.twoColumn = false;
        }

        // The first-page server time is sent only when it is positive.
        if (null != firstReqTimestamps && firstReqTimestamps.containsKey(FollowChildPageType.FEED_LIST)) {
            Long timestamp = firstReqTimestamps.get(FollowChildPageType.FEED_LIST);
            if (timestamp > 0) {
                request.firstReqTimestamp = timestamp;
            }
        }

        // A stored 0 means the previous page had no dated card, so the cursor is left off.
        if (null != pagingTimestamps && pagingTimestamps.containsKey(FollowChildPageType.FEED_LIST)) {
            Long pagingTimestamp = pagingTimestamps.get(FollowChildPageType.FEED_LIST);
            if (null != pagingTimestamp && pagingTimestamp > 0){
                request.pagingTimestamp = pagingTimestamp;
            }
        }

        long time = FileUtil.loadLong(AppUtil.getAppContext(), "follow_cpm_card_close_key");
        if (time != 0) {
            request.closePromotionTime = time;
        }

        requestFeedList(request, listener);
    }

    /**
     * Runs one main-feed request on an io thread. The first map stage records timestamps, saves
     * the cache and counts new posts on page 1. The error stage falls back to the cache on page 1,
     * and the last map stage marks waterfall items. Delivery happens on the main thread, where a
     * stale first-page reply is dropped and otherwise the page counter moves forward.
     */
    private void requestFeedList(final FeelFlowRequest request, final FeedDataListener<FollowFeedDataBean> listener) {
        // Snapshot compared in onNext. For example, a refresh is sent with sequence 2 and another
        // with sequence 3. When the first reply arrives, requestSeq is 3, and if nothing has been
        // delivered yet feedListPage is still 1, so that reply is dropped.
        final int currentSeq = requestSeq;
        Observable
            .fromCallable(new Callable<ThorResult<FollowFeedBeanVap>>() {
                @Override
                public ThorResult<FollowFeedBeanVap> call() throws Exception {
                    return requestFeeds();
                }

                public ThorResult<FollowFeedBeanVap> requestFeeds() throws Exception {
                    // The new-user endpoint is used only when the user is new and the request's
                    // types map to ALL; every other case uses the regular feed flow.
                    if (FollowLoginUtil.getInstance().isNewUser() && FeelFlowRequest.getFilterByList(request.types) == FilterType.ALL) {
                        return ThorManager.getInstance().getService(FeedService.class).getNewUserFeedFlow(request);
                    } else {
                        return ThorManager.getInstance().getService(FeedService.class).getFeedFlow(request);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<ThorResult<FollowFeedBeanVap>, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(ThorResult<FollowFeedBeanVap> result) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    // The page counter is read here on an io thread. It only changes in onNext, so
                    // 1 here means no page has been delivered since the last reset.
                    if (feedListPage == 1) {
                        // The first page's server time is kept for later next-page requests, and
                        // the whole reply is saved with a new deadline.
                        firstReqTimestamps.put(FollowChildPageType.FEED_LIST, result.getResult().serverTimestamp);
                        saveCache(result.getResult(), homeFollowCacheKey, true);
                        // Set only on the first page, so only a refresh can update the new-post
                        // count in onNext.
                        feedDataBean.newDynamicNum = result.getResult().newFeedCount;
                    }
                    feedDataBean.result = result.getResult().parseFollowFeedList();
                    long lastShowTime = getLastShowTime(feedDataBean.result);
                    // Unlike the activity and new lists, this stores the value even when it is 0.
                    // That drops the cursor for the next page when the current page has no dated
                    // card.
                    pagingTimestamps.put(FollowChildPageType.FEED_LIST, lastShowTime);
                    Log.i("isTwoColumn","request data is done");
                    return feedDataBean;
                }
            }).onErrorReturn(new Function<Throwable, FollowFeedDataBean>() {
                // On later pages the item carries only the exception, so a ThorException becomes a
                // failure for that page. On the first page, cached items are substituted, so a
                // failed refresh with a cache is delivered as a success showing the cached list.
                @Override
                public FollowFeedDataBean apply(Throwable throwable) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    if (throwable instanceof ThorException) {
                        feedDataBean.thorException = (ThorException) throwable;
                    }
                    if (feedListPage > 1) {
                        return feedDataBean;
                    } else {
                        List<BaseFeedBean> feedList = loadCachedFeeds(homeFollowCacheKey);
                        if (null != feedList) {
                            feedDataBean.result = feedList;
                        }
                        return feedDataBean;
                    }
                }
            }).map(new Function<FollowFeedDataBean, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(FollowFeedDataBean feedDataBean) throws Exception {
                    Log.i("isTwoColumn","map data to column:" + request.twoColumn);
                    if (CollectionUtil.isEmpty(feedDataBean.result)) return feedDataBean;
                    if (request.twoColumn) {
                        for (BaseFeedBean feedBean : feedDataBean.result) {
                            feedBean.waterwallFlow = true;
                        }
                    }
                    return feedDataBean;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FollowFeedDataBean>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                // A reply passes only if no newer refresh has started or the page counter has
                // already moved past 1. If a ThorException arrives with no items, the listener
                // gets the failure and the counter stays the same. Otherwise the listener gets the
                // page that was just loaded. For example, with the counter at 1, the listener
                // receives 1 and the counter becomes 2.
                @Override
                public void onNext(FollowFeedDataBean feedDataBean) {
                    // 后请求的先回包更新，先请求的回包直接丢弃
                    if (requestSeq != currentSeq && feedListPage == 1) {
                        return;
                    }
                    if (feedDataBean.thorException != null && (feedDataBean.result == null || feedDataBean.result.isEmpty())) {
                        listener.onLoadFailure(feedListPage, feedDataBean.thorException);
                    } else {
                        Integer tempFeedListPage = feedListPage;
                        feedListPage++;
                        listener.onLoadSuccess(feedDataBean, tempFeedListPage, null);
                        // 当下拉刷新时，更新新动态数目
                        if (feedDataBean.newDynamicNum != null && feedDataBean.result != null) {
                            // newDynamicNum is null for later pages and for cached fallbacks, so
                            // only a fresh first page updates the count.
                            setNewDynamicNum(feedDataBean.newDynamicNum);
                        }
                    }
                }

                // fromCallable emits one item and then completes, so one of these two callbacks
                // always ends the stream and clears the flag.
                @Override
                public void onError(Throwable throwable) {
                    feedListLoading = false;
                }

                @Override
                public void onComplete() {
                    feedListLoading = false;
                }
            });
    }

    /**
     * Resets the activity list to page 1 with ads turned off and always filtered to the activity
     * type. Pending top-shop values are used here whatever the main-feed filter is.
     */
    public void loadActivityList(final FeedDataListener listener) {
        activityListPage = 1;
        final FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(activityListPage);
        // Activity and new-list requests never ask for ads, whether the user is new or not.
        request.insertAd = false;
        pendingRefresh = false;
        // 活动Feed默认列表第一位优先定位特定ShopId店铺
        if (!TextUtils.isEmpty(topShopId)) {
            // Sent once: the field is reset right after it is copied into the request.
            request.topShopId = topShopId;
            topShopId = "";
        }

        if (!CollectionUtil.isEmpty(topShopIdList)) {
            request.topShopIdList = topShopIdList;
            topShopIdList = null;
        }

        // The activity type list is set explicitly, so this request ignores the shared filter
        // types.
        request.setTypes(FeelFlowRequest.getFilterByType(FilterType.ACTIVITY));

        requestActivityList(request, listener, true);
    }

    /**
     * Requests the current activity page with the same activity types. The first-page time and
     * paging cursor recorded by requestActivityList go into the request.
     */
    public void loadActivityListNextPage(final FeedDataListener listener) {
        FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(activityListPage);
        request.setTypes(FeelFlowRequest.getFilterByType(FilterType.ACTIVITY));
        request.insertAd = false;

        if (null != firstReqTimestamps && firstReqTimestamps.containsKey(FollowChildPageType.FEED_ACTIVITY_LIST)) {
            Long timestamp = firstReqTimestamps.get(FollowChildPageType.FEED_ACTIVITY_LIST);
            if (timestamp > 0) {
                request.firstReqTimestamp = timestamp;
            }
        }

        if (null != pagingTimestamps && pagingTimestamps.containsKey(FollowChildPageType.FEED_ACTIVITY_LIST)) {
            Long pagingTimestamp = pagingTimestamps.get(FollowChildPageType.FEED_ACTIVITY_LIST);
            if (null != pagingTimestamp && pagingTimestamp > 0){
                request.pagingTimestamp = pagingTimestamp;
            }
        }

        requestActivityList(request, listener, false);
    }

    /**
     * Unlike the other lists, the first-page decision comes from the caller's flag instead of the
     * page counter. Caching, timestamp recording and the cache fallback depend on that flag.
     */
    private void requestActivityList(final FeelFlowRequest request, final FeedDataListener<FollowFeedDataBean> listener, final boolean isFirstPage) {
        Observable
            .fromCallable(new Callable<ThorResult<FollowFeedBeanVap>>() {
                @Override
                public ThorResult<FollowFeedBeanVap> call() throws Exception {
                    return requestFeeds();
                }

                public ThorResult<FollowFeedBeanVap> requestFeeds() throws Exception {
                    return ThorManager.getInstance().getService(FeedService.class).getFeedFlow(request);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<ThorResult<FollowFeedBeanVap>, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(ThorResult<FollowFeedBeanVap> result) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    // Only a first-page request records the server time and saves the reply, with
                    // a new deadline.
                    if (isFirstPage) {
                        firstReqTimestamps.put(FollowChildPageType.FEED_ACTIVITY_LIST, result.getResult().serverTimestamp);
                        saveCache(result.getResult(), followTabActivityCacheKey, true);
                    }
                    feedDataBean.result = result.getResult().parseFollowFeedList();
                    long lastShowTime = getLastShowTime(feedDataBean.result);
                    // A page with no dated card keeps the previous cursor instead of replacing it
                    // with 0.
                    if (lastShowTime > 0) {
                        pagingTimestamps.put(FollowChildPageType.FEED_ACTIVITY_LIST, lastShowTime);
                    }
                    return feedDataBean;
                }
            }).onErrorReturn(new Function<Throwable, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(Throwable throwable) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    if (throwable instanceof ThorException) {
                        feedDataBean.thorException = (ThorException) throwable;
                    }
                    // Next-page errors carry no items, so a ThorException reaches onLoadFailure
                    // for the current activity page.
                    if (!isFirstPage) {
                        return feedDataBean;
                    } else {
                        List<BaseFeedBean> feedList = loadCachedFeeds(followTabActivityCacheKey);
                        if (null != feedList) {
                            feedDataBean.result = feedList;
                        }
                        return feedDataBean;
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FollowFeedDataBean>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(FollowFeedDataBean feedDataBean) {
                    if (feedDataBean.thorException != null && (feedDataBean.result == null || feedDataBean.result.isEmpty())) {
                        listener.onLoadFailure(activityListPage, feedDataBean.thorException);
                    } else {
                        // The listener receives the page number before the increment; for example,
                        // the first delivered page reports 1 and leaves the counter at 2.
                        Integer activityFeedListPage = activityListPage;
                        activityListPage++;
                        listener.onLoadSuccess(feedDataBean, activityFeedListPage, null);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    activityListLoading = false;
                }

                @Override
                public void onComplete() {
                    activityListLoading = false;
                }
            });
    }

    /**
     * Resets the new list to page 1 with ads turned off and the SXCX filter, and uses any pending
     * top-shop values.
     */
    public void loadNewList(final FeedDataListener listener) {
        feedNewListPage = 1;
        final FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(feedNewListPage);
        request.insertAd = false;
        pendingRefresh = false;
        // 新鲜事Feed默认列表第一位优先定位特定ShopId店铺
        if (!TextUtils.isEmpty(topShopId)) {
            request.topShopId = topShopId;
            topShopId = "";
        }

        if (!CollectionUtil.isEmpty(topShopIdList)) {
            request.topShopIdList = topShopIdList;
            topShopIdList = null;
        }

        // The filter is set explicitly, so this request ignores the shared feedTypes.
        request.setTypes(FeelFlowRequest.getFilterByType(FilterType.SXCX));

        requestNewList(request, listener);
    }

    public void loadNewListNextPage(final FeedDataListener listener) {
        FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(feedNewListPage);
        request.setTypes(FeelFlowRequest.getFilterByType(FilterType.SXCX));
        request.insertAd = false;

        if (null != firstReqTimestamps && firstReqTimestamps.containsKey(FollowChildPageType.FEED_NEW_LIST)) {
            Long timestamp = firstReqTimestamps.get(FollowChildPageType.FEED_NEW_LIST);
            if (timestamp > 0) {
                request.firstReqTimestamp = timestamp;
            }
        }

        if (null != pagingTimestamps && pagingTimestamps.containsKey(FollowChildPageType.FEED_NEW_LIST)) {
            Long pagingTimestamp = pagingTimestamps.get(FollowChildPageType.FEED_NEW_LIST);
            if (null != pagingTimestamp && pagingTimestamp > 0){
                request.pagingTimestamp = pagingTimestamp;
            }
        }

        requestNewList(request, listener);
    }

    /**
     * Same flow as the activity list, except that it is the counter being 1 that marks a first
     * page. That page records the server time, saves the cache and enables the cache fallback.
     */
    private void requestNewList(final FeelFlowRequest request , final FeedDataListener<FollowFeedDataBean> listener) {
        Observable
            .fromCallable(new Callable<ThorResult<FollowFeedBeanVap>>() {
                @Override
                public ThorResult<FollowFeedBeanVap> call() throws Exception {
                    return requestFeeds();
                }

                public ThorResult<FollowFeedBeanVap> requestFeeds() throws Exception {
                    return ThorManager.getInstance().getService(FeedService.class).getFeedFlow(request);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<ThorResult<FollowFeedBeanVap>, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(ThorResult<FollowFeedBeanVap> result) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    // The counter is read on an io thread; it is 1 until a reply has been
                    // delivered after loadNewList reset it.
                    if (feedNewListPage == 1) {
                        firstReqTimestamps.put(FollowChildPageType.FEED_NEW_LIST, result.getResult().serverTimestamp);
                        saveCache(result.getResult(), followTabNewCacheKey, true);
                    }
                    feedDataBean.result = result.getResult().parseFollowFeedList();
                    long lastShowTime = getLastShowTime(feedDataBean.result);
                    if (lastShowTime > 0) {
                        pagingTimestamps.put(FollowChildPageType.FEED_NEW_LIST, lastShowTime);
                    }
                    return feedDataBean;
                }
            }).onErrorReturn(new Function<Throwable, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(Throwable throwable) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    if (throwable instanceof ThorException) {
                        feedDataBean.thorException = (ThorException) throwable;
                    }
                    // After page 1 no cache is used, so a failing next page delivers only its
                    // exception.
                    if (feedNewListPage > 1) {
                        return feedDataBean;
                    } else {
                        List<BaseFeedBean> feedList = loadCachedFeeds(followTabNewCacheKey);
                        if (null != feedList) {
                            feedDataBean.result = feedList;
                        }
                        return feedDataBean;
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FollowFeedDataBean>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(FollowFeedDataBean feedDataBean) {
                    // Delivery decisions match the other lists: a failure is reported only for a
                    // ThorException with nothing to show.
                    if (feedDataBean.thorException != null && (feedDataBean.result == null || feedDataBean.result.isEmpty())) {
                        listener.onLoadFailure(feedNewListPage, feedDataBean.thorException);
                    } else {
                        Integer newFeedListPage = feedNewListPage;
                        feedNewListPage++;
                        listener.onLoadSuccess(feedDataBean, newFeedListPage, null);
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                // feedNewListLoading is cleared here when the stream completes.
                @Override
                public void onComplete() {
                    feedNewListLoading = false;
                }
            });
    }

    /**
     * 未登录或无关注时的推荐：第一页为推荐的回头客说与话题（feed.explore），之后为更多话题；loadType 为页码
     */
    public void refreshFeeds(FeedLoadCallback<FollowExploreBean> callback) {
        // Resetting to page 1 makes loadMoreFeeds call the explore endpoint instead of the
        // recommended-tags endpoint.
        explorePage = 1;
        loadMoreFeeds(callback);
    }

    /**
     * Requests sixteen items per page. Page 1 goes to feedExplore and every later page to
     * getFeedRecommendTags. Results pass through the ThorCallback without the Rx or cache steps
     * the other lists use.
     */
    public void loadMoreFeeds(final FeedLoadCallback<FollowExploreBean> callback) {
        // Captured so that the callback reports, and moves forward from, the page that was
        // actually requested, even if explorePage changes meanwhile.
        final int page = explorePage;
        FollowBasePageRequest request = new FollowBasePageRequest();
        request.limit = 16;
        request.page = page;
        ThorCallback<FollowExploreBean> exploreCallback = new ThorCallback<FollowExploreBean>() {
            @Override
            public void onSuccess(ThorStatus status, FollowExploreBean data) {
                // The next page is set to the captured page plus one instead of being incremented.
                // Two replies for page 2 both leave explorePage at 3.
                explorePage = page + 1;
                callback.onLoadSuccess(data, page, status);
            }

            @Override
            public void onFailure(ThorException e) {
                callback.onLoadFailure(page, e);
            }
        };
        // Page 1 is the explore request; any larger page asks for more recommended tags.
        if (page == 1) {
            ThorService.getAresThorServer().feedExplore(request, exploreCallback);
        } else {
            ThorService.getAresThorServer().getFeedRecommendTags(request, exploreCallback);
        }
    }

    /**
     * Starting again at page 1 also makes requestTagList save the reply and allows the cache
     * fallback.
     */
    public void refreshTagList(final FeedDataListener<FollowFeedDataBean> listener) {
        tagListPage = 1;
        loadTagList(listener);
    }

    /**
     * Ten items per page. No timestamps are sent, unlike the feed lists.
     */
    public void loadTagList(final FeedDataListener<FollowFeedDataBean> listener) {
        FollowBasePageRequest request = new FollowBasePageRequest();
        request.page = tagListPage;
        request.limit = 10;
        requestTagList(request, listener);
    }

    /**
     * Runs the tag feed request on an io thread and saves page 1 under the tag cache key. It falls
     * back to that cache when page 1 fails and delivers on the main thread. It subscribes with a
     * single Consumer, so it has no completion or loading-flag handling.
     */
    public void requestTagList(final FollowBasePageRequest request, final FeedDataListener<FollowFeedDataBean> listener) {
        Observable
            .fromCallable(new Callable<ThorResult<BaseFeedListData>>() {
                @Override
                public ThorResult<BaseFeedListData> call() throws Exception {
                    return requestFeeds();
                }

                public ThorResult<BaseFeedListData> requestFeeds() throws Exception {
                    return ThorManager.getInstance().getService(FeedService.class).getTagFeedList(request);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<ThorResult<BaseFeedListData>, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(ThorResult<BaseFeedListData> result) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    // The counter is 1 only before the first delivery after refreshTagList, so
                    // only a first page is saved, with a new deadline.
                    if (tagListPage == 1) {
                        saveCache(result.getResult(), followTabTagCacheKey, true);
                    }
                    feedDataBean.result = result.getResult().parseFollowFeedList();
                    // The status is carried through so the listener receives it on success; cached
                    // fallbacks leave it null.
                    feedDataBean.thorStatus = result.getStatus();
                    return feedDataBean;
                }
            }).onErrorReturn(new Function<Throwable, FollowFeedDataBean>() {
                @Override
                public FollowFeedDataBean apply(Throwable throwable) throws Exception {
                    FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                    if (throwable instanceof ThorException) {
                        feedDataBean.thorException = (ThorException) throwable;
                    }
                    // Later pages fall back to nothing, so the listener receives a failure for a
                    // ThorException.
                    if (tagListPage > 1) {
                        return feedDataBean;
                    } else {
                        List<BaseFeedBean> feedList = loadCachedFeeds(followTabTagCacheKey);
                        if (null != feedList) {
                            feedDataBean.result = feedList;
                        }
                        return feedDataBean;
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<FollowFeedDataBean>() {
                @Override
                public void accept(FollowFeedDataBean feedDataBean) throws Exception {
                    // Failure is reported only when there is an exception and no items; otherwise
                    // tagListPage moves forward after the current page number is captured.
                    if (feedDataBean.thorException != null && (feedDataBean.result == null || feedDataBean.result.isEmpty())) {
                        listener.onLoadFailure(tagListPage, feedDataBean.thorException);
                    } else {
                        Integer tagPage = tagListPage;
                        tagListPage++;
                        listener.onLoadSuccess(feedDataBean, tagPage, feedDataBean.thorStatus);
                    }
                }
            });
    }

    /**
     * Makes one request for ten base feeds with no page set and reports the parsed list as page 1.
     */
    public void loadBaseFeeds(final FeedDataListener<List<BaseFeedBean>> listener) {
        final FollowBasePageRequest request = new FollowBasePageRequest();
        request.limit = 10;
        ThorCallback<BaseFeedListData> callback = new ThorCallback<BaseFeedListData>() {
            @Override
            public void onSuccess(ThorStatus status, BaseFeedListData baseFeedListData) {
                if (listener != null) {
                    listener.onLoadSuccess(baseFeedListData.parseFollowFeedList(), 1, status);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                if (BPluginDebugUtil.isDebug()) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
                }
                // In debug builds the exception is also shown as a toast before the failure is
                // reported.
                listener.onLoadFailure(1, e);
            }
        };
        FollowApiClient.getInstance().getBaseFeeds(request, callback);
    }

    /**
     * Requests one feed (page 1, limit 1) by the given author, with ads off and shop extension
     * info on, and publishes it through feedBeanData. An empty author id returns at once. A failed
     * request or an empty result publishes nothing.
     */
    public void showLatestAuthorFeed(String authorID, String notFollowedShopId, final int position) {
        if (TextUtils.isEmpty(authorID)) return;
        final ReqGetUserFeedsParam param = new ReqGetUserFeedsParam();
        param.setPage(1);
        param.setLimit(1);
        param.setAuthorId(authorID);
        // The request's userId carries the shop id passed in by the caller.
        param.userId = notFollowedShopId;
        param.setInsertAd(false);
        param.setNeedShopExtensionInfo(true);
        FollowApiClient.getInstance().getUserFeeds(param, new ThorCallback<RespGetUserFeedsResult>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RespGetUserFeedsResult respGetUserFeedsResult) {
                List<BaseFeedBean> feedList = respGetUserFeedsResult.parseFollowFeedList();
                // An empty reply leaves feedBeanData unchanged.
                if (CollectionUtil.isEmpty(feedList)) return;
                BaseFeedBean feedBean = feedList.get(0);
                // The stored position is one more than the position passed in; for example, 4
                // becomes 5.
                feedBean.setPosition(position + 1);
                // Only card feeds get the to-shop flag and the relation text; other feed types are
                // published as they are.
                if (feedBean instanceof BaseFollowCardFeedBean) {
                    BaseFollowCardFeedBean cardFeedBean = (BaseFollowCardFeedBean) feedBean;
                    cardFeedBean.feed.setShowToShopFeed(true);
                    cardFeedBean.currentUserInfo.feedShopRelationDesc = "新关注的店";
                }
                // Observers of getFeedBean receive this single item.
                feedBeanData.setValue(feedBean);
            }

            @Override
            public void onFailure(ThorException e) {

            }
        });
    }

    /**
     * Fetches recommended shops on an io thread and delivers them on the main thread. subscribeOn
     * applies to the source wherever it sits in the chain, so it still runs after observeOn here.
     */
    public void loadRecShops(final FeedDataListener<FollowRecShopItemBean> listener) {
        Observable.fromCallable(new Callable<FollowRecShopItemBean>() {
            @Override
            public FollowRecShopItemBean call() throws Exception {
                return requestRecShops();
            }

            public FollowRecShopItemBean requestRecShops() throws Exception {
                ThorResult<FollowRecShopItemBean> thorResult = FollowApiClient.getInstance().getRecShops();
                return thorResult.getResult();
            }
        }).onErrorReturn(new Function<Throwable, FollowRecShopItemBean>() {
            // Any error becomes an empty bean, which onNext then ignores, so failures never reach
            // the listener.
            @Override
            public FollowRecShopItemBean apply(Throwable throwable) throws Exception {
                return new FollowRecShopItemBean();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FollowRecShopItemBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FollowRecShopItemBean recShopListBean) {
                        // A null or empty result is dropped, so the listener hears only about
                        // non-empty successes, always as page 1.
                        if (CollectionUtil.isNull(recShopListBean) || recShopListBean.isEmpty()) {
                            return;
                        }
                        listener.onLoadSuccess(recShopListBean, 1, null);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Requests the tab list and reports a non-null result with page -1. Null results and failures
     * are ignored.
     */
    public void loadTabList(final FeedDataListener<FollowTabListBean> listener) {
        FollowApiClient.getInstance().getTabList(new ThorCallback<FollowTabListBean>() {
            @Override
            public void onSuccess(ThorStatus status, FollowTabListBean result) {
                if (CollectionUtil.isNull(result)) return;
                // The page argument -1 is what this method reports; the tab list is not paged.
                listener.onLoadSuccess(result, -1, null);
            }

            @Override
            public void onFailure(ThorException e) {

            }
        });
    }

    /**
     * Requests the current often-visited page without types or ad settings. It includes the
     * first-page time and paging cursor that requestOftenVisitList recorded.
     */
    public void loadOftenVisitNextPage(final FeedDataListener listener) {
        final FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(oftenVisitPage);
        if (null != firstReqTimestamps && firstReqTimestamps.containsKey(FollowChildPageType.FEED_OFTEN_VISIT)) {
            Long timestamp = firstReqTimestamps.get(FollowChildPageType.FEED_OFTEN_VISIT);
            if (timestamp > 0) {
                request.firstReqTimestamp = timestamp;
            }
        }

        if (null != pagingTimestamps && pagingTimestamps.containsKey(FollowChildPageType.FEED_OFTEN_VISIT)) {
            Long pagingTimestamp = pagingTimestamps.get(FollowChildPageType.FEED_OFTEN_VISIT);
            if (null != pagingTimestamp && pagingTimestamp > 0){
                request.pagingTimestamp = pagingTimestamp;
            }
        }

        requestOftenVisitList(request, listener);
    }

    /**
     * Resets the often-visited list to page 1. feedTypes only decides whether pending top-shop
     * values are used; the list is never put on the request.
     */
    public void loadOftenVisitList(final List<Integer> feedTypes, final FeedDataListener listener) {
        oftenVisitPage = 1;
        final FeelFlowRequest request = new FeelFlowRequest();
        request.setLimit(10);
        request.setPage(oftenVisitPage);
        // The pending id is used only when the given types map to ALL; otherwise it stays for a
        // later load.
        if (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL && !TextUtils.isEmpty(topShopId)) {
            request.topShopId = topShopId;
            topShopId = "";
        }

        if (FeelFlowRequest.getFilterByList(feedTypes) == FilterType.ALL && !CollectionUtil.isEmpty(topShopIdList)) {
            request.topShopIdList = topShopIdList;
            topShopIdList = null;
        }

        requestOftenVisitList(request, listener);
    }

    /**
     * Uses the often-visited endpoint and keeps no cache. Page 1 records the server time, and each
     * page records its last show time.
     */
    private void requestOftenVisitList(final FeelFlowRequest request, final FeedDataListener<FollowFeedDataBean> listener) {
        Observable
                .fromCallable(new Callable<ThorResult<FollowFeedBeanVap>>() {
                    @Override
                    public ThorResult<FollowFeedBeanVap> call() throws Exception {
                        return requestFeeds();
                    }

                    public ThorResult<FollowFeedBeanVap> requestFeeds() throws Exception {
                        return ThorManager.getInstance().getService(FeedService.class).getOftenVisitFeedFlow(request);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ThorResult<FollowFeedBeanVap>, FollowFeedDataBean>() {
                    @Override
                    public FollowFeedDataBean apply(ThorResult<FollowFeedBeanVap> result) throws Exception {
                        FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                        // There is no saveCache call here, so this list neither writes a cache nor
                        // updates the deadline.
                        if (oftenVisitPage == 1) {
                            firstReqTimestamps.put(FollowChildPageType.FEED_OFTEN_VISIT, result.getResult().serverTimestamp);
                        }
                        feedDataBean.result = result.getResult().parseFollowFeedList();
                        long lastShowTime = getLastShowTime(feedDataBean.result);
                        // Stores even a 0, which drops the paging cursor for the next request.
                        pagingTimestamps.put(FollowChildPageType.FEED_OFTEN_VISIT, lastShowTime);
                        return feedDataBean;
                    }
                }).onErrorReturn(new Function<Throwable, FollowFeedDataBean>() {
            @Override
            public FollowFeedDataBean apply(Throwable throwable) throws Exception {
                FollowFeedDataBean feedDataBean = new FollowFeedDataBean();
                if (throwable instanceof ThorException) {
                    feedDataBean.thorException = (ThorException) throwable;
                }
                // A next-page error returns only the exception, so a ThorException becomes a
                // failure for the current page.
                if (oftenVisitPage > 1) {
                    return feedDataBean;
                } else {
                    // With no cache, a first-page error supplies an empty list. A ThorException
                    // with this empty list is reported as failure; any other error is reported as
                    // a success with no items.
                    feedDataBean.result = new ArrayList<>();
                    return feedDataBean;
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowFeedDataBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FollowFeedDataBean feedDataBean) {
                        // Failure is reported only for a ThorException with no items; otherwise
                        // the counter moves forward after the loaded page is captured.
                        if (feedDataBean.thorException != null && (feedDataBean.result == null || feedDataBean.result.isEmpty())) {
                            listener.onLoadFailure(oftenVisitPage, feedDataBean.thorException);
                        } else {
                            Integer oftenVisitFeedListPage = oftenVisitPage;
                            oftenVisitPage++;
                            listener.onLoadSuccess(feedDataBean, oftenVisitFeedListPage, null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        oftenVisitLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        oftenVisitLoading = false;
                    }
                });
    }

    /**
     * Parses the stored JSON as a FollowFeedBeanVap and returns its feed list. It returns null
     * when nothing is stored, and callers then leave their result unset.
     */
    private List<BaseFeedBean> loadCachedFeeds(String key) {
        String feedStr = FileUtil.loadString(AppUtil.getAppContext(), key);
        // An empty or missing stored string means no cache, which avoids parsing.
        if (!TextUtils.isEmpty(feedStr)) {
            FollowFeedBeanVap feedBeanVap = FastJsonUtil.fromJson(feedStr, FollowFeedBeanVap.class);
            List<BaseFeedBean> feedList = feedBeanVap.parseFollowFeedList();
            return feedList;
        }
        return null;
    }

    /**
     * Starts from a new empty bean, so the method returns a non-null bean when nothing is stored.
     */
    private FollowOftenShopsBean loadCachedOftenShops() {
        FollowOftenShopsBean oftenShopsBean = new FollowOftenShopsBean();
        String shopStr = FileUtil.loadString(AppUtil.getAppContext(), followOftenShopCacheKey);
        // The stored JSON replaces the empty default only when a value was saved under the
        // often-shop key.
        if (!TextUtils.isEmpty(shopStr)) {
            oftenShopsBean = FastJsonUtil.fromJson(shopStr, FollowOftenShopsBean.class);
        }
        return oftenShopsBean;
    }

    /**
     * Serialises the object to JSON with FastJsonUtil and stores it under the key. When asked, it
     * also records the current time as the shared cache deadline.
     */
    private void saveCache(final Object cache, final String key, final boolean setDeadLine) {
        // A null object or an empty key writes nothing, and the deadline is left unchanged too.
        if (null == cache || TextUtils.isEmpty(key)) return;
        FileUtil.saveString(AppUtil.getAppContext(), key, FastJsonUtil.toJson(cache));
        // There is one deadline for every list, so saving any dated cache restarts the six-hour
        // window for all of them.
        if (setDeadLine) {
            FileUtil.saveLong(AppUtil.getAppContext(), followCacheDeadLineKey, System.currentTimeMillis());
        }
    }

    /**
     * The cache counts as expired only when a dated save exists, at least 21,600,000 ms (six
     * hours) have passed since it, and a user is logged in.
     */
    public boolean isCacheExpired() {
        long time = FileUtil.loadLong(AppUtil.getAppContext(), followCacheDeadLineKey);
        long cosTime = System.currentTimeMillis() - time;
        // For example, with a save at time T, a check at T plus 5 hours returns false, and one at
        // T plus 7 hours with a logged-in user returns true. If nothing was ever saved, time is 0
        // and the result is false.
        return cosTime >= 21600000L
                && time != 0
                && WdLogin.getInstance().isLogin(); // 同一个用户登录情况下，超过6小时刷新
    }

    /**
     * Clears the five list caches on an io thread. The deadline key is not among them, so
     * isCacheExpired keeps reading the last save time.
     */
    public void clearAllCaches() {
        // just emits each key in order; observeOn moves the clearing off the calling thread.
        Observable.just(homeFollowCacheKey, followTabNewCacheKey, followTabTagCacheKey, followOftenShopCacheKey, followTabActivityCacheKey)
            .observeOn(Schedulers.io())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(String key) {
                    // Each key is cleared separately, so a key with no stored value is handled the
                    // same way as one that has a value.
                    FileUtil.clearValue(AppUtil.getAppContext(), key);
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e(FollowTabViewModel.class.getSimpleName(), throwable.getStackTrace().toString());
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Two columns are used only on the new tab, with the ALL filter, for a user who is not new.
     * loadFeedList and loadFeedListNextPage both call this to set the request's flag.
     */
    public boolean shouldShowTwoColumn(FilterType filterType) {
        return TabStateUtil.isNewTab() && filterType == FilterType.ALL && !FollowLoginUtil.getInstance().isNewUser();

    }

    /**
     * Turns the filter derived from the types into a string code: ALL gives "0", NOTEIMG "1",
     * VIDEO "2", BUYER_REC "3" and ACTIVITY "4".
     */
    public String getFilterCode(List<Integer> types) {
        FilterType filterType = FeelFlowRequest.getFilterByList(types);
        if (filterType == FilterType.ALL) {
            return "0";
        } else if (filterType == FilterType.BUYER_REC) {
            return "3";
        } else if (filterType == FilterType.VIDEO) {
            return "2";
        } else if (filterType == FilterType.NOTEIMG) {
            return "1";
        } else if (filterType == FilterType.ACTIVITY) {
            return "4";
        }
        // Any other filter type, SXCX included, gets the same "0" as ALL.
        return "0";
    }

    /**
     * 获取用户名展示文案，按照昵称->手机号->userId后6位顺序获取，若都无则为空串
     */
    public String getUserDisplayName() {
        // Reads the stored user info; the nested login response fields are used without null
        // checks once userInfo itself is non-null.
        AuthorityManager.FenvolinUserInfo userInfo = AuthorityManager.getFenvolinUserInfo(AppUtil.getAppContext());
        // No stored user info returns an empty string.
        if (userInfo == null) {
            return "";
        }
        String nickName = userInfo.loginResponse.info.nickName;
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        String phoneStr = userInfo.loginResponse.user.phone;
        // A phone of at least 11 characters keeps its first 3 characters and everything from index
        // 7 on, with four asterisks between them. For example, "12345678901" becomes
        // "123****8901".
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() >= 11) {
            return phoneStr.substring(0, 3) + "****" + phoneStr.substring(7, phoneStr.length());
        }
        String userId = userInfo.loginResponse.userId;
        // The user id is used only when it has at least six characters, and only its last six are
        // shown. For example, "abcdef123456" gives the prefix followed by "123456".
        if (!TextUtils.isEmpty(userId) && userId.length() >= 6) {
            return "小铺用户" + userId.substring(userId.length() - 6, userId.length());
        }
        // A shorter phone or user id falls through to the empty string.
        return "";
    }


    // 获取最后一个feed的showTime，用于翻页滑动请求
    private long getLastShowTime(List<BaseFeedBean> feedBeanList) {
        // An empty or null list returns 0, which the paging-timestamp readers treat as having no
        // cursor.
        if (CollectionUtil.isEmpty(feedBeanList)) {
            return 0;
        }
        // The scan goes from the end and returns the first non-zero showTime it finds. Non-card
        // items, cards with null content and cards with showTime 0 are skipped.
        for (int x = feedBeanList.size() - 1; x >= 0; x --) {
            BaseFeedBean feedBean = feedBeanList.get(x);
            if (feedBean instanceof BaseFollowCardFeedBean) {
                BaseFeedContent feedContent = ((BaseFollowCardFeedBean) feedBean).getFeed();
                if (!CollectionUtil.isNull(feedContent)) {
                    // For example, [card with showTime 500, card with showTime 0, non-card item]
                    // returns 500.
                    if (feedContent.showTime != 0) {
                        return feedContent.showTime;
                    }
                }
            }
        }
        return 0;
    }
}
