/*
 * Feed entry listing recommended topics; each topic is a Serializable item with a name,
 * description, display image and redirect URL.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注流中的推荐话题卡片
 */
public class FollowRecTagBean extends BaseFeedBean {
    /**
     * Public and null until filled, so a consumer must check it before iterating.
     */
    public List<FollowRecTagItem> recommendTags;

    public FollowRecTagBean() {
        // Every instance passes the same fixed value, 1002, to BaseFeedBean's constructor.
        super(1002);
    }

    public static class FollowRecTagItem implements Serializable {
        private String tagName;
        private String tagDesc;
        private String exhibitImage;
        private String redirectUrl;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public String getExhibitImage() {
            return exhibitImage;
        }

        public void setExhibitImage(String exhibitImage) {
            this.exhibitImage = exhibitImage;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}
