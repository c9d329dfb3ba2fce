/* Stand-in for the maker's transaction module (com.jalnelix.transaction), which no registry serves: the goods'
   SKU/order page lives outside this module, so it starts an ACTION_VIEW intent for that page's URL, named by the
   app's own scheme (weidianbuyer://wdb, as the module's routes are), and nothing more. */
package com.jalnelix.transaction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class WdTransaction {

    private static final WdTransaction INSTANCE = new WdTransaction();

    public static WdTransaction getInstance() {
        return INSTANCE;
    }

    public void showSkuDialog(String itemId, String source) {
        open(itemId, source);
    }

    public void showDefaultSkuDialog(String itemId, String source) {
        open(itemId, source);
    }

    private void open(String itemId, String source) {
        Uri.Builder uri = Uri.parse("weidianbuyer://wdb/sku").buildUpon().appendQueryParameter("itemId", itemId);
        if (source != null) {
            uri.appendQueryParameter("source", source);
        }
        Context context = AppUtil.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app here handles the page
        }
    }
}
