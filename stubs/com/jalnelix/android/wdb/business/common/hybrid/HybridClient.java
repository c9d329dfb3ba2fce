/* Stand-in for the maker's hybrid (H5 container) library (com.jalnelix.android.wdb.business.common.hybrid),
   which no registry serves: a page's URL goes to the router stand-in (an H5 page is an ACTION_VIEW intent for its
   URL and nothing more). */
package com.jalnelix.android.wdb.business.common.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.wdb.route.RouteUtils;

public class HybridClient {

    public static void toStaticH5(Context context, String url) {
        request(context, url);
    }

    public static void request(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            RouteUtils.route(context, url);
        }
    }
}
