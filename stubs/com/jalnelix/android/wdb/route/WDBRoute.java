/*
 * Stand-in for the host app's router (com.jalnelix.android.wdb.route), which is not served: the named routes the
 * module uses. Each opens its route through RouteUtils: this module's screens start their activity with the
 * parameters (a Map or a Bundle) as extras; the other apps' pages start an ACTION_VIEW intent.
 */
package com.jalnelix.android.wdb.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class WDBRoute {

    public static void homeTop(Context context, String tab) {
        home(context, tab);
    }

    public static void home(Context context, String tab) {
        RouteUtils.route(context, RouteUtils.getRouteURL(tab), null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, null, null);
    }

    @SuppressWarnings("unchecked")
    private static void route(Context context, String name, Object params, Integer requestCode) {
        String url = RouteUtils.getRouteURL(name, params instanceof Map ? (Map<String, ?>) params : null);
        RouteUtils.route(context, url, null, null, params instanceof Bundle ? (Bundle) params : null, requestCode);
    }

    public static void goodsDetail(Context context, Object params) {
        route(context, "goods_detail", params, null);
    }

    public static void shopDetail(Context context, Object params) {
        route(context, "shop_detail", params, null);
    }

    public static void navToFeedDetail(Context context, Object params) {
        route(context, "feed_detail", params, null);
    }

    public static void feedCommentReplyDetail(Context context, Object params) {
        route(context, "feed_comment_reply", params, null);
    }

    public static void imChatDetail(Context context, Object params, Integer requestCode) {
        route(context, "im_chat", params, requestCode);
    }

    public static void dynamicImage(Context context, Bundle params, int requestCode) {
        route(context, "dynamic_image", params, requestCode);
    }

    public static void commentImage(Context context, Bundle params) {
        route(context, "dynamic_image", params, null);
    }

    public static void dynamicImagePreview(Context context, Bundle params) {
        route(context, "feed_image_preview", params, null);
    }

    public static void feedTagDetail(Context context, Object params) {
        route(context, "feed_tag_detail", params, null);
    }

    public static void feedCommentDetail(Context context, Object params) {
        route(context, "feed_comment_detail", params, null);
    }

    public static void personFeedList(Context context, Object params) {
        route(context, "person_feed_list", params, null);
    }

    public static void feedDisDetail(Context context, Object params) {
        route(context, "feed_dis_detail", params, null);
    }

    public static void feedActivityDetail(Context context, Object params) {
        route(context, "feed_activity_detail", params, null);
    }

    public static void personalProfile(Context context, String userId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        route(context, "personal_profile", params, null);
    }

    public static void releaseDynamic(Context context, Map<String, String> params) {
        route(context, "dynamic/feed_img_send", params, null);
    }

    public static void chooseActivity(Context context, Bundle params, int requestCode) {
        route(context, "dynamic/choose_activity", params, requestCode);
    }

    public static void selectSellerNote(Context context) {
        route(context, "dynamic/select_seller_note", null, null);
    }

    public static void selectGoodsLink(Context context, Bundle params, int requestCode) {
        route(context, "dynamic/select_goods_link", params, requestCode);
    }

    public static void selectTags(Context context, Bundle params, int requestCode) {
        route(context, "dynamic/select_tags", params, requestCode);
    }

    public static void searchGoodsResultInShopResult(Context context, Bundle params, int requestCode) {
        route(context, "search_goods_in_shop_result", params, requestCode);
    }

    public static void releaseActivity(Context context, Bundle params) {
        route(context, "release_activity", params, null);
    }
}
