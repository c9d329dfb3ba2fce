/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in. It
   records what it was asked to share and shares nothing; a QQ (3), QQ zone (4) or Weibo (5) share is reported
   to the share listener as cancelled, and every share to the finish listener as over. */
package com.weidian.share;

import android.content.Context;

import com.weidian.share.interfaces.OnFinishShareCallbackListener;
import com.weidian.share.interfaces.OnShareCallbackListener;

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
    private static OnShareCallbackListener shareListener;
    private static OnFinishShareCallbackListener finishListener;

    public static void setVideo(boolean isVideo) {
        video = isVideo;
    }

    public static void setOnShareCallbackListener(OnShareCallbackListener listener) {
        shareListener = listener;
    }

    public static void setOnFinishShareCallbackListener(OnFinishShareCallbackListener listener) {
        finishListener = listener;
    }

    public static void shareCallWeibo(Context context, String title, String desc, String imageUrl, String url,
                                      int channel, String reportType, String reportMore, String reportId) {
        share(context, title, desc, imageUrl, url, channel, reportType, reportMore, reportId);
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

        OnShareCallbackListener callback = shareListener;
        OnFinishShareCallbackListener finish = finishListener;
        shareListener = null;
        finishListener = null;
        if (callback != null) {
            if (channel == 3) {
                callback.onIUiListenerCancelQQ();
            } else if (channel == 4) {
                callback.onIUiListenerCancelQQZone();
            } else if (channel == 5) {
                callback.onIUiListenerCancelWeiBo();
            }
        }
        if (finish != null) {
            finish.onFinishShare();
        }
    }
}
