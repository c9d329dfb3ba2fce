/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * hands each sign-in and sign-out to a base screen, at once while it is resumed, else when it next resumes.
 */
package com.jalnelix.android.wdb.business.common.base;

import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;

abstract class LoginStatusWatcher implements LoginStatusNotificationCenter.LoginStatusObserver {

    void create() {
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
    }

    void resume() {
        LoginStatusNotificationCenter.STATUS status = LoginStatusNotificationCenter.getInstance().pullLoginStatus(this);
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        if (status != LoginStatusNotificationCenter.STATUS.NONE) {
            observe(status);
        }
    }

    void pause() {
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    void destroy() {
        LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
    }
}
