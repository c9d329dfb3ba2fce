/*
 * Model of one feed comment with its author, optional reply target, likes and nested sub-comments,
 * plus helpers that compare author ids with the logged-in user from WdLogin. fastjson annotations
 * map server keys such as id, content and status onto the fields. Equality is structural: a
 * comment matches another only with the same id, state, author and equal sub-comment lists, which
 * compare element by element through this same equals. isCollsped and subCommentPage are local
 * display state that start collapsed and at page 1.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.login.WdLogin;

import java.io.Serializable;
import java.util.List;

import unnamed.CommonUtils;

public class FeedOneCommentBean extends BaseFeedBean {

    /**
     * Value of commentState or parentCommentState that marks a comment as hidden on this side.
     */
    public static final int SHEIDLE_STATE = -2;

    @JSONField(name = "id")
    public long commentId;
    @JSONField(name = "content")
    public String commentMsg;
    public long createTime;
    @JSONField(name = "status")
    public int commentState; // 此处赋值为-2表示本端屏蔽
    public long favourNum;
    public boolean currentUserFavour;

    public int subCommentNum;
    public int subCommentShowNum;
    public FeedCommentAuthInfo authorInfo;
    public FeedCommentAuthInfo replyUserInfo;
    public List<FeedOneCommentBean> subCommentList;
    public long feedId;
    public int parentCommentState;
    public String shareUrl;

    public boolean isCollsped = true; // 子评论是否折叠
    public int subCommentPage = 1; // 子评论的页码

    public FeedOneCommentBean() {
        // Passes the fixed value 2001 to the BaseFeedBean constructor.
        super(2001);
    }

    public boolean isCommentShield() {
        return commentState == SHEIDLE_STATE;
    }

    public boolean isParentCommentShield() {
        return parentCommentState == SHEIDLE_STATE;
    }

    /**
     * Returns the numeric id as text, e.g. 42 becomes "42".
     */
    public String getCommentId() {
        return String.valueOf(commentId);
    }

    public boolean isShopOwner(String authorId) {
        // True only for a non-empty id equal to the logged-in user's id; an empty or null id never
        // matches.
        return !TextUtils.isEmpty(authorId) && authorId.equals(WdLogin.getInstance().getUserId());
    }

    /*评论是否是小店主人自己的*/
    public boolean isCommentAuthor() {
        return authorInfo != null && !TextUtils.isEmpty(authorInfo.userId) && authorInfo.userId.equals(WdLogin.getInstance().getUserId());
    }

    /**
     * Author info of a comment; equality needs both userId and shopId non-empty and equal, so two
     * infos missing either id are never equal.
     */
    public static class FeedCommentAuthInfo implements Serializable {

        @JSONField(name = "weidianID")
        public String shopId;

        public String shopLogo;
        public String shopName;
        public String userId;

        @JSONField(name = "userNickName")
        public String authorName;
        @JSONField(name = "desc")
        public String authorNotes;
        @JSONField(name = "userHeadUrl")
        public String authorLogo;
        public boolean altAccount;

        public String getFormatName() {
            return getFormatName(10);
        }

        public String getFormatName(int formatNumber) {
            String subString = "";
            // Null or empty names give "".
            if (TextUtils.isEmpty(authorName)) {
                return subString;
            }
            // Names longer than ten characters keep their first ten and gain "...", e.g. a
            // 12-character name becomes 10 characters plus the dots; shorter names return
            // unchanged.
            if (authorName.length() > 10) {
                return authorName.substring(0, 10) + "...";
            }
            subString = authorName;
            return subString;
        }

        public long getFeedUserId() {
            long id = 0;

            try {
                // Returns 0 when userId is null or not a long, since any parse failure is caught
                // and printed.
                id = Long.parseLong(userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return id;
        }


        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof FeedCommentAuthInfo)) {
                return false;
            }
            FeedCommentAuthInfo other = (FeedCommentAuthInfo) o;
            return !CommonUtils.isStringEmpty(userId) && userId.equals(other.userId) && !CommonUtils.isStringEmpty(shopId) && shopId.equals(other.shopId);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FeedOneCommentBean)) {
            return false;
        }
        FeedOneCommentBean other = (FeedOneCommentBean) o;

        // authorInfo must be non-null here, so a comment without an author never equals another,
        // even one with identical fields.
        return commentId == other.commentId && commentState == other.commentState && equalsSubComments(other.subCommentList) && !CommonUtils.isNull(authorInfo) && authorInfo.equals(other.authorInfo);
    }

    private boolean equalsSubComments(List<FeedOneCommentBean> subComments) {
        // Null and empty lists count alike: both empty matches, exactly one empty fails, and
        // otherwise List.equals compares the lists pair by pair in order with this class's equals.
        if (CommonUtils.isCollectionEmpty(subComments) && CommonUtils.isCollectionEmpty(this.subCommentList)) {
            return true;
        }
        if (CommonUtils.isCollectionEmpty(subComments) && !CommonUtils.isCollectionEmpty(this.subCommentList)) {
            return false;
        }
        if (!CommonUtils.isCollectionEmpty(subComments) && CommonUtils.isCollectionEmpty(this.subCommentList)) {
            return false;
        }
        return subComments.equals(this.subCommentList);
    }


}
