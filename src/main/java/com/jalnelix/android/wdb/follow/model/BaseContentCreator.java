/*
 * Serializable holder for a user's id, nickname and avatar URL, used for a feed's creator or a
 * mentioned user; being Serializable, it can be put into a Bundle or Intent extra.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

/**
 * 动态内容的创作者（或被@的用户）
 */
public class BaseContentCreator implements Serializable {
    private String userId;
    private String userNickName;
    private String userHeadUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
