/*
 * Declares the feed feature's remote calls as a Thor service. Each method's @ThorApi gives the
 * remote name, scope and version, and getInstance obtains the implementation from ThorManager
 * through FollowApiProvider. The first two methods are blocking: they return a ThorResult and
 * throw ThorException. All others return nothing and deliver their outcome to a ThorCallback.
 */
package unnamed;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.CanAddFeedBean;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedParam;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedResult;
import com.jalnelix.android.wdb.follow.model.DeleteFeedParam;
import com.jalnelix.android.wdb.follow.model.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.FeedMarketDetailBean;
import com.jalnelix.android.wdb.follow.model.FeedOtherMarketListBean;
import com.jalnelix.android.wdb.follow.model.FluoroscopyShopLivesResp;
import com.jalnelix.android.wdb.follow.model.FollowFeedDetailBean;
import com.jalnelix.android.wdb.follow.model.ListFeedItemsResult;
import com.jalnelix.android.wdb.follow.model.RecFeedsByItemResponse;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedsResponse;
import com.jalnelix.android.wdb.follow.model.toybox.PlayCardResponse;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.CollectUserRequest;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.FeedCommentsRequest;
import com.jalnelix.android.wdb.follow.request.FeedLikeParam;
import com.jalnelix.android.wdb.follow.request.FeedMarketRequest;
import com.jalnelix.android.wdb.follow.request.FeedOtherMarketRequest;
import com.jalnelix.android.wdb.follow.request.FluoroscopyShopLivesReq;
import com.jalnelix.android.wdb.follow.request.ListFeedItemsRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.request.SubscriptionReq;

import java.util.Map;

public interface FollowApi {

    /**
     * Delegates on each call to FollowApiProvider, which asks ThorManager for the service.
     */
    static FollowApi getInstance() {
        return FollowApiProvider.getFollowApi();
    }

    /**
     * Blocking style: the result comes back as a ThorResult, and failures surface as ThorException
     * instead of reaching a callback.
     */
    @ThorApi(name = "feed.getMultiItemActivityDetail", scope = "ares", version = "1.0")
    ThorResult<FeedMarketDetailBean> getMultiItemActivityDetail(FeedMarketRequest request)
            throws ThorException;

    /**
     * Same blocking style as the previous method, with a request and result type of its own.
     */
    @ThorApi(name = "feed.listShopActivities", scope = "ares", version = "1.0")
    ThorResult<FeedOtherMarketListBean> listShopActivities(FeedOtherMarketRequest request)
        throws ThorException;

    /**
     * Takes no request object, only the callback that receives CanAddFeedBean.
     */
    @ThorApi(name = "feed.getUserConfig", scope = "ares", version = "1.0")
    void getUserConfig(ThorCallback<CanAddFeedBean> callback);


    /**
     * Seller-side check. checkBuyerPromotionCondition takes the same param and result types under
     * a different remote name.
     */
    @ThorApi(name = "feed.checkPromotionCondition", scope = "ares", version = "1.0")
    void checkPromotionCondition(CheckPromotionFeedParam param,
            ThorCallback<CheckPromotionFeedResult> callback);

    /**
     * Reports success through a BoolSuccessResult, like shieldUserFeed, collectUser and
     * cancelCollectUser.
     */
    @ThorApi(name = "feed.deleteFeed", scope = "ares", version = "1.0")
    void deleteFeed(DeleteFeedParam param,
            ThorCallback<BoolSuccessResult> callback);

    /**
     * Uses FeedAuthorIdRequest, the same request type as addPlayCount.
     */
    @ThorApi(name = "feed.shieldUserFeed", scope = "ares", version = "1.0")
    void shieldUserFeed(FeedAuthorIdRequest param,
            ThorCallback<BoolSuccessResult> callback);

    /**
     * The callback receives AddFeedCommentBean, which is distinct from the FeedCommentsBean that
     * the comment list calls return.
     */
    @ThorApi(name = "feed.addComment", scope = "ares", version = "1.0")
    void addComment(AddFeedCommentRequest param,
            ThorCallback<AddFeedCommentBean> callback);

    /**
     * 用户收藏/取消收藏
     */
    @ThorApi(name = "collect.collectUser", scope = "ares", version = "1.0")
    void collectUser(CollectUserRequest param,
            ThorCallback<BoolSuccessResult> callback);

    /**
     * Counterpart of collectUser with the same request type. The caller chooses which of the two
     * to invoke.
     */
    @ThorApi(name = "collect.cancelCollectUser", scope = "ares", version = "1.0")
    void cancelCollectUser(CollectUserRequest param,
            ThorCallback<BoolSuccessResult> callback);

    /**
     * The result is typed as Object, so callers get no typed body. blockComment and unblockComment
     * take the same request type.
     */
    @ThorApi(name = "feed.deleteComment", scope = "ares", version = "1.0")
    void deleteComment(DelFeedCommentRequest param,
            ThorCallback<Object> callback);

    /**
     * The Java name getComments maps to remote feed.getComment at version 2.0, the only 2.0 entry
     * here.
     */
    @ThorApi(name = "feed.getComment", scope = "ares", version = "2.0")
    void getComments(FeedCommentsRequest param,
            ThorCallback<FeedCommentsBean> callback);

    /**
     * The Java name likeFeed maps to feed.like at version 1.1 in scope ares. The Map-based like
     * and unlike below go to scope interactcenter instead.
     */
    @ThorApi(name = "feed.like", scope = "ares", version = "1.1")
    void likeFeed(FeedLikeParam param,
            ThorCallback<FeedLikeResultVAP> callback);

    /**
     * Scope live, shared only with subscribeLive.
     */
    @ThorApi(name = "live.fluoroscopyShopLives", scope = "live", version = "1.0")
    void fluoroscopyShopLives(FluoroscopyShopLivesReq param,
            ThorCallback<FluoroscopyShopLivesResp> callback);

    /**
     * The callback receives ListFeedItemsResult.
     */
    @ThorApi(name = "feed.listFeedItems", scope = "ares", version = "1.0")
    void listFeedItems(ListFeedItemsRequest param,
            ThorCallback<ListFeedItemsResult> callback);

    /**
     * Returns the same FeedCommentsBean type as getComments.
     */
    @ThorApi(name = "feed.getSubComment", scope = "ares", version = "1.0")
    void getSubComments(SubCommentsRequest param,
            ThorCallback<FeedCommentsBean> callback);

    /**
     * 关注/取关主播
     */
    @ThorApi(name = "live.subscription", scope = "live", version = "1.0")
    void subscribeLive(SubscriptionReq request, ThorCallback<Boolean> callback);
    /**
     * 获取feeddetail
     */
    @ThorApi(name = "feed.getDetail", scope = "feedserver", version = "1.0")
    void getFeedDetail(Map<String, String> params, ThorCallback<FollowFeedDetailBean> callback);

    /**
     * 判断买家资格是否有带货权限
     */
    @ThorApi(name = "feed.checkBuyerPromotionCondition", scope = "ares", version = "1.0")
    void checkBuyerPromotionCondition(CheckPromotionFeedParam param,
            ThorCallback<CheckPromotionFeedResult> callback);


    /**
     * The result is typed as Object, as for the comment delete, block and unblock calls.
     */
    @ThorApi(name = "feed.addPlayCount", scope = "ares", version = "1.0")
    void addPlayCount(FeedAuthorIdRequest param,
            ThorCallback<Object> callback);

    /**
     * Takes the same DelFeedCommentRequest as deleteComment and unblockComment.
     */
    @ThorApi(name = "feed.blockComment", scope = "ares", version = "1.0")
    void blockComment(DelFeedCommentRequest param,
            ThorCallback<Object> callback);



    /**
     * 通过itemId，获取有关的feeds列表
     */
    @ThorApi(name = "feed.recFeedsByItem", scope = "feedserver", version = "1.0")
    void getRecFeedsByItem(Map<String, Object> params, ThorCallback<RecFeedsByItemResponse> callback);

    /**
     * Reverses blockComment with the same request type.
     */
    @ThorApi(name = "feed.unblockComment", scope = "ares", version = "1.0")
    void unblockComment(DelFeedCommentRequest param, ThorCallback<Object> callback);


    /**
     * 获取相似的推荐feeds
     */
    @ThorApi(name = "feed.similarRecFeeds", scope = "feedserver", version = "1.0")
    void getSimilarRecFeeds(Map<String, Object> params, ThorCallback<RecFeedsResponse> callback);


    /**
     * 获取热门推荐feeds
     */
    @ThorApi(name = "feed.hotRecommendFeeds", scope = "feedserver", version = "1.0")
    void getHotRecommendFeeds(Map<String, Object> params, ThorCallback<RecFeedsResponse> callback);


    /**
     * 获取试玩卡数据
     */
    @ThorApi(name = "toybox.playcard", scope = "feedserver", version = "1.0")
    void getPlayCard(Map<String, String> params, ThorCallback<PlayCardResponse> callback);


    /**
     * Untyped map in and out, so field names are not checked at compile time.
     */
    @ThorApi(name = "feed.addSellerRelay", scope = "feedserver", version = "1.0")
    void addSellerRelay(Map<String, String> params, ThorCallback<Map<String, Object>> callback);

    /**
     * 点赞-设置点赞
     */
    @ThorApi(name = "like", scope = "interactcenter", version = "1.0")
    void like(Map<String, String> param, ThorCallback<Boolean> callback);
    /**
     * Counterpart of like with the same parameter and result shape.
     */
    @ThorApi(name = "unlike", scope = "interactcenter", version = "1.0")
    void unlike(Map<String, String> param, ThorCallback<Boolean> callback);


    /**
     * Untyped map in and out, in scope feedserver.
     */
    @ThorApi(name = "feed.top", scope = "feedserver", version = "1.0")
    void getTopFeed(Map<String, String> params, ThorCallback<Map<String, Object>> callback);

}
