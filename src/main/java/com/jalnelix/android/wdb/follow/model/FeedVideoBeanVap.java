/*
 * Video card whose content holds the video URL, thumbnail, linked products, size, duration and
 * video id. Its checks classify the video by whether a video id is present and whether the URL
 * contains a known file extension, and getPlayUrl chooses between the remote URL and a locally
 * cached file for the id. The local-cache branch depends on the inherited isInAuditing state.
 */
package com.jalnelix.android.wdb.follow.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.lib.media.base.util.LocalFileCacheUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频
 **/
public class FeedVideoBeanVap extends BaseFollowCardFeedBean<FeedVideoBeanVap.VideoContent> {

    public static class VideoContent extends BaseFeedContent {
        //视频url
        public String url;

        //封面图url
        public String thumbnail;

        public List<FollowCommodityBean> itemInfoList;

        //文件大小
        public String size;

        //文件时长
        public String duration;

        @JSONField(name = "vid")
        public String videoId;

        //视频类型
        private static String getFileFormat(String url) {
            // Returns the last match of a dot followed by avi, mpeg, 3gp or mp4, e.g.
            // "a.mp4?x=b.avi" gives ".avi", and "" when nothing matches or the URL is empty.
            // Matching is case-sensitive and can hit anywhere in the string, so .MP4 is missed
            // while a .mp4 inside a path still counts.
            String videoFormat = "";
            if (TextUtils.isEmpty(url)) {
                return videoFormat;
            }
            try {
                String formats = "avi|mpeg|3gp|mp4";
                Pattern p = Pattern.compile("[\\.](" + formats + ")");
                Matcher matcher = p.matcher(url);
                while (matcher.find()) {
                    videoFormat = matcher.group();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoFormat;

        }


        public boolean isH5Url() {
            // An empty URL counts as H5, as does one with none of the known extensions.
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            return TextUtils.isEmpty(getFileFormat(url));
        }

        public boolean isTxVideo() {
            // True only for an H5 URL with no video id.
            if (isH5Url() && TextUtils.isEmpty(videoId)) {
                return true;
            }
            return false;
        }

        public boolean isWdVieoUrl() {
            return !TextUtils.isEmpty(videoId);
        }

        public boolean isMpVideo() {
            // True when there is a URL but no video id, whatever the URL's extension.
            return TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(url);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj instanceof VideoContent) {
                VideoContent other = (VideoContent) obj;
                // All three fields must be non-empty and equal, so contents lacking a video id,
                // URL or thumbnail never equal anything, themselves included.
                return (!TextUtils.isEmpty(videoId) && videoId.equals(other.videoId) &&
                        !TextUtils.isEmpty(url) && url.equals(other.url) &&
                        !TextUtils.isEmpty(thumbnail) && thumbnail.equals(other.thumbnail));
            }
            return false;
        }

        public String getPlayUrl(Context ct) {
            // A non-empty URL always wins; otherwise a video id is needed, and a local file path
            // comes back only while isInAuditing is true and the cache holds a non-empty path for
            // that id, with "" in every other case.
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            if (TextUtils.isEmpty(videoId)) {
                return "";
            }
            if (!isInAuditing()) {
                return "";
            } else {
                if (!TextUtils.isEmpty(LocalFileCacheUtil.getInstance(ct).getFilePath(videoId))) {
                    return LocalFileCacheUtil.getInstance(ct).getFilePath(videoId);
                } else {
                    return "";
                }
            }
        }

    }

}
