/* Stand-in for the maker's business video view (com.jalnelix.android.wdb.business.common.video), which no registry
   serves: a VDVideoView (the player stand-in) with the list panel as its controls, and the known video URL of
   each video id. The original asks a server for the URL of an id it does not know; here such a video has no
   source and shows its cover only. */
package com.jalnelix.android.wdb.business.common.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnelix.android.lib.vdplayer.view.VDVideoView;

import java.util.HashMap;
import java.util.Map;

public class CommonVideoView extends VDVideoView {

    private static final Map<String, String> VIDEO_URLS = new HashMap<>();

    private String videoId;

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMediaPanel(new CommonListVideoPanel(context));
    }

    public void putVideoUrl(String videoId, String url) {
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(url)) {
            VIDEO_URLS.put(videoId, url);
        }
    }

    public String getVideoUrl(String videoId) {
        return videoId == null ? null : VIDEO_URLS.get(videoId);
    }

    /** The URL of the video set now, else the known URL of its id. */
    public String getVideoUrl() {
        Uri uri = playerView.getVideoUri();
        return uri != null ? uri.toString() : getVideoUrl(videoId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Shows the video of this id with its cover: its known URL, or the cover only. */
    public void setVideoId(String videoId, String thumbnail) {
        this.videoId = videoId;
        String url = getVideoUrl(videoId);
        setDataSource(TextUtils.isEmpty(url) ? null : Uri.parse(url), TextUtils.isEmpty(thumbnail) ? null : Uri.parse(thumbnail));
    }
}
