/* Stand-in for the host app's push-permission tip (com.fenvolin.weidian.buyer.push), which is not part of this
   module: a plain stand-in. The tip that asks the buyer to turn on notifications is not shown here. */
package com.fenvolin.weidian.buyer.push;

import android.content.Context;

public class PushTipDialogActivity {

    public static void showNow(String content, Context context, String type) {
    }
}
