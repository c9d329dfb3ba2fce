/*
 * Stand-in for the maker's sign-in SDK (com.jalnelix.login), a sign-in service that is not rebuilt: nobody is
 * signed in until this stand-in's own login(...) sets a user (a test may call it); logout() signs out. Each change
 * is told to LoginStatusNotificationCenter. The login page is outside: jumping to it starts an ACTION_VIEW intent.
 */
package com.jalnelix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolin.weidian.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.login.model.response.LoginResponse;

public class WdLogin {
    private static final WdLogin INSTANCE = new WdLogin();
    public static final String LOGIN_PAGE = "https://sso.weidian.com/login/index.php";

    private LoginResponse user;
    private String sellerId;

    public static WdLogin getInstance() {
        return INSTANCE;
    }

    /** The stand-in's own sign-in: the given user is signed in from now on; sellerId is null for a buyer. */
    public void login(LoginResponse user, String sellerId) {
        this.user = user;
        this.sellerId = sellerId;
        LoginStatusNotificationCenter.getInstance().notifyStatus(LoginStatusNotificationCenter.STATUS.LOGIN_STATUS);
    }

    public void logout() {
        user = null;
        sellerId = null;
        LoginStatusNotificationCenter.getInstance().notifyStatus(LoginStatusNotificationCenter.STATUS.LOGOUT_STATUS);
    }

    public boolean isLogin() {
        return user != null;
    }

    public String getUserId() {
        return user == null ? null : user.userId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public LoginResponse getUserInfo() {
        return user;
    }

    public void jumpToLoginPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN_PAGE));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void jumpToLoginPageForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN_PAGE)), requestCode);
    }
}
