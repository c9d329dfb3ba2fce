/* Stand-in for the maker's hybrid (H5 container) library (com.jalnelix.android.wdb.business.common.hybrid),
   which no registry serves: opening an H5 page starts an ACTION_VIEW intent for its URL and nothing more. */
package com.jalnelix.android.wdb.business.common.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class HybridClient {

    public static void toStaticH5(Context context, String url) {
        request(context, url);
    }

    public static void request(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app here handles the page
        }
    }
}
