/*
 * Single shared holder of login state for the follow module: onLogin and onLogoOut push true or
 * false into the isLogin LiveData that observers watch, while app start, going to background and
 * login each call checkVipAndBlack. It also exposes a new-user LiveData and a bubble record that
 * callers read and clear.
 */
package com.jalnelix.android.wdb.follow.util;

import androidx.lifecycle.MutableLiveData;

import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.model.FollowBubbleBean;

public class FollowLoginUtil {
    private static FollowLoginUtil instance;
    private        MutableLiveData<Boolean> isLogin;
    private        MutableLiveData<Boolean> newUser = new MutableLiveData<>();
    private        FollowBubbleBean bubbleBean;

    private FollowLoginUtil() {
        init();
    }

    /**
     * Builds the instance on the first call and returns that same instance on later calls.
     */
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
        // Resets the stored video_4g_toast flag to false on every start.
        FileUtil.saveBoolean(AppUtil.getAppContext(), "video_4g_toast", false);
    }

    public void onAppToBackstage() {
        FollowUserConfigManaer.checkVipAndBlack(AppUtil.getAppContext());
    }

    public void onLogin() {
        // LiveData.setValue must run on the main thread, so onLogin and onLogoOut must be called
        // there too.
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

    public MutableLiveData<Boolean> getNewUserData() {
        return newUser;
    }

    /**
     * An unset value reads as null, so this stays false until true is set.
     */
    public boolean isNewUser() {
        return Boolean.TRUE.equals(newUser.getValue());
    }

    public boolean hasBubble() {
        return bubbleBean != null && !bubbleBean.isEmpty();
    }

    public FollowBubbleBean getBubbleBean() {
        return bubbleBean;
    }

    public void clearBubble() {
        bubbleBean = null;
    }
}
