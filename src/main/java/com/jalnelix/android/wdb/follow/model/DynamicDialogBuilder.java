/*
 * Serializable settings for a feed dialog: a feed tag and its display text, whether only images
 * and video are shown, and whether to open the video dialog. Plain getters and setters read and
 * write the four private fields with no checks, so the booleans stay false and the strings null
 * until set.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class DynamicDialogBuilder implements Serializable {

    private String feedTag;
    private boolean onlyShowImgVideo;
    private String feedTagText;
    private boolean toVideoDialog;

    public String getFeedTag() {
        return feedTag;
    }

    public void setFeedTag(String feedTag) {
        this.feedTag = feedTag;
    }

    public boolean isOnlyShowImgVideo() {
        return onlyShowImgVideo;
    }

    public void setOnlyShowImgVideo(boolean onlyShowImgVideo) {
        this.onlyShowImgVideo = onlyShowImgVideo;
    }

    public String getFeedTagText() {
        return feedTagText;
    }

    public void setFeedTagText(String feedTagText) {
        this.feedTagText = feedTagText;
    }

    public boolean isToVideoDialog() {
        return toVideoDialog;
    }

    public void setToVideoDialog(boolean toVideoDialog) {
        this.toVideoDialog = toVideoDialog;
    }
}
