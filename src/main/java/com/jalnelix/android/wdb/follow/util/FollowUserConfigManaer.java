package com.jalnelix.android.wdb.follow.util;

import android.content.Context;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.android.wdb.follow.model.CanAddFeedBean;
import com.jalnelix.login.WdLogin;

import unnamed.FollowApi;

/**
 * FollowUserConfigManaer
 *
 * @description 发动态的用户配置（黑名单、实名认证、视频权限）：登录用户从 feed.getUserConfig 拉取后存在本地
 */
public class FollowUserConfigManaer {
    private static final String KEY_USER_CONFIG = "follow_user_config";

    public static void checkVipAndBlack(final Context context) {
        if (!WdLogin.getInstance().isLogin()) {
            return;
        }
        FollowApi.getInstance().getUserConfig(new ThorCallback<CanAddFeedBean>() {
            @Override
            public void onSuccess(ThorStatus status, CanAddFeedBean config) {
                if (config != null) {
                    FileUtil.saveString(context, KEY_USER_CONFIG, FastJsonUtil.toJson(config));
                }
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }
}
