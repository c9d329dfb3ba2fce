/*
 * Declares the calls the follow module makes through the Thor protocol layer. Each method carries
 * a @ThorApi annotation giving an API name, a scope and a version string. Each takes at most one
 * request object and hands its result to a typed ThorCallback instead of returning it. The
 * interface has no implementation here: ThorService looks one up from ThorManager by passing
 * AresService.class, so callers get it from getAresThorServer() and then invoke a method with a
 * request and a callback. Most calls use scope "ares"; getBuyerTipsFeed uses "community", addMedia
 * "media" and getVideoPublicUrl "vimg".
 */
package com.jalnelix.android.wdb.follow.thor;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.AddFeedSuccessBean;
import com.jalnelix.android.wdb.follow.model.AddSellerNoteBean;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.CanAddFeedBean;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedParam;
import com.jalnelix.android.wdb.follow.model.CheckPromotionFeedResult;
import com.jalnelix.android.wdb.follow.model.CheckVPointBean;
import com.jalnelix.android.wdb.follow.model.DeleteFeedParam;
import com.jalnelix.android.wdb.follow.model.DiscountActivityBean;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedDetailParam;
import com.jalnelix.android.wdb.follow.model.FeedItemsResult;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.FeedRecShopsBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoAddRequest;
import com.jalnelix.android.wdb.follow.model.FocusBeanVap;
import com.jalnelix.android.wdb.follow.model.FocusTagDetail;
import com.jalnelix.android.wdb.follow.model.FollowExploreBean;
import com.jalnelix.android.wdb.follow.model.FollowFeedBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowShopGroups;
import com.jalnelix.android.wdb.follow.model.GetFavProductRequest;
import com.jalnelix.android.wdb.follow.model.GroupActivityBean;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.model.QueryVideoResultBean;
import com.jalnelix.android.wdb.follow.model.ReduceActivityBean;
import com.jalnelix.android.wdb.follow.model.RespGetUserFeedsResult;
import com.jalnelix.android.wdb.follow.model.ShopOwnerNoteItem;
import com.jalnelix.android.wdb.follow.model.ShowGuideBean;
import com.jalnelix.android.wdb.follow.model.VideoInfoModel;
import com.jalnelix.android.wdb.follow.model.WeiShopUpdateAndDiscountVapModel;
import com.jalnelix.android.wdb.follow.request.AddDiscountRequest;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.AddFeedParam;
import com.jalnelix.android.wdb.follow.request.AddFullCutRequest;
import com.jalnelix.android.wdb.follow.request.AddGrouponRequest;
import com.jalnelix.android.wdb.follow.request.CheckVPointRequest;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.FeedCommentsRequest;
import com.jalnelix.android.wdb.follow.request.FeedItemsQueryParam;
import com.jalnelix.android.wdb.follow.request.FeedLikeParam;
import com.jalnelix.android.wdb.follow.request.FeedSearchByTagRequest;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.FollowBuyerTipRequest;
import com.jalnelix.android.wdb.follow.request.FollowReqItemInShopParam;
import com.jalnelix.android.wdb.follow.request.FollowUpdateAndDiscountRequest;
import com.jalnelix.android.wdb.follow.request.GetSellerNoteRequest;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;
import com.jalnelix.android.wdb.follow.request.PostBuyerTipRequest;
import com.jalnelix.android.wdb.follow.request.PostVideoRequest;
import com.jalnelix.android.wdb.follow.request.PublishSellerNoteRequest;
import com.jalnelix.android.wdb.follow.request.QueryVideoUrlRequest;
import com.jalnelix.android.wdb.follow.request.ReqGetUserFeedsParam;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.request.VideoParseRequest;

import java.util.List;
import java.util.Map;

/**
 * The androidx RestrictTo LIBRARY scope makes lint flag any use of this interface from outside its
 * own library, which also holds ThorService, the accessor for the implementation.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AresService {

    /**
     * addFeed, postVideoDynamic and postBuyerTipFeed all return an untyped Map<String, Object>, so
     * callers read entries by key and cast the values themselves.
     */
    @ThorApi(name = "feed.addFeed", scope = "ares", version = "1.0")
    void addFeed(AddFeedParam request, ThorCallback<Map<String, Object>> callback);

    /**
     * deleteFeed reports only a success flag through BoolSuccessResult, the same result type used
     * by shieldUserFeed and addMedia.
     */
    @ThorApi(name = "feed.deleteFeed", scope = "ares", version = "1.0")
    void deleteFeed(DeleteFeedParam request, ThorCallback<BoolSuccessResult> callback);

    /**
     * addDiscount, addFullCut and addGroupon each take their own request type but share
     * AddFeedSuccessBean as the result, so one result handler can serve all three.
     */
    @ThorApi(name = "feed.addDiscount", scope = "ares", version = "1.0")
    void addDiscount(AddDiscountRequest request, ThorCallback<AddFeedSuccessBean> callback);

    @ThorApi(name = "feed.addFullCut", scope = "ares", version = "1.0")
    void addFullCut(AddFullCutRequest request, ThorCallback<AddFeedSuccessBean> callback);

    @ThorApi(name = "feed.addGroupon", scope = "ares", version = "1.0")
    void addGroupon(AddGrouponRequest request, ThorCallback<AddFeedSuccessBean> callback);

    @ThorApi(name = "feed.addComment", scope = "ares", version = "1.0")
    void addFeedComment(AddFeedCommentRequest params, ThorCallback<AddFeedCommentBean> callback);

    /**
     * getFeedByTag and getTagDetail send the same FeedSearchByTagRequest at version "1.5" but to
     * different API names, returning FocusBeanVap and FocusTagDetail respectively.
     */
    @ThorApi(name = "feed.getTagFeed", scope = "ares", version = "1.5")
    void getFeedByTag(FeedSearchByTagRequest request, ThorCallback<FocusBeanVap> callback);

    @ThorApi(name = "feed.getUserFeed", scope = "ares", version = "1.7")
    void feedGetUserFeed(ReqGetUserFeedsParam request, ThorCallback<RespGetUserFeedsResult> callback);

    /**
     * shieldUserFeed and addPlayCount both take only a FeedAuthorIdRequest; addPlayCount's
     * callback is typed Object, so its payload has no typed fields.
     */
    @ThorApi(name = "feed.shieldUserFeed", scope = "ares", version = "1.0")
    void shieldUserFeed(FeedAuthorIdRequest request, ThorCallback<BoolSuccessResult> callback);

    @ThorApi(name = "feed.addPlayCount", scope = "ares", version = "1.0")
    void addPlayCount(FeedAuthorIdRequest request, ThorCallback<Object> callback);

    /**
     * The version is a string, so "1.1" here and "1.10" on getFeedFlow are distinct values;
     * written as a number, 1.10 would lose its trailing zero and equal 1.1.
     */
    @ThorApi(name = "feed.like", scope = "ares", version = "1.1")
    void feedLike(FeedLikeParam request, ThorCallback<FeedLikeResultVAP> callback);

    /**
     * getFeedRecommond, getFeedRecommendTags, feedRecommendShop, feedExplore and the three shop
     * activity queries all take the shared FollowBasePageRequest and differ only in API name and
     * result type.
     */
    @ThorApi(name = "feed.recommend", scope = "ares", version = "1.0")
    void getFeedRecommond(FollowBasePageRequest request, ThorCallback<FollowFeedBeanVap> callback);

    /**
     * getFeedRecommendTags and feedExplore return the same FollowExploreBean from two different
     * APIs, feed.recommendTags and feed.explore.
     */
    @ThorApi(name = "feed.recommendTags", scope = "ares", version = "1.0")
    void getFeedRecommendTags(FollowBasePageRequest request, ThorCallback<FollowExploreBean> callback);

    /**
     * The Java name differs from the API name: postVideoDynamic calls feed.addFeedVideo.
     */
    @ThorApi(name = "feed.addFeedVideo", scope = "ares", version = "1.0")
    void postVideoDynamic(PostVideoRequest request, ThorCallback<Map<String, Object>> callback);

    @ThorApi(name = "feed.recommendShop", scope = "ares", version = "1.0")
    void feedRecommendShop(FollowBasePageRequest request, ThorCallback<FeedRecShopsBean> callback);

    /**
     * Buyer tips are written here through feed.addBuyerExper in scope "ares", while
     * getBuyerTipsFeed reads through buyerExperience.read in scope "community".
     */
    @ThorApi(name = "feed.addBuyerExper", scope = "ares", version = "1.0")
    void postBuyerTipFeed(PostBuyerTipRequest request, ThorCallback<Map<String, Object>> callback);

    @ThorApi(name = "feed.getTagDetail", scope = "ares", version = "1.5")
    void getTagDetail(FeedSearchByTagRequest request, ThorCallback<FocusTagDetail> callback);

    /**
     * Takes only a callback; despite the method name, the API called is feed.getUserConfig, which
     * yields a CanAddFeedBean.
     */
    @ThorApi(name = "feed.getUserConfig", scope = "ares", version = "1.0")
    void feedCanAddVideo(ThorCallback<CanAddFeedBean> callback);

    /**
     * getFeedDetail yields a raw fastjson JSONObject rather than a model bean, so its fields are
     * read by key and are not checked at compile time.
     */
    @ThorApi(name = "feed.getDetail", scope = "ares", version = "1.2")
    void getFeedDetail(FeedDetailParam request, ThorCallback<JSONObject> callback);

    /**
     * The callback receives the nested type BuyerHeartFeedFlowBean.BuyerHeartExper, not the outer
     * BuyerHeartFeedFlowBean.
     */
    @ThorApi(name = "buyerExperience.read", scope = "community", version = "1.0")
    void getBuyerTipsFeed(FollowBuyerTipRequest params, ThorCallback<BuyerHeartFeedFlowBean.BuyerHeartExper> callback);

    /**
     * Takes only a callback, as do feedCanAddVideo and getFollowShops.
     */
    @ThorApi(name = "feed.isShowGuide", scope = "ares", version = "1.0")
    void feedIsShowGuide(ThorCallback<ShowGuideBean> callback);

    @ThorApi(name = "feed.explore", scope = "ares", version = "1.0")
    void feedExplore(FollowBasePageRequest request, ThorCallback<FollowExploreBean> callback);

    /**
     * getShopUpdates uses its own FollowUpdateAndDiscountRequest rather than the shared paging
     * request, at version "1.2".
     */
    @ThorApi(name = "shop.getShopUpdates", scope = "ares", version = "1.2")
    void getShopUpdates(FollowUpdateAndDiscountRequest request, ThorCallback<WeiShopUpdateAndDiscountVapModel> callback);

    /**
     * For the three shop activity queries, the method and API names diverge: getDiscountActivity
     * calls shop.getDiscountItems, getGroupActivity calls shop.getGroupon and getReduceActivity
     * calls shop.getFullCut.
     */
    @ThorApi(name = "shop.getDiscountItems", scope = "ares", version = "1.0")
    void getDiscountActivity(FollowBasePageRequest request, ThorCallback<DiscountActivityBean> callback);

    @ThorApi(name = "shop.getGroupon", scope = "ares", version = "1.0")
    void getGroupActivity(FollowBasePageRequest request, ThorCallback<GroupActivityBean> callback);

    @ThorApi(name = "shop.getFullCut", scope = "ares", version = "1.0")
    void getReduceActivity(FollowBasePageRequest request, ThorCallback<ReduceActivityBean> callback);

    @ThorApi(name = "feed.getFeedItems", scope = "ares", version = "1.0")
    void feedGetFeedItems(FeedItemsQueryParam queryParam, ThorCallback<FeedItemsResult> callback);

    /**
     * addMedia is the only call in scope "media" and reports just a success flag through
     * BoolSuccessResult.
     */
    @ThorApi(name = "media.addMedia", scope = "media", version = "1.0")
    void addMedia(FeedVideoAddRequest addRequest, ThorCallback<BoolSuccessResult> callback);

    @ThorApi(name = "item.checkRisk", scope = "ares", version = "1.0")
    void checkItemRisk(ItemRiskRequest itemRiskRequest, ThorCallback<ItemRiskBean> callback);

    /**
     * getFeedFlow is bound to my.follow and returns the same FollowFeedBeanVap as
     * getFeedRecommond, so one model type covers both results.
     */
    @ThorApi(name = "my.follow", scope = "ares", version = "1.10")
    void getFeedFlow(FeelFlowRequest requeat, ThorCallback<FollowFeedBeanVap> callback);

    /**
     * getShopDiary is the only call whose callback receives a List directly, of ShopOwnerNoteItem,
     * instead of a wrapper bean.
     */
    @ThorApi(name = "shop.getShopDiary", scope = "ares", version = "1.0")
    void getShopDiary(GetSellerNoteRequest request, ThorCallback<List<ShopOwnerNoteItem>> callback);

    @ThorApi(name = "feed.addSellerNote", scope = "ares", version = "1.0")
    void addSellerNote(PublishSellerNoteRequest request, ThorCallback<AddSellerNoteBean> callback);

    @ThorApi(name = "collect.getCollectItems", scope = "ares", version = "1.0")
    void getCollectItems(GetFavProductRequest request, ThorCallback<FavProductBean> callback);

    @ThorApi(name = "shop.checkVPointItem", scope = "ares", version = "1.0")
    void checkVPointItem(CheckVPointRequest request, ThorCallback<CheckVPointBean> callback);

    /**
     * parseVideo calls feed.parseVideoUrl and yields a VideoInfoModel.
     */
    @ThorApi(name = "feed.parseVideoUrl", scope = "ares", version = "1.0")
    void parseVideo(VideoParseRequest parseRequest, ThorCallback<VideoInfoModel> callback);

    /**
     * getSubComments, getFeedComment and getListBlockedComment all yield FeedCommentsBean, so one
     * model type covers all three comment lists.
     */
    @ThorApi(name = "feed.getSubComment", scope = "ares", version = "1.0")
    void getSubComments(SubCommentsRequest request, ThorCallback<FeedCommentsBean> callback);

    @ThorApi(name = "feed.getComment", scope = "ares", version = "1.0")
    void getFeedComment(FeedCommentsRequest request, ThorCallback<FeedCommentsBean> callback);

    /**
     * The only call in scope "vimg"; unlike every other API name here, queryVideoPublicUrl has no
     * dotted prefix.
     */
    @ThorApi(name = "queryVideoPublicUrl", scope = "vimg", version = "1.0")
    void getVideoPublicUrl(QueryVideoUrlRequest request, ThorCallback<QueryVideoResultBean> callback);

    @ThorApi(name = "feed.checkPromotionCondition", scope = "ares", version = "1.0")
    void checkPromotionCondition(CheckPromotionFeedParam request, ThorCallback<CheckPromotionFeedResult> callback);

    /**
     * The method and API names differ: getSpecialShops calls feed.getFavouriteShops.
     */
    @ThorApi(name = "feed.getFavouriteShops", scope = "ares", version = "1.0")
    void getSpecialShops(SpecialShopListRequest request, ThorCallback<FollowOftenShopsBean> callback);

    @ThorApi(name = "my.followShops", scope = "ares", version = "1.0")
    void getFollowShops(ThorCallback<FollowShopGroups> callback);

    @ThorApi(name = "search.itemInShop", scope = "ares", version = "1.0")
    void searchItemInShop(FollowReqItemInShopParam request, ThorCallback<FollowItemInShopResult> callback);

    /**
     * deleteFeedComment, blockFeedComment and unblockComment all send a DelFeedCommentRequest and
     * receive an untyped Object, so the action is chosen only by which method is called.
     */
    @ThorApi(name = "feed.deleteComment", scope = "ares", version = "1.0")
    void deleteFeedComment(DelFeedCommentRequest request, ThorCallback<Object> callback);

    @ThorApi(name = "feed.blockComment", scope = "ares", version = "1.0")
    void blockFeedComment(DelFeedCommentRequest request, ThorCallback<Object> callback);

    @ThorApi(name = "feed.unblockComment", scope = "ares", version = "1.0")
    void unblockComment(DelFeedCommentRequest request, ThorCallback<Object> callback);

    /**
     * getListBlockedComment reuses the FeedCommentsRequest type of getFeedComment but calls
     * feed.listBlockedComment.
     */
    @ThorApi(name = "feed.listBlockedComment", scope = "ares", version = "1.0")
    void getListBlockedComment(FeedCommentsRequest request, ThorCallback<FeedCommentsBean> callback);
}
