/*
 * Holds the state of one image feed detail screen: the feed and author ids from setParams, the
 * item id taken from the bound card, and the feed itself in a LiveData. loadFeedDetail fetches the
 * detail and resets paging. loadRecommend then pages through recommendation cards for the item,
 * and switches to fallback feeds when there is no item id or the first recommendation page is
 * empty. Once switched, it stays on fallback feeds for later pages. The async callbacks share
 * page, loadingMore and liking, and praise and deleteFeed act on the same feedId and authorId.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import android.app.Activity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.api.FeedService;
import com.jalnelix.android.wdb.follow.listener.PagedResultCallback;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.FeedDetailParam;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.FollowFeedImgDetailBean;
import com.jalnelix.android.wdb.follow.model.FollowMPRecFeedResponse;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.request.FollowFeedTipsCardRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;

import unnamed.FeedCardUtil;
import unnamed.FeedDeleter;
import unnamed.FeedLikeManager;

import java.util.Map;

public class FeedImgViewModel extends ViewModel {
    private String feedId;
    private String authorId;
    private String itemId;

    /**
     * Next page to request for recommendations or fallback feeds. It starts at 1 and is reset by
     * loadFeedDetail. It advances only after a non-empty recommendation page or any successful
     * fallback page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set as soon as fallback feeds are requested. While true, loadRecommend skips the
     * recommendation service and keeps paging fallback feeds until loadFeedDetail clears it.
     */
    private boolean loadingMore;
    /**
     * Guards praise against overlapping like or unlike requests; both callbacks clear it, whether
     * the request succeeds or fails.
     */
    private boolean liking;

    private MutableLiveData<ReferenceFeedFlowBeanVap> feedLiveData = new MutableLiveData<>();

    public void setParams(String feedId, String authorId) {
        this.feedId = feedId;
        this.authorId = authorId;
    }

    /**
     * Attaches the ids from setParams to the activity's WDUT page properties and syncs them, so it
     * should run after setParams.
     */
    public void onActivityResume(Activity activity) {
        NullMap pageProperties = new NullMap();
        pageProperties.put("feedId", feedId);
        pageProperties.put("autherId", authorId);
        WDUT.appendPageProperty(activity, pageProperties);
        WDUT.postSyncPageProperty(activity);
    }

    /**
     * Takes the item id from the card's VapFlowFeedBean. With a null feed, card or itemInfo, the
     * previous itemId is kept, and while itemId is empty loadRecommend goes to the fallback path.
     */
    public void bindFeedCard(ReferenceFeedFlowBeanVap feed) {
        if (feed != null && feed.getFeed() != null && ((VapFlowFeedBean) feed.getFeed()).itemInfo != null) {
            this.itemId =  ((VapFlowFeedBean)feed.getFeed()).itemInfo.itemId;
        }
    }

    public String getProductId() {
        return itemId;
    }

    public MutableLiveData<ReferenceFeedFlowBeanVap> getFeedData(){
        return feedLiveData;
    }

    public void setFeedData(ReferenceFeedFlowBeanVap feed) {
        feedLiveData.setValue(feed);
    }

    /**
     * Reports the detail with page 0. Paging is reset right after the request is sent, before the
     * response arrives, so the next loadRecommend starts again from page 1 with the recommendation
     * service.
     */
    public void loadFeedDetail(final PagedResultCallback<FollowFeedImgDetailBean> callback) {
        FeedDetailParam param = new FeedDetailParam();
        param.setAuthorId(authorId);
        param.setFeedId(feedId);
        ThorService.getAresThorServer().getFeedDetail(param, (ThorCallback) new ThorCallback<FollowFeedImgDetailBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FollowFeedImgDetailBean detailBean) {
                callback.onPageLoaded(detailBean, 0, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(0, exception);
            }
        });

        page = 1;
        loadingMore = false;
    }

    public void loadRecommend(final PagedResultCallback<FollowMPRecFeedResponse> callback) {
        FollowFeedTipsCardRequest request = new FollowFeedTipsCardRequest();
        request.page = page;
        request.pageSize = pageSize;
        request.cardType = 5;
        request.itemId = itemId;

        // Once loadingMore is set, every later page comes from the fallback feeds, even if an item
        // id has been bound since.
        if (CollectionUtil.isEmpty(itemId) || loadingMore) { //没有商品id，加载兜底数据
            loadFallbackFeeds(callback);
            return;
        };

        ThorManager.getInstance().getService(FeedService.class).getRecommendCards(request, new ThorCallback<FollowMPRecFeedResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FollowMPRecFeedResponse response) {
                // Example: if page 1 returns 3 cards, they are delivered as page 1 and page
                // becomes 2. If page 2 then returns none, it is delivered as page 2 and page stays
                // 2. If page 1 returns none, the view model switches to fallback feeds at page 1.
                if (response != null && response.buyerExperienceCards != null && response.buyerExperienceCards.size() != 0) { //有数据正常加载
                    callback.onPageLoaded(response, page, thorStatus);
                    page++;
                } else {
                    if (page == 1) { //无数据，且为第一页，加载兜底数据
                        loadFallbackFeeds(callback);
                    } else {
                        callback.onPageLoaded(response, page, thorStatus);
                    }
                }
            }

            @Override
            public void onFailure(ThorException exception) {
                // A failure leaves page unchanged, so the next call asks for the same page again.
                callback.onPageFailed(page, exception);
            }
        });
    }

    /**
     * Marks fallback mode, then requests fallback feeds with the current page and pageSize as
     * strings. Every success, even an empty one, advances page.
     */
    private void loadFallbackFeeds(final PagedResultCallback<FollowMPRecFeedResponse> callback) {
        loadingMore = true;
        Map<String, String> params = new NullMap(2);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        ThorManager.getInstance().getService(FeedService.class).getFallbackFeeds(params, new ThorCallback<FollowMPRecFeedResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FollowMPRecFeedResponse response) {
                callback.onPageLoaded(response, page, thorStatus);
                page++;
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(page, exception);
            }
        });
    }

    /**
     * Sends a like or unlike for this feed as the logged-in token and ignores calls while one is
     * pending. On success it posts main_feed_tab_tweet_message with the like flag and the bound
     * feed's likeNum moved by one: for likeNum 7, it posts 8 after a like and 6 after an unlike.
     * The stored likeNum is not changed here.
     */
    public void praise(boolean toLike) {
        if (liking) return;
        liking = true;

        FeedLikeManager.LikeInfo feedLikeRequest = new FeedLikeManager.LikeInfo();
        feedLikeRequest.userId = AuthorityManager.getFenvolinToken(AppUtil.getAppContext());
        feedLikeRequest.feedId = feedId;
        feedLikeRequest.toUserId = authorId;
        if (toLike) {
            FeedLikeManager.getInstance().like(feedLikeRequest, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP data) {
                    WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCardUtil.createFeedParams(true, feedId, ((VapFlowFeedBean) getFeedData().getValue().getFeed()).likeNum + 1L));
                    liking = false;
                }

                @Override
                public void onFailure(ThorException exception) {
                    liking = false;
                }
            });
        } else {
            FeedLikeManager.getInstance().unlike(feedLikeRequest, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP data) {
                    WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCardUtil.createFeedParams(false, feedId, ((VapFlowFeedBean) getFeedData().getValue().getFeed()).likeNum - 1L));
                    liking = false;
                }

                @Override
                public void onFailure(ThorException exception) {
                    liking = false;
                }
            });
        }
    }

    /**
     * Deletes this feed by author and feed id, and reports the server's success flag as page 0.
     */
    public void deleteFeed(final PagedResultCallback<Boolean> callback) {
        FeedDeleter.deleteFeed(authorId, feedId, new ThorCallback<BoolSuccessResult>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, BoolSuccessResult data) {
                callback.onPageLoaded(data.success, 0, thorStatus);
            }

            @Override
            public void onFailure(ThorException exception) {
                callback.onPageFailed(0, exception);
            }
        });
    }
}
