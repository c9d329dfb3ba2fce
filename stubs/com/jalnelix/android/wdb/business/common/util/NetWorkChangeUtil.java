/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class NetWorkChangeUtil {

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
