/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * the module's base fragment; changeLoginStatusNotify hears each sign-in and sign-out, at once while resumed,
 * else on the next resume.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;

import com.fenvolin.compat.BaseFragment;
import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;

public class DefaultFragment extends BaseFragment {

    private final LoginStatusNotificationCenter.LoginStatusObserver loginObserver =
            new LoginStatusNotificationCenter.LoginStatusObserver() {
                @Override
                public void observe(LoginStatusNotificationCenter.STATUS status) {
                    changeLoginStatusNotify(status);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(loginObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginStatusNotificationCenter.STATUS status = LoginStatusNotificationCenter.getInstance().pullLoginStatus(loginObserver);
        LoginStatusNotificationCenter.getInstance().registerObserver(loginObserver);
        if (status != LoginStatusNotificationCenter.STATUS.NONE) {
            changeLoginStatusNotify(status);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(loginObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(loginObserver);
    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    }
}
