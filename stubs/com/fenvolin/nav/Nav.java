/*
 * Stand-in for the buyer app's navigator (com.fenvolin.nav), which is not served: opens a URL through the router
 * stand-in (a screen of this module, or an ACTION_VIEW intent).
 */
package com.fenvolin.nav;

import android.content.Context;
import android.net.Uri;

import com.jalnelix.android.wdb.route.RouteUtils;

public class Nav {
    private final Context context;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public void toUri(String url) {
        RouteUtils.route(context, url);
    }

    public void toUri(Uri uri) {
        toUri(uri.toString());
    }
}
