package com.jalnelix.android.wdb.follow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvolin.compat.BaseApplication;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * FollowApplication
 *
 * @description 宿主App启动时为关注模块做的初始化
 */
public class FollowApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
        WDUT.init(this);
        Fresco.initialize(this);
    }
}
