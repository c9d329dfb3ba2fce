package com.jalnelix.android.wdb.follow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvolin.compat.BaseApplication;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.util.FollowLoginUtil;

/**
 * FollowApplication
 *
 * @description 宿主App启动时为关注模块做的初始化，并把登录、退出告诉关注模块
 */
public class FollowApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
        WDUT.init(this);
        Fresco.initialize(this);
        FollowLoginUtil.getInstance().onAppStart();
        LoginStatusNotificationCenter.getInstance().registerObserver(new LoginStatusNotificationCenter.LoginStatusObserver() {
            @Override
            public void observe(LoginStatusNotificationCenter.STATUS status) {
                if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
                    FollowLoginUtil.getInstance().onLogin();
                } else if (status == LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS) {
                    FollowLoginUtil.getInstance().onLogoOut();
                }
            }
        });
    }
}
