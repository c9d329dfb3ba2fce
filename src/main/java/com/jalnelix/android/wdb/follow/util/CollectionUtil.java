/*
 * Static helpers for the follow module. Besides a general emptiness test, they are thin delegates
 * for login checks, count formatting, the local broadcast manager, the app version and sharing.
 * Most methods forward straight to CommonUtils, FollowUtil, WdLogin or ShareJump without adding
 * logic, so their behaviour is that of the target.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;
import com.jalnelix.android.wdb.share.view.ShareDialog;
import com.jalnelix.login.WdLogin;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import unnamed.CommonUtils;

/**
 * CollectionUtil
 *
 * @description 关注模块的通用工具：判空、登录、分享、本地广播
 */
public class CollectionUtil {

    /**
     * null、空字符串、空集合、空 Map、空数组为空
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            // Whitespace counts as content: " " has length 1 and is not empty.
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Any other non-array object, such as Integer 0, counts as non-empty. Reflection measures
        // both object and primitive arrays, so new int[0] is empty.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean checkLogin(Context context, Handler handler) {
        // The result is whatever CommonUtils.checkLogin returns; nothing is added here.
        return CommonUtils.checkLogin(context, handler);
    }

    /**
     * 特别关注等操作需要登录
     */
    public static boolean checkPermission(Context context, Handler handler) {
        return checkLogin(context, handler);
    }

    public static void startLogin(Context context, Handler handler) {
        // Only the context is passed on; the handler is not used here.
        WdLogin.getInstance().jumpToLoginPage(context);
    }

    public static void toLogin(Context context, Handler handler) {
        startLogin(context, handler);
    }

    public static String formatCount(long count) {
        return CommonUtils.formatCount(count);
    }

    public static LocalBroadcastManager getBroadcastManager() {
        return FollowUtil.getLocalBroadcastManager();
    }

    public static String getVersionName(Context context) {
        return FollowUtil.getAppVersion(context);
    }

    public static void showShareDialog(Context context, ShareDialog.OnShareListener listener, boolean zoneShow,
                                       boolean zoneQrShow, boolean qrCodeShow) {
        CommonUtils.showShareDialog(context, listener, zoneShow, zoneQrShow, qrCodeShow);
    }

    /**
     * 分享到指定渠道
     */
    public static void share(ShareUtil.ShareInfo shareInfo, int channel, OnShareCallbackListener callback) {
        // The callback is registered on ShareJump before the share starts, so it is in place when
        // the share reports back. shareInfo must not be null, since its fields are read directly,
        // and the application context is used rather than any caller's context.
        ShareJump.setOnShareCallbackListener(callback);
        ShareJump.share(AppUtil.getAppContext(), shareInfo.title, shareInfo.desc, shareInfo.imageUrl, shareInfo.jumpUrl,
                channel, shareInfo.reportType, shareInfo.reportMore, shareInfo.reportId);
    }
}
