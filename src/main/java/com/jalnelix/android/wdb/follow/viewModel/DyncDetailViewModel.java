/*
 * Backs a post detail screen: it requests the post, its comments, related and recommended posts
 * and a play card, and posts each result to its own LiveData for the screen to observe. Failures
 * that matter are posted to errorData as an ErrorInfo whose grade names the affected area. The
 * shared params map is the source of the feed id read by getFeedId. loadFeedDetail fills in itemId
 * and, if missing, the feed id, so item-based recommendation calls depend on it having succeeded
 * first. Paging counters and held-back lists are fields, so calls must run on one thread in order.
 */
package com.jalnelix.android.wdb.follow.viewModel;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.model.FollowFeedDetailBean;
import com.jalnelix.android.wdb.follow.model.RecFeedsByItemResponse;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedsResponse;
import com.jalnelix.android.wdb.follow.model.toybox.PlayCardResponse;
import com.jalnelix.android.wdb.follow.request.FeedCommentsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FeedCardUtil;
import unnamed.FeedDeleter;
import unnamed.FeedLikeManager;
import unnamed.FollowApiProvider;

public class DyncDetailViewModel extends ViewModel {

    /**
     * 当前页面使用的帖子参数
     */
    public HashMap<String, String> params = new HashMap<>();
    //用于分页用
    public int itemRecPage = 1;
    /**
     * Page 1 has special handling in loadComments: topCommentId is sent and the first response is
     * split into three shown comments plus held-back ones.
     */
    public int commentPage = 1;
    public MutableLiveData<BaseFollowCardFeedBean> feedCardData = new MutableLiveData<>();
    public MutableLiveData<FeedCommentsBean> commentsData = new MutableLiveData<>();
    public MutableLiveData<RecFeedsResponse> recFeedsData = new MutableLiveData<>();
    public MutableLiveData<FollowFeedDetailBean> feedDetailData = new MutableLiveData<>();
    public MutableLiveData<RecFeedsByItemResponse> recByItemData = new MutableLiveData<>();
    public MutableLiveData<PlayCardResponse> playCardData = new MutableLiveData<>();
    /**
     * Advanced only after a recommendation page with usable entries is posted; fallback to hot
     * recommendations is allowed only while this is still 1.
     */
    public int recPage = 1;
    /**
     * Copied from the loaded post's likeNum, raised from 0 to 1 when the current user is shown as
     * having liked it.
     */
    public long likeCount;
    public int userTop;
    public MutableLiveData<ErrorInfo> errorData = new MutableLiveData<>();
    public String authorId;//owner的userId
    /**
     * Gets the page-1 item recommendations from index 3 onward, beyond the three at the front of
     * that response.
     */
    public List<BuyerHeartFeedFlowBean> itemRecFeeds = new ArrayList<>(2);
    /**
     * Holds page-1 comments beyond the first three until the next response, which gets them
     * prepended.
     */
    public List<FeedOneCommentBean> pendingComments = new ArrayList<>(2);
    public FollowFeedDetailBean.SharerInfo sharerInfo;
    public String topCommentId;
    private String itemId;
    /**
     * Once set it stays set for this instance, so loadMoreRecFeeds keeps calling
     * getHotRecommendFeeds for later pages too.
     */
    private boolean fallbackRequested = false;
    private int orderType;
    /**
     * Server requestTime from a comments response; 0 means none yet, and then the field is left
     * off the request.
     */
    public long lastReqTime = 0;

    /**
     * A success with null data or no feed card does nothing; only an unparseable card or a request
     * failure posts a PAGE error. Ids and like count are applied before the LiveData values are
     * set, so observers reacting to feedCardData already see itemId and the feed id.
     */
    public void loadFeedDetail() {
        FollowApiProvider.getFollowApi().getFeedDetail(params, new ThorCallback<FollowFeedDetailBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FollowFeedDetailBean data) {
                if (data != null && data.getFeedCard() != null) {
                    BaseFollowCardFeedBean feedCard = FollowFeedDetailBean.getFeedCard(data.getFeedCard());
                    if (feedCard == null) {
                        errorData.setValue(new ErrorInfo(ErrorGrade.PAGE, new ThorException(ThorCode.DEFAULT_ERROR)));
                        return;
                    }
                    applyFeedIds(feedCard);
                    applyLikeCount(feedCard);
                    sharerInfo = data.getSharerInfo();
                    feedCardData.setValue(feedCard);
                    feedDetailData.setValue(data);
                    if (feedCard.feed != null) {
                        userTop = feedCard.feed.userTop;
                    }
                }
            }

            @Override
            public void onFailure(ThorException exception) {
                errorData.setValue(new ErrorInfo(ErrorGrade.PAGE, exception));
            }

        });
    }

    /**
     * Acts only when the post carries item info. A feed id already in params wins: with params {}
     * and a post feed id of 123, params gains feedId=123, but a caller-supplied id is never
     * replaced.
     */
    private void applyFeedIds(BaseFollowCardFeedBean feedCard) {
        if (feedCard != null && feedCard.getFeed() != null && feedCard.getFeed().itemInfo != null) {
            itemId = feedCard.getFeed().itemInfo.itemId;
            String feedId = feedCard.getFeed().getFeedId();
            //参数中没有feedId时，用帖子里的feedId补上
            if (!TextUtils.isEmpty(feedId) && params.get("feedId") == null) {
                params.put("feedId", feedId);
            }
        }
    }

    private void applyLikeCount(BaseFollowCardFeedBean feedCard) {
        if (feedCard == null || feedCard.getFeed() == null) {
            return;
        }
        likeCount = feedCard.getFeed().likeNum;
        // Example: likeNum 0 with isLike 1 gives likeCount 1, so a liked post never shows a zero
        // count; any other isLike value leaves likeNum unchanged.
        boolean islike = feedCard.currentUserInfo != null && feedCard.currentUserInfo.isLike == 1;
        if (islike && likeCount == 0) {
            likeCount = 1;
        }
    }

    public void loadRecFeedsByItem() {
        // This local map shadows the params field; itemId is only set once loadFeedDetail has
        // applied a post with item info.
        Map<String, Object> params = new HashMap<>(4);
        params.put("page", itemRecPage);
        params.put("itemId", itemId);
        params.put("feedId", getFeedId());
        params.put("limit", 5);
        FollowApiProvider.getFollowApi().getRecFeedsByItem(params, new ThorCallback<RecFeedsByItemResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecFeedsByItemResponse data) {
                if (itemRecPage == 1 && data != null) {
                    List<BuyerHeartFeedFlowBean> feedDatas = data.getFeedDatas();
                    // With 5 results on page 1, entries at indexes 3 and 4 go to itemRecFeeds,
                    // while the full response is still posted below. A failure is dropped without
                    // any error.
                    if (feedDatas != null && feedDatas.size() > 3) {
                        itemRecFeeds.addAll(feedDatas.subList(3, feedDatas.size()));
                    }
                }
                recByItemData.setValue(data);
            }

            @Override
            public void onFailure(ThorException exception) {

            }
        });
    }


    public int getOrderType() {
        return orderType;
    }

    /**
     * Restarts comments from page 1 with a new order and optional pinned comment; lastReqTime is
     * cleared only without a pinned comment, so a pinned reload keeps the earlier time.
     */
    public void reloadComments(int orderType, String topCommentId) {
        this.orderType = orderType;
        this.topCommentId = topCommentId;
        commentPage = 1;
        pendingComments.clear();
        if (TextUtils.isEmpty(topCommentId)) {
            lastReqTime = 0L;
        }
        loadComments();
    }

    public void loadComments() {
        FeedCommentsRequest request = new FeedCommentsRequest();
        // If the feed id is null or not numeric, parseLong throws, the catch only prints it, and
        // the request is still sent without feedId, topCommentId, orderType or lastReqTime.
        try {
            request.page = commentPage;
            request.limit = 10;
            request.subCommentNum = 3;
            request.feedAuthorId = authorId;
            request.feedId = Long.parseLong(getFeedId());
            if (!TextUtils.isEmpty(topCommentId) && commentPage == 1) {
                request.topCommentId = topCommentId;
            }
            request.orderType = orderType;
            if (lastReqTime != 0) {
                request.lastReqTime = lastReqTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowApiProvider.getFollowApi().getComments(request, new ThorCallback<FeedCommentsBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FeedCommentsBean data) {
                if (data != null && data.comments != null) {
                    List<FeedOneCommentBean> comments;
                    // Example: 10 comments on page 1 shows 3 and holds 7; if the next response has
                    // 10, the 7 held ones come first and 17 are posted.
                    if (commentPage == 1 && data.comments.size() > 3) {
                        pendingComments.addAll(data.comments.subList(3, data.comments.size()));
                        comments = data.comments.subList(0, 3);
                        data.comments = comments;
                    } else if (pendingComments.size() > 0) {
                        comments = new ArrayList<>();
                        comments.addAll(pendingComments);
                        comments.addAll(data.comments);
                        data.comments = comments;
                        pendingComments.clear();
                    }
                    // Taken from the first response, or from every response when no pinned comment
                    // is set.
                    if (lastReqTime == 0 || TextUtils.isEmpty(topCommentId)) {
                        lastReqTime = data.requestTime;
                    }
                    commentsData.setValue(data);
                }

            }

            @Override
            public void onFailure(ThorException exception) {

            }
        });
    }

    public void loadMoreRecFeeds() {
        // NullMap is used here as in loadPlayCard; prePage is the current tracked page's previous
        // page, or "" when there is no current page.
        NullMap params = new NullMap();
        params.put("limit", 20);
        params.put("page", recPage);
        params.put("itemId", itemId);
        params.put("feedId", getFeedId());
        params.put("authorId", authorId);
        Page page = WDUT.getCurrentPageObject();
        params.put("prePage", page == null ? "" : page.getPrePage());
        ThorCallback<RecFeedsResponse> callback = new ThorCallback<RecFeedsResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecFeedsResponse data) {               //剔除feed数据为空的项；没有可用数据时尝试fallback
                if (data != null && data.feedDatas != null && !data.feedDatas.isEmpty()) {
                    ArrayList<RecFeedItem> feedDatas = new ArrayList<>(data.feedDatas.size());
                    for (RecFeedItem feedDatum : data.feedDatas) {
                        // Only entries with a feed and one of four front types are kept; others
                        // are dropped before posting.
                        if (feedDatum != null && feedDatum.feed != null && (feedDatum.frontType == BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE
                                || feedDatum.frontType == BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG
                                || feedDatum.frontType == BaseFeedBean.FOLLOW_SYNC_BUYER_HEART
                                || feedDatum.frontType == 506
                        )) {
                            feedDatas.add(feedDatum);
                        }
                    }
                    data.feedDatas = feedDatas;

                    // A page that filters down to nothing is handled like an empty response.
                    if (feedDatas.isEmpty()) {
                        tryFallback();
                    } else {
                        recFeedsData.setValue(data);
                        recPage++;
                    }
                } else {
                    tryFallback();
                }
            }

            /**
             * 重试fallback
             * @return  true，重试了，false 不能重试了
             */
            private boolean tryFallback() {
                if (recPage == 1) {
                    if (!fallbackRequested) {
                        fallbackRequested = true;
                        loadMoreRecFeeds();
                        return true;
                    } else {
                        recFeedsData.setValue(null);
                    }
                } else {
                    recFeedsData.setValue(null);
                }
                return false;
            }

            @Override
            public void onFailure(ThorException exception) {
                // A retried failure posts no error; otherwise null has already been posted by
                // tryFallback before the MODEL_MORE_REC error.
                if (!tryFallback()) {
                    errorData.setValue(new ErrorInfo(ErrorGrade.MODEL_MORE_REC, exception));
                }
            }
        };
        // The flag is read when the request is sent, so a retry from tryFallback picks the hot
        // endpoint.
        if (fallbackRequested) {
            FollowApiProvider.getFollowApi().getHotRecommendFeeds(params, callback);
        } else {
            FollowApiProvider.getFollowApi().getSimilarRecFeeds(params, callback);
        }
    }

    /**
     * Neither the likeCount field nor any LiveData changes here. On success a
     * "main_feed_tab_tweet_message" carries the new count: likeNum 5 liked gives 6, unliked gives
     * 4. Failures are ignored. The authorId parameter shadows the field.
     */
    public void toggleLike(final boolean isLike, final String feedId, String authorId, final long likeNum) {

        FeedLikeManager.LikeInfo likeInfo = new FeedLikeManager.LikeInfo();
        likeInfo.userId = AuthorityManager.getFenvolinToken(AppUtil.getAppContext());
        likeInfo.feedId = feedId;
        likeInfo.toUserId = authorId;
        if (isLike) {
            FeedLikeManager.getInstance().like(likeInfo, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP data) {
                    WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCardUtil.createFeedParams(true, feedId, likeNum + 1));

                }

                @Override
                public void onFailure(ThorException exception) {

                }
            });
        } else {
            FeedLikeManager.getInstance().unlike(likeInfo, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP data) {
                    WDMessager.getInstance().post("main_feed_tab_tweet_message", FeedCardUtil.createFeedParams(false, feedId, likeNum - 1));

                }

                @Override
                public void onFailure(ThorException exception) {

                }
            });
        }
    }

    public void checkFeedDeleted() {
        // Without a feed id in params, the id comes from the loaded card, which needs feedCardData
        // to hold a value with a feed.
        String feedId = getFeedId();
        if (TextUtils.isEmpty(feedId)) {
            feedId = String.valueOf(((BaseFollowCardFeedBean) feedCardData.getValue()).getFeed().feedId);
        }
        // Calls FeedDeleter.deleteFeed with the author and feed id. A success with success true
        // posts a PAGE error with code 1624 and the description "动态已删除", so the screen handles it
        // as a page-level error; a request failure gets the DELETE_FEED grade.
        FeedDeleter.deleteFeed(authorId, feedId,
                new ThorCallback<BoolSuccessResult>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, BoolSuccessResult data) {
                        if (data.success) {
                            ThorException ex = new ThorException(ThorCode.DEFAULT_ERROR);
                            ex.setCode(1624);
                            ex.setMessage("");
                            ex.setDescription("动态已删除");
                            errorData.setValue(new ErrorInfo(ErrorGrade.PAGE, ex));

                        }
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        errorData.setValue(new ErrorInfo(ErrorGrade.DELETE_FEED, exception));
                    }
                }
        );
    }

    /**
     * Sends the feed id and author; a failure is only logged under "feed_detail_log" and nothing
     * is posted.
     */
    public void loadPlayCard() {
        NullMap params = new NullMap(2);
        params.put("feedId", getFeedId());
        params.put("authorId", authorId);
        FollowApiProvider.getFollowApi().getPlayCard(params, new ThorCallback<PlayCardResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, PlayCardResponse data) {
                playCardData.setValue(data);

            }

            @Override
            public void onFailure(ThorException exception) {
                Log.e("feed_detail_log", exception.getDescription());
            }
        });

    }

    /**
     * Keys from the given map overwrite matching ones, and keys already present stay, so repeated
     * calls accumulate.
     */
    public void setParams(String authorId, Map<String, String> params) {
        this.authorId = authorId;
        this.params.putAll(params);
    }

    /**
     * Null until a caller or loadFeedDetail has put "feedId" into params.
     */
    public String getFeedId() {
        return params.get("feedId");

    }

    /**
     * Tells an errorData observer which part of the screen a failure belongs to, so a page failure
     * can be handled differently from a section one.
     */
    public enum ErrorGrade {PAGE, MODEL_OTHER_ITEMS, MODEL_COMMENT, MODEL_MORE_REC, DELETE_FEED}

    public static class ErrorInfo {
        public ErrorGrade grade;
        public ThorException exception;

        public ErrorInfo(ErrorGrade grade, ThorException exception) {
            this.grade = grade;
            this.exception = exception;
        }
    }
}
