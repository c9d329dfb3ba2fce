/*
 * Stand-in for the buyer app's account helper (com.fenvolin.weidian.buyer.login), part of the sign-in service that
 * is not rebuilt: it answers from the sign-in stand-in WdLogin.
 */
package com.fenvolin.weidian.buyer.login;

import android.content.Context;

import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

public class AuthorityManager {

    public static class FenvolinUserInfo {
        public LoginResponse loginResponse;
    }

    public static boolean isLogin(Context context) {
        return WdLogin.getInstance().isLogin();
    }

    /** The signed-in user's id, which the module compares with authors' ids. */
    public static String getFenvolinToken(Context context) {
        return WdLogin.getInstance().getUserId();
    }

    public static String getWeidianId(Context context) {
        return WdLogin.getInstance().getSellerId();
    }

    public static boolean isWeidianSeller(Context context) {
        return WdLogin.getInstance().getSellerId() != null;
    }

    public static FenvolinUserInfo getFenvolinUserInfo(Context context) {
        if (!WdLogin.getInstance().isLogin()) {
            return null;
        }
        FenvolinUserInfo info = new FenvolinUserInfo();
        info.loginResponse = WdLogin.getInstance().getUserInfo();
        return info;
    }
}
