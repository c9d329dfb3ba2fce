/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in. It is the
   other share SDK stand-in's ShareJump (com.jalnelix.android.wdb.share), which records what it was asked to share
   and shares nothing, with a finish listener that hears that each share is over. */
package com.weidian.share;

import android.content.Context;

import com.weidian.share.interfaces.OnFinishShareCallbackListener;

public class ShareJump extends com.jalnelix.android.wdb.share.ShareJump {

    private static OnFinishShareCallbackListener finishListener;

    public static void setOnFinishShareCallbackListener(OnFinishShareCallbackListener listener) {
        finishListener = listener;
    }

    public static void shareCallWeibo(Context context, String title, String desc, String imageUrl, String url,
                                      int channel, String reportType, String reportMore, String reportId) {
        share(context, title, desc, imageUrl, url, channel, reportType, reportMore, reportId);
    }

    public static void share(Context context, String title, String desc, String imageUrl, String url, int channel,
                             String reportType, String reportMore, String reportId) {
        com.jalnelix.android.wdb.share.ShareJump.share(context, title, desc, imageUrl, url, channel,
                reportType, reportMore, reportId);
        OnFinishShareCallbackListener finish = finishListener;
        finishListener = null;
        if (finish != null) {
            finish.onFinishShare();
        }
    }
}
