/*
 * Stand-in for the maker's sign-in helper (com.jalnelix.android.wdb.business.common.helper), part of the sign-in
 * service that is not rebuilt: signed in, it answers true; otherwise it opens the login page and answers false.
 */
package com.jalnelix.android.wdb.business.common.helper;

import android.content.Context;
import android.os.Handler;

import com.jalnelix.login.WdLogin;

public class LoginHelper {

    public static boolean checkLogin(Context context, Handler handler) {
        if (WdLogin.getInstance().isLogin()) {
            return true;
        }
        WdLogin.getInstance().jumpToLoginPage(context);
        return false;
    }
}
