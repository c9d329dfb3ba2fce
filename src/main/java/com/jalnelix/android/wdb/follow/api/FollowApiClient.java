/*
 * A shared single instance that is the follow module's entry point for network calls. Each call
 * goes either to AresService, from ThorService, or to FeedService, from ThorManager. Typed methods
 * forward one request to one API. execute picks the API from the runtime class of a request
 * object. Where one request type serves two APIs, the type argument of the callback's class
 * decides. Most methods deliver through a callback. getOftenShops, getRecShops and queryHqShops
 * instead return their result directly and throw ThorException.
 */
package com.jalnelix.android.wdb.follow.api;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.AddFeedSuccessBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.BuyItemsResult;
import com.jalnelix.android.wdb.follow.model.DiscountActivityBean;
import com.jalnelix.android.wdb.follow.model.FavProductBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedDetailParam;
import com.jalnelix.android.wdb.follow.model.FeedItemsResult;
import com.jalnelix.android.wdb.follow.model.FocusTagDetail;
import com.jalnelix.android.wdb.follow.model.FollowFocusToastModel;
import com.jalnelix.android.wdb.follow.model.FollowItemInShopResult;
import com.jalnelix.android.wdb.follow.model.FollowHqShopListBean;
import com.jalnelix.android.wdb.follow.model.FollowNewUserShopBean;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopItemBean;
import com.jalnelix.android.wdb.follow.model.FollowTabListBean;
import com.jalnelix.android.wdb.follow.model.GetFavProductRequest;
import com.jalnelix.android.wdb.follow.model.GroupActivityBean;
import com.jalnelix.android.wdb.follow.model.ItemRiskBean;
import com.jalnelix.android.wdb.follow.model.ReduceActivityBean;
import com.jalnelix.android.wdb.follow.model.RespGetUserFeedsResult;
import com.jalnelix.android.wdb.follow.model.VideoInfoModel;
import com.jalnelix.android.wdb.follow.model.WaterMarkShopBean;
import com.jalnelix.android.wdb.follow.request.AddDiscountRequest;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.AddFullCutRequest;
import com.jalnelix.android.wdb.follow.request.AddGrouponRequest;
import com.jalnelix.android.wdb.follow.request.BaseShopRequest;
import com.jalnelix.android.wdb.follow.request.FeedCommentsRequest;
import com.jalnelix.android.wdb.follow.request.FeedItemsQueryParam;
import com.jalnelix.android.wdb.follow.request.FeedSearchByTagRequest;
import com.jalnelix.android.wdb.follow.request.FollowBaeShopIdRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.FollowBuyerTipRequest;
import com.jalnelix.android.wdb.follow.request.FollowHqShopRequest;
import com.jalnelix.android.wdb.follow.request.FollowListShopRequest;
import com.jalnelix.android.wdb.follow.request.FollowReqItemInShopParam;
import com.jalnelix.android.wdb.follow.request.FollowUpdateAndDiscountRequest;
import com.jalnelix.android.wdb.follow.request.GetSellerNoteRequest;
import com.jalnelix.android.wdb.follow.request.ItemRiskRequest;
import com.jalnelix.android.wdb.follow.request.PostBuyerTipRequest;
import com.jalnelix.android.wdb.follow.request.PostVideoRequest;
import com.jalnelix.android.wdb.follow.request.PublishSellerNoteRequest;
import com.jalnelix.android.wdb.follow.request.ReqGetUserFeedsParam;
import com.jalnelix.android.wdb.follow.request.ShopPraiseCountRequest;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.request.VideoParseRequest;
import com.jalnelix.android.wdb.follow.thor.AresService;
import com.jalnelix.android.wdb.follow.thor.ThorService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * FollowApiClient
 *
 * @description 关注模块的网络请求入口：按请求参数的类型调用 AresService / FeedService 的接口
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FollowApiClient {
    private static final FollowApiClient INSTANCE = new FollowApiClient();

    public static FollowApiClient getInstance() {
        return INSTANCE;
    }

    // The service object is looked up on every call, not stored.
    private AresService ares() {
        return ThorService.getAresThorServer();
    }

    // The service is resolved from ThorManager on each use.
    private FeedService feed() {
        return ThorManager.getInstance().getService(FeedService.class);
    }

    /**
     * 按请求参数的类型（同一参数对应多个接口时再按回调的结果类型）选择接口
     */
    public void execute(Object request, ThorCallback callback) {
        // The checks run in order and the first match wins. A request class that extends another
        // listed class goes to whichever branch comes first.
        if (request instanceof GetSellerNoteRequest) {
            ares().getShopDiary((GetSellerNoteRequest) request, callback);
        } else if (request instanceof PublishSellerNoteRequest) {
            ares().addSellerNote((PublishSellerNoteRequest) request, callback);
        } else if (request instanceof FollowBuyerTipRequest) {
            ares().getBuyerTipsFeed((FollowBuyerTipRequest) request, callback);
        } else if (request instanceof PostBuyerTipRequest) {
            ares().postBuyerTipFeed((PostBuyerTipRequest) request, callback);
        } else if (request instanceof ShopPraiseCountRequest) {
            feed().getShopPraiseCount((ShopPraiseCountRequest) request, callback);
        } else if (request instanceof FollowUpdateAndDiscountRequest) {
            ares().getShopUpdates((FollowUpdateAndDiscountRequest) request, callback);
        } else if (request instanceof SpecialShopListRequest) {
            ares().getSpecialShops((SpecialShopListRequest) request, callback);
        } else if (request instanceof SubCommentsRequest) {
            ares().getSubComments((SubCommentsRequest) request, callback);
        } else if (request instanceof AddFeedCommentRequest) {
            ares().addFeedComment((AddFeedCommentRequest) request, callback);
        } else if (request instanceof FollowBaeShopIdRequest) {
            // Only a callback typed for FollowFocusToastModel reaches the focus toast API. Every
            // other callback, including one whose type cannot be read, gets similar shops.
            if (resultType(callback) == FollowFocusToastModel.class) {
                feed().getShopFocusToast((FollowBaeShopIdRequest) request, callback);
            } else {
                feed().getSimilarSpecialShops((FollowBaeShopIdRequest) request, callback);
            }
        } else if (request instanceof FollowBasePageRequest) {
            // Any FollowBasePageRequest that no earlier branch matched is routed here to
            // recommended special shops.
            feed().getRecommendSpecialShops((FollowBasePageRequest) request, callback);
        } else {
            // A null request matches no instanceof check and ends here with the message "no API
            // for null".
            throw new IllegalArgumentException("no API for " + request);
        }
    }

    public void sendRequest(Object request, ThorCallback callback) {
        // Identical to execute.
        execute(request, callback);
    }

    private static Type resultType(ThorCallback callback) {
        // This reads the type argument declared on the callback's generic superclass, so it can
        // only be read when the callback's class directly extends a parameterized type. For
        // example, if that superclass's first argument is FocusTagDetail, it returns
        // FocusTagDetail.class. A superclass that is not parameterized gives null, and an argument
        // that is itself generic gives a ParameterizedType, which never equals a Class in the
        // checks that call this.
        Type type = callback.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }

    public void getFeedDetail(FeedDetailParam param, ThorCallback<JSONObject> callback) {
        ares().getFeedDetail(param, callback);
    }

    public void getUserFeeds(ReqGetUserFeedsParam param, ThorCallback<RespGetUserFeedsResult> callback) {
        ares().feedGetUserFeed(param, callback);
    }

    /**
     * 话题详情（FocusTagDetail）或话题下的动态列表
     */
    public void searchFeedByTag(FeedSearchByTagRequest request, ThorCallback callback) {
        // A callback typed for FocusTagDetail gets the tag detail. Any other callback, or one
        // whose type is unreadable, gets the tag's feed list.
        if (resultType(callback) == FocusTagDetail.class) {
            ares().getTagDetail(request, callback);
        } else {
            ares().getFeedByTag(request, callback);
        }
    }

    // Same API as the SubCommentsRequest branch of execute, but with the result type checked at
    // compile time.
    public void getSubComments(SubCommentsRequest request, ThorCallback<FeedCommentsBean> callback) {
        ares().getSubComments(request, callback);
    }

    public void getFeedComments(FeedCommentsRequest request, ThorCallback<FeedCommentsBean> callback) {
        ares().getFeedComment(request, callback);
    }

    public void getBlockComments(FeedCommentsRequest request, ThorCallback<FeedCommentsBean> callback) {
        // Shares its request type with getFeedComments, but returns blocked comments.
        ares().getListBlockedComment(request, callback);
    }

    public void addComment(AddFeedCommentRequest request, ThorCallback<AddFeedCommentBean> callback) {
        ares().addFeedComment(request, callback);
    }

    // The three activity-publish methods all report an AddFeedSuccessBean.
    public void addDiscountFeed(AddDiscountRequest request, ThorCallback<AddFeedSuccessBean> callback) {
        ares().addDiscount(request, callback);
    }

    public void addFullCutFeed(AddFullCutRequest request, ThorCallback<AddFeedSuccessBean> callback) {
        ares().addFullCut(request, callback);
    }

    public void addGrouponFeed(AddGrouponRequest request, ThorCallback<AddFeedSuccessBean> callback) {
        ares().addGroupon(request, callback);
    }

    public void postVideo(PostVideoRequest request, ThorCallback<Map<String, Object>> callback) {
        ares().postVideoDynamic(request, callback);
    }

    public void parseVideo(VideoParseRequest request, ThorCallback<VideoInfoModel> callback) {
        ares().parseVideo(request, callback);
    }

    // These three activity lists share FollowBasePageRequest. Because they are separate methods,
    // execute's fallback to recommended shops does not affect them.
    public void requestDiscountList(FollowBasePageRequest request, ThorCallback<DiscountActivityBean> callback) {
        ares().getDiscountActivity(request, callback);
    }

    public void requestReduceList(FollowBasePageRequest request, ThorCallback<ReduceActivityBean> callback) {
        ares().getReduceActivity(request, callback);
    }

    public void requestGroupList(FollowBasePageRequest request, ThorCallback<GroupActivityBean> callback) {
        ares().getGroupActivity(request, callback);
    }

    // Shop list for new users, served by FeedService.
    public void requestShopList(FollowListShopRequest request, ThorCallback<FollowNewUserShopBean> callback) {
        feed().getNewUserShops(request, callback);
    }

    public void requestShopInfo(BaseShopRequest request, ThorCallback<WaterMarkShopBean> callback) {
        feed().getShopInfo(request, callback);
    }

    public void getBaseFeeds(FollowBasePageRequest request, ThorCallback<BaseFeedListData> callback) {
        feed().getBaseFeeds(request, callback);
    }

    public void getTabList(ThorCallback<FollowTabListBean> callback) {
        feed().getTabList(callback);
    }

    // Returns directly and lets ThorException reach the caller.
    public ThorResult<FollowOftenShopsBean> getOftenShops(SpecialShopListRequest request) throws ThorException {
        return feed().getOftenShops(request);
    }

    public ThorResult<FollowRecShopItemBean> getRecShops() throws ThorException {
        return feed().getRecShops();
    }

    /** 店铺可发动态的商品 */
    public void getFeedItems(FeedItemsQueryParam param, ThorCallback<FeedItemsResult> callback) {
        // Products the shop can attach to a post, from AresService.
        ares().feedGetFeedItems(param, callback);
    }

    /** 收藏的商品 */
    public void getFavProducts(GetFavProductRequest request, ThorCallback<FavProductBean> callback) {
        ares().getCollectItems(request, callback);
    }

    /** 买过的商品 */
    public void getBuyItems(Map<String, String> params, ThorCallback<BuyItemsResult> callback) {
        // Paging arguments go in the string map as page and pageSize.
        feed().getBuyItems(params, callback);
    }

    /** 店内搜索商品 */
    public void getShopItems(FollowReqItemInShopParam param, ThorCallback<FollowItemInShopResult> callback) {
        ares().searchItemInShop(param, callback);
    }

    /** 商品风控 */
    public void checkItemRisk(ItemRiskRequest request, ThorCallback<ItemRiskBean> callback) {
        ares().checkItemRisk(request, callback);
    }

    // The high-quality shop query, which also returns directly.
    public ThorResult<FollowHqShopListBean> queryHqShops(FollowHqShopRequest request) throws ThorException {
        return feed().queryHqShops(request);
    }
}
