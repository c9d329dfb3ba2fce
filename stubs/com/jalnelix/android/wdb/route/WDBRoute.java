/*
 * Stand-in for the host app's router (com.jalnelix.android.wdb.route), which is not served: the named routes the
 * module uses. Each opens its route through RouteUtils: this module's screens start their activity with the
 * parameters (a Map or a Bundle) as extras; the other apps' pages start an ACTION_VIEW intent.
 */
package com.jalnelix.android.wdb.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class WDBRoute {

    public static void homeTop(Context context, String tab) {
        home(context, tab);
    }

    public static void home(Context context, String tab) {
        Intent intent = open(context, tab, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        RouteUtils.start(context, intent, null);
    }

    @SuppressWarnings("unchecked")
    private static Intent open(Context context, String name, Object params) {
        String url = RouteUtils.getRouteURL(name, params instanceof Map ? (Map<String, ?>) params : null);
        return RouteUtils.intent(context, url, params instanceof Bundle ? (Bundle) params : null);
    }

    private static void route(Context context, String name, Object params, Integer requestCode) {
        RouteUtils.start(context, open(context, name, params), requestCode);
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

    public static void feedCommentDetail(Context context, Object params) {
        route(context, "feed_comment", params, null);
    }

    public static void feedCommentReplyDetail(Context context, Object params) {
        route(context, "feed_comment_reply", params, null);
    }

    public static void imChatDetail(Context context, Object params, Integer requestCode) {
        route(context, "im_chat", params, requestCode);
    }

    public static void commentImage(Context context, Object params) {
        route(context, "comment_image", params, null);
    }

    public static void feedTagDetail(Context context, Object params) {
        route(context, "feed_tag_detail", params, null);
    }

    public static void personFeedList(Context context, Object params) {
        route(context, "person_feed_list", params, null);
    }
}
