/*
 * Fetches the user's posting config from the server, stores it as JSON in preferences, and answers
 * each flag by parsing that stored string again. Until checkVipAndBlack has stored a result, every
 * getter reads a new default CanAddFeedBean. A separate boolean in the same preferences records
 * whether the VIP video guide should still be shown.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.model.CanAddFeedBean;
import com.jalnelix.android.wdb.follow.thor.ThorService;

import unnamed.FollowPrefs;

/**
 * 发动态的用户配置：服务端 feed.getUserConfig 返回的达人、黑名单、实名认证、上传视频、风险提示，保存在偏好里；
 * 未取到时为 CanAddFeedBean 的默认值
 */
public class FollowUserConfigManaer {
    /**
     * Preference key holding the whole config as JSON.
     */
    private static final String KEY_CONFIG = "feed_user_config";
    /**
     * Kept apart from the config, so a fresh fetch does not reset it.
     */
    private static final String KEY_VIP_FIRST_SHOW = "feed_vip_first_show";

    /** 向服务端取用户的发布配置并保存 */
    public static void checkVipAndBlack(final Context context) {
        // The request is asynchronous, so getters called right after this still see the old or
        // default config.
        ThorService.getAresThorServer().feedCanAddVideo(new ThorCallback<CanAddFeedBean>() {
            @Override
            public void onSuccess(ThorStatus status, CanAddFeedBean data) {
                // A null result keeps the previously stored config.
                if (data != null) {
                    FollowPrefs.putString(context, KEY_CONFIG, JSON.toJSONString(data));
                }
            }

            // Failures are ignored, and the last stored config stays in effect.
            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    private static CanAddFeedBean config(Context context) {
        // There is no in-memory copy, so a newly stored config is seen on the next call.
        CanAddFeedBean bean = FollowFastJsonConverUtil.JsonToObject(FollowPrefs.getString(context, KEY_CONFIG), CanAddFeedBean.class);
        // When the stored string gives no object, the default bean is used instead of returning
        // null.
        return bean != null ? bean : new CanAddFeedBean();
    }

    /** 达人：可以发视频 */
    public static boolean isVip(Context context) {
        return config(context).canAddVideo;
    }

    /** 达人且还没看过视频发布的引导 */
    public static boolean isVipAndFirstShow(Context context) {
        // The flag defaults to true, so a VIP who was never marked counts as first show until
        // setVipFristShow(context, false) is called.
        return isVip(context) && FollowPrefs.getBoolean(context, KEY_VIP_FIRST_SHOW, true);
    }

    public static void setVipFristShow(Context context, boolean show) {
        FollowPrefs.putBoolean(context, KEY_VIP_FIRST_SHOW, show);
    }

    public static boolean isBlackFeeder(Context context) {
        return config(context).isBlackFeeder;
    }

    public static boolean isRealCertify(Context context) {
        return config(context).realCertify;
    }

    public static String getRealCertifyUrl(Context context) {
        return config(context).realCertifyUrl;
    }

    public static boolean canUploadVideo(Context context) {
        return config(context).canUploadVideo;
    }

    public static boolean showRiskTips(Context context) {
        return config(context).showRiskTips;
    }
}
