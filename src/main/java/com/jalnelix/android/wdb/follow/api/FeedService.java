/*
 * Declares Thor calls for the follow channel, each bound to a remote API name, a scope and a
 * version by @ThorApi. Methods that return ThorResult give back their result directly and report
 * failure by throwing ThorException. Methods that return void deliver their result to a
 * ThorCallback. FollowApiClient obtains the implementation from ThorManager and picks the method
 * to call. In that picking, getShopFocusToast and getSimilarSpecialShops share
 * FollowBaeShopIdRequest, so FollowApiClient tells them apart by the callback's result type.
 */
package com.jalnelix.android.wdb.follow.api;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.BuyItemsResult;
import com.jalnelix.android.wdb.follow.model.FollowFeedBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowFocusToastModel;
import com.jalnelix.android.wdb.follow.model.FollowHqShopListBean;
import com.jalnelix.android.wdb.follow.model.FollowMPRecFeedResponse;
import com.jalnelix.android.wdb.follow.model.FollowNewUserShopBean;
import com.jalnelix.android.wdb.follow.model.FollowOftenShopsBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopItemBean;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecResult;
import com.jalnelix.android.wdb.follow.model.FollowTabListBean;
import com.jalnelix.android.wdb.follow.model.ShopPraiseCountDo;
import com.jalnelix.android.wdb.follow.model.WaterMarkShopBean;
import com.jalnelix.android.wdb.follow.request.BaseShopRequest;
import com.jalnelix.android.wdb.follow.request.FeelFlowRequest;
import com.jalnelix.android.wdb.follow.request.FollowBaeShopIdRequest;
import com.jalnelix.android.wdb.follow.request.FollowBasePageRequest;
import com.jalnelix.android.wdb.follow.request.FollowFeedTipsCardRequest;
import com.jalnelix.android.wdb.follow.request.FollowHqShopRequest;
import com.jalnelix.android.wdb.follow.request.FollowListShopRequest;
import com.jalnelix.android.wdb.follow.request.ShopPraiseCountRequest;
import com.jalnelix.android.wdb.follow.request.SpecialShopListRequest;

import java.util.Map;

/**
 * 关注频道的接口（AresService 之外的部分）
 */
public interface FeedService {

    /**
     * The main follow feed, at version 1.10. The next two flows use the same request and result
     * types.
     */
    @ThorApi(name = "my.follow", scope = "ares", version = "1.10")
    ThorResult<FollowFeedBeanVap> getFeedFlow(FeelFlowRequest request) throws ThorException;

    @ThorApi(name = "my.newUserFollow", scope = "ares", version = "1.0")
    ThorResult<FollowFeedBeanVap> getNewUserFeedFlow(FeelFlowRequest request) throws ThorException;

    @ThorApi(name = "my.oftenVisitFollow", scope = "ares", version = "1.0")
    ThorResult<FollowFeedBeanVap> getOftenVisitFeedFlow(FeelFlowRequest request) throws ThorException;

    /**
     * Returns the result directly, so the caller waits for it.
     */
    @ThorApi(name = "feed.hotTagFeeds", scope = "ares", version = "1.0")
    ThorResult<BaseFeedListData> getTagFeedList(FollowBasePageRequest request) throws ThorException;

    /**
     * Favourite shops, paged by a SpecialShopListRequest. This request type is the same one
     * FollowApiClient routes to AresService's special-shop list.
     */
    @ThorApi(name = "feed.getFavouriteShops", scope = "ares", version = "1.0")
    ThorResult<FollowOftenShopsBean> getOftenShops(SpecialShopListRequest request) throws ThorException;

    /**
     * Takes no parameters and returns directly.
     */
    @ThorApi(name = "my.recommendShops", scope = "ares", version = "1.0")
    ThorResult<FollowRecShopItemBean> getRecShops() throws ThorException;

    /** 优质店铺（未登录的关注页、优质店铺页）：分类与各分类下的店铺 */
    @ThorApi(name = "shop.queryHqShops", scope = "ares", version = "1.0")
    ThorResult<FollowHqShopListBean> queryHqShops(FollowHqShopRequest request) throws ThorException;

    /**
     * This and every method below deliver their result to a callback.
     */
    @ThorApi(name = "feed.baseFeeds", scope = "ares", version = "1.0")
    void getBaseFeeds(FollowBasePageRequest request, ThorCallback<BaseFeedListData> callback);

    @ThorApi(name = "my.followTabs", scope = "ares", version = "1.0")
    void getTabList(ThorCallback<FollowTabListBean> callback);

    @ThorApi(name = "shop.getShopInfo", scope = "ares", version = "1.0")
    void getShopInfo(BaseShopRequest request, ThorCallback<WaterMarkShopBean> callback);

    /**
     * Called by FollowApiClient.execute for a ShopPraiseCountRequest.
     */
    @ThorApi(name = "shop.getPraiseCount", scope = "ares", version = "1.0")
    void getShopPraiseCount(ShopPraiseCountRequest request, ThorCallback<ShopPraiseCountDo> callback);

    /**
     * Shares its request type with getSimilarSpecialShops. FollowApiClient picks this one only
     * when the callback's result type is FollowFocusToastModel.
     */
    @ThorApi(name = "shop.getFocusToast", scope = "ares", version = "1.0")
    void getShopFocusToast(FollowBaeShopIdRequest request, ThorCallback<FollowFocusToastModel> callback);

    /**
     * The target of FollowApiClient.execute for any FollowBasePageRequest that no earlier branch
     * matched.
     */
    @ThorApi(name = "feed.recommendFavouriteShops", scope = "ares", version = "1.0")
    void getRecommendSpecialShops(FollowBasePageRequest request, ThorCallback<FollowSpecialShopRecResult> callback);

    /**
     * The default choice for a FollowBaeShopIdRequest in FollowApiClient.execute, and the same
     * result type as getRecommendSpecialShops.
     */
    @ThorApi(name = "feed.similarFavouriteShops", scope = "ares", version = "1.0")
    void getSimilarSpecialShops(FollowBaeShopIdRequest request, ThorCallback<FollowSpecialShopRecResult> callback);

    @ThorApi(name = "feed.newUserShops", scope = "ares", version = "1.0")
    void getNewUserShops(FollowListShopRequest request, ThorCallback<FollowNewUserShopBean> callback);

    /** 图文详情页：商品的买家体验卡片 */
    @ThorApi(name = "feed.recommendCards", scope = "ares", version = "1.0")
    void getRecommendCards(FollowFeedTipsCardRequest request, ThorCallback<FollowMPRecFeedResponse> callback);

    /** 图文详情页：没有商品时的兜底买家体验卡片 */
    @ThorApi(name = "feed.fallbackFeeds", scope = "ares", version = "1.0")
    void getFallbackFeeds(Map<String, String> params, ThorCallback<FollowMPRecFeedResponse> callback);

    /** 买过的商品（page, pageSize） */
    @ThorApi(name = "feed.getBuyItems", scope = "ares", version = "1.0")
    void getBuyItems(Map<String, String> params, ThorCallback<BuyItemsResult> callback);
}
