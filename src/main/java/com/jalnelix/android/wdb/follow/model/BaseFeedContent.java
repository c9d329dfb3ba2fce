/*
 * Feed body shared by the card beans: post text, audit status, pin flags, comments, likers, item
 * ids and counters, plus the promotion fields inherited from BaseFansTopBean. addUserIcon edits
 * the liker list in place by prepending the logged-in user, and delUserIcon removes an entry by
 * user id. equals compares feedId, status, viewCount and the comment and liker lists, so two
 * copies of one feed stop being equal once likers or comments change, while counters such as
 * likeNum are ignored.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;

/**
 * 这个是网红街里的Feed内容
 */
public class BaseFeedContent extends BaseFansTopBean {
    public long feedId;
    public int isTop;             // 1 :置顶，非1:没有置顶
    public int userTop;             // 用户置顶
    public List<LotteryInfoBean> activityInfoList; //大转盘数据
    /**
     * Defaults to 3, so an object built or parsed without a status reads as in auditing.
     */
    public int status = 3;         // 3 ：审核中，5：审核失败
    public String feedContent;        // 正文
    public String tag;              // 头签
    public long showTime;
    public int commentNum;
    public List<BaseContentCreator> atUsers;
    public List<FeedOneCommentBean> comments;
    private ArrayList<String> itemIds;
    public FollowCommodityBean itemInfo;    // Feed下方的推荐商品
    public long likeNum;
    public List<FollowLikeUserInfo> likeUsers;
    public long viewCount;
    public long buyNum;                         //下单数
    private boolean isShowToShopFeed; // 该FEED是否已经被添加到了 店铺 feed流  true:被添加 ，false 删除
    public boolean circleRec;
    public boolean circleBlock;   //屏蔽首页
    public String circleFeedUrl;     //显示在圈子的url
    public String shareH5Url; // 分享的链接地址
    public String circleId; // 同步到圈子的ID
    public List<String> tagList;
    public List<DetailTagBean> tagInfoList;

    public boolean isShowTop() {
        // Only the exact value 1 counts as pinned; 0, 2 or any other value do not.
        return isTop == 1;
    }

    public boolean isInAuditing() {
        return status == 3;
    }

    public boolean isAuditFail() {
        return status == 5;
    }

    public String getFeedId() {
        // Decimal string of the numeric id; for example, 123 gives "123".
        return feedId + "";
    }

    public static class FollowLikeUserInfo implements Serializable {
        /**
         * 用户ID
         */
        public String userId;
        /**
         * 头像URL
         */
        public String userHeadUrl;
        /**
         * 用户昵称
         */
        public String userNickName;

        @Override
        public boolean equals(Object o) {
            // Identity is the userId alone, compared with TextUtils.equals, so two null ids match.
            // Head URL and nickname are ignored, which lets equalsLiker compare liker lists by
            // user.
            return null != o && o instanceof FollowLikeUserInfo && TextUtils.equals(((FollowLikeUserInfo) o).userId, userId);
        }
    }

    public boolean delUserIcon(String userId) {
        // A null or empty id, or no likers, returns false without touching the list.
        if (TextUtils.isEmpty(userId) || likeUsers == null || likeUsers.isEmpty()) {
            return false;
        }
        for (int i = 0; i < likeUsers.size(); i++) {
            if (userId.equals(likeUsers.get(i).userId)) {
                // Removes only the first matching entry and returns at once, so the loop never
                // continues over the shifted list.
                likeUsers.remove(i);
                return true;
            }
        }

        return false;
    }

    /**
     * @return 返回是否添加成功
     */
    public boolean addUserIcon() {
        try {
            // Any exception while reading the login info or building the entry is caught and
            // reported as false, before anything is added.
            LoginResponse.UserInfo userInfo = WdLogin.getInstance().getUserInfo().info;
            FollowLikeUserInfo info = new FollowLikeUserInfo();
            info.userHeadUrl = userInfo.headImgUrl;
            info.userId = userInfo.userId;
            info.userNickName = userInfo.nickName;
            if (likeUsers == null)
                likeUsers = new ArrayList<>();
            // Inserted at index 0 so the current user appears first. There is no check for an
            // existing entry, so repeated calls add repeated entries.
            likeUsers.add(0, info);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    public boolean isShowToShopFeed() {
        return isShowToShopFeed;
    }

    public void setShowToShopFeed(boolean showToShopFeed) {
        isShowToShopFeed = showToShopFeed;
    }

    public ArrayList<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(ArrayList<String> itemIds) {
        this.itemIds = itemIds;
    }

    public boolean hasMultipleItem() {
        // No ids returns false; otherwise any count other than one returns true, so 2 ids give
        // true and 1 gives false.
        if (CommonUtils.isCollectionEmpty(getItemIds())) {
            return false;
        }
        return getItemIds().size() != 1;
    }


    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BaseFeedContent)) {
            return false;
        }

        BaseFeedContent feedContent = (BaseFeedContent) o;

        // likeNum, commentNum and the text are not compared, so beans with the same id, status,
        // view count and lists are equal even if those other fields differ.
        if (feedContent.feedId == this.feedId &&
                this.equalsComments(feedContent.comments) &&
                this.equalsLiker(feedContent.likeUsers) &&
                feedContent.status == this.status &&
                feedContent.viewCount == this.viewCount) {
            return true;
        }
        return false;
    }

    private boolean equalsComments(List<FeedOneCommentBean> otherComments) {
        // Two lists that CommonUtils.isCollectionEmpty reports empty count as equal, and exactly
        // one empty side is unequal. Otherwise List.equals checks size, order and each element's
        // equals.
        if (CommonUtils.isCollectionEmpty(otherComments) &&
                CommonUtils.isCollectionEmpty(this.comments)) {
            return true;
        } else if (CommonUtils.isCollectionEmpty(otherComments) &&
                !CommonUtils.isCollectionEmpty(this.comments)) {
            return false;
        } else if (!CommonUtils.isCollectionEmpty(otherComments) &&
                CommonUtils.isCollectionEmpty(this.comments)) {
            return false;
        }
        return otherComments.equals(this.comments);
    }

    private boolean equalsLiker(List<FollowLikeUserInfo> otherLikes) {
        // Handles empty lists the same way as equalsComments. For two non-empty lists, elements
        // match through FollowLikeUserInfo.equals, that is, by userId in the same order.
        if (CommonUtils.isCollectionEmpty(otherLikes) &&
                CommonUtils.isCollectionEmpty(this.likeUsers)) {
            return true;
        } else if (CommonUtils.isCollectionEmpty(otherLikes) &&
                !CommonUtils.isCollectionEmpty(this.likeUsers)) {
            return false;
        } else if (!CommonUtils.isCollectionEmpty(otherLikes) &&
                CommonUtils.isCollectionEmpty(this.likeUsers)) {
            return false;
        }
        return otherLikes.equals(this.likeUsers);
    }

}
