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

    private final LoginStatusWatcher loginWatcher = new LoginStatusWatcher() {
        @Override
        public void observe(LoginStatusNotificationCenter.STATUS status) {
            changeLoginStatusNotify(status);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginWatcher.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginWatcher.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        loginWatcher.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginWatcher.destroy();
    }

    /** The host tapped this tab while it was selected. */
    public void onTabRefresh() {
    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    }
}
