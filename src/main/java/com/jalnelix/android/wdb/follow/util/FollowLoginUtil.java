package com.jalnelix.android.wdb.follow.util;

import androidx.lifecycle.MutableLiveData;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;

public class FollowLoginUtil {
    private static FollowLoginUtil instance;
    private        MutableLiveData<Boolean> isLogin;

    private FollowLoginUtil() {
        init();
    }

    public static FollowLoginUtil getInstance() {
        if (instance == null) {
            synchronized (FollowLoginUtil.class) {
                instance = new FollowLoginUtil();
            }
        }
        return instance;
    }

    public void onAppStart() {
        FollowUserConfigManaer.checkVipAndBlack(AppUtil.getAppContext());
        FileUtil.saveBoolean(AppUtil.getAppContext(), "video_4g_toast", false);
    }

    public void onAppToBackstage() {
        FollowUserConfigManaer.checkVipAndBlack(AppUtil.getAppContext());
    }

    public void onLogin() {
        isLogin.setValue(true);
        FollowUserConfigManaer.checkVipAndBlack(AppUtil.getAppContext());
    }

    public void onLogoOut() {
        isLogin.setValue(false);
    }

    private void init(){
        isLogin = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getIsLoginObserverAble(){
        return isLogin;
    }
}
