/*
 * Stand-in for the host app's router (com.jalnelix.android.wdb.route), which is not served: a route URL is
 * wdb://<name>?<params>. A route to a screen of this module starts that activity with the route's parameters as
 * string extras (plus the given bundle), a screen marked @NavAuth only for a signed-in user; any other route or URL
 * starts an ACTION_VIEW intent for it and nothing more.
 */
package com.jalnelix.android.wdb.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnelix.login.WdLogin;
import com.weidian.android.lib.navcpt.NavAuth;

import java.util.HashMap;
import java.util.Map;

public class RouteUtils {
    private static final String SCHEME = "wdb";
    private static final String FOLLOW = "com.jalnelix.android.wdb.follow.activity.";
    /** The routes that open this module's screens. */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put("follow", FOLLOW + "FollowMainActivity");
        SCREENS.put("feed_dis_detail", FOLLOW + "FeedAttDisDetailActivity");
        SCREENS.put("dynamic_image", FOLLOW + "DynamicImageActivity");
        SCREENS.put("feed_image_preview", FOLLOW + "FollowImagePreActivity");
        SCREENS.put("feed_img_detail", FOLLOW + "FeedImgDetailActivity");
        SCREENS.put("full_item_video", FOLLOW + "FeedFullVideoActivity");
        SCREENS.put("dynamic/feed_img_send", FOLLOW + "ReleaseDynamicActivity");
        SCREENS.put("dynamic/feed_video_send", FOLLOW + "PostVideoActivity");
        SCREENS.put("dynamic/feed_content_send", FOLLOW + "PostBuyerTipsActivity");
        SCREENS.put("dynamic_video_parse", FOLLOW + "ChooseVideoActivity");
        SCREENS.put("dynamic/feed_send", FOLLOW + "FollowSendDynamicActivity");
        SCREENS.put("dynamic/circle_send", FOLLOW + "CircleSendEntranceActivity");
        SCREENS.put("dynamic/choose_activity", FOLLOW + "ChooseActivityActivity");
        SCREENS.put("dynamic/select_seller_note", FOLLOW + "SelectSellerNoteActivity");
        SCREENS.put("dynamic/select_goods_link", FOLLOW + "SelectGoodsLinkActivity");
        SCREENS.put("dynamic/select_tags", FOLLOW + "SelectTagsActivity");
        SCREENS.put("release_activity", FOLLOW + "ReleaseActivityActivity");
        SCREENS.put("search_goods_in_shop_result", FOLLOW + "FeedSearchItemInShopResultActivity");
        SCREENS.put("feed_multiple_items", FOLLOW + "MultipleActivity");
        SCREENS.put("feed_detail", FOLLOW + "DynamicDetailActivity");
        SCREENS.put("feed_comment_detail", FOLLOW + "FeedCommentDetailActivity");
        SCREENS.put("feed_comment_reply", FOLLOW + "FeedCommentReplyActivity");
        SCREENS.put("person_feed_list", FOLLOW + "PersonalFeedListActivity");
        SCREENS.put("dynamic/follow_shop_feeds", FOLLOW + "PersonalFeedListActivity");
        SCREENS.put("feed_activity_detail", FOLLOW + "FeedActivityDetailActivity");
        SCREENS.put("feed_market_detail", FOLLOW + "FeedMarketCardDetailActivity");
        SCREENS.put("feed_tag_detail", FOLLOW + "FeedTagsConvergeActivity");
        SCREENS.put("good_mouth_shop_list", FOLLOW + "FollowHqShopActivity");
        SCREENS.put("special_focus_shop_list", FOLLOW + "FollowSpecialShopsActivity");
    }

    public static String getRouteURL(String name) {
        return getRouteURL(name, null);
    }

    public static String getRouteURL(String name, Map<String, ?> params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(name);
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return builder.build().toString();
    }

    public static void route(Context context, String url) {
        route(context, url, null, null, null, null);
    }

    public static void route(Context context, String url, Bundle extras) {
        route(context, url, null, null, extras, null);
    }

    public static void route(Context context, String url, int requestCode) {
        route(context, url, null, null, null, requestCode);
    }

    public static void route(Context context, String url, Bundle options, Integer flags, Bundle extras, Integer requestCode) {
        Intent intent = intent(context, url, extras);
        if (flags != null) {
            intent.addFlags(flags);
        }
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent intent(Context context, String url, Bundle extras) {
        Uri uri = Uri.parse(url);
        String screen = SCHEME.equals(uri.getScheme()) ? SCREENS.get(uri.getAuthority() + uri.getPath()) : null;
        if (screen == null) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        if (needsLogin(screen)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(WdLogin.LOGIN_PAGE));
        }
        Intent intent = new Intent().setClassName(context, screen);
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** A screen marked @NavAuth opens only for a signed-in user; the others get the login page. */
    private static boolean needsLogin(String screen) {
        try {
            return Class.forName(screen).isAnnotationPresent(NavAuth.class) && !WdLogin.getInstance().isLogin();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
