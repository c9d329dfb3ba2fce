/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in. It records what it was asked to share and shares nothing; a QQ (3), QQ zone (4) or Weibo (5) share
   is reported to the listener as cancelled. */
package com.jalnelix.android.wdb.share;

import android.content.Context;

import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;

public class ShareJump {

    /** What a share was asked to send. */
    public static class ShareRequest {
        public String title;
        public String desc;
        public String imageUrl;
        public String url;
        public int channel;
        public String reportType;
        public String reportMore;
        public String reportId;
        public boolean video;
    }

    /** The last share asked for, or null. */
    public static ShareRequest lastShare;

    private static boolean video;
    private static OnShareCallbackListener listener;

    public static void setVideo(boolean isVideo) {
        video = isVideo;
    }

    public static void setOnShareCallbackListener(OnShareCallbackListener onShareCallbackListener) {
        listener = onShareCallbackListener;
    }

    public static void share(Context context, String title, String desc, String imageUrl, String url, int channel) {
        share(context, title, desc, imageUrl, url, channel, null, null, null);
    }

    public static void share(Context context, String title, String desc, String imageUrl, String url, int channel,
                             String reportType, String reportMore, String reportId) {
        ShareRequest request = new ShareRequest();
        request.title = title;
        request.desc = desc;
        request.imageUrl = imageUrl;
        request.url = url;
        request.channel = channel;
        request.reportType = reportType;
        request.reportMore = reportMore;
        request.reportId = reportId;
        request.video = video;
        lastShare = request;
        video = false;

        OnShareCallbackListener callback = listener;
        listener = null;
        if (callback == null) {
            return;
        }
        if (channel == 3) {
            callback.onIUiListenerCancelQQ();
        } else if (channel == 4) {
            callback.onIUiListenerCancelQQZone();
        } else if (channel == 5) {
            callback.onIUiListenerCancelWeiBo();
        }
    }
}
