/*
 * Base for every feed list entry. frontType selects both the parsed subclass and the view type,
 * and the int constants are the known frontType values. getCardDrawType turns that type into the
 * adapter draw type, moving it into a separate hashed range when waterwallFlow is set so that
 * overlapping card layouts get distinct keys. The isX(FeedPageType) checks let one bean decide
 * header, shield and detail behaviour for each hosting page.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class BaseFeedBean implements Serializable {
    public int frontType; // 前端用，展示的类型
    public int sourceType;
    public String dataTypeTitle; // for data's ele.type tag

    public String adsk; // 广告埋点

    public int drwaType;


    public BaseFeedBean() {
    }

    public BaseFeedBean(int frontType) {
        this.frontType = frontType;
    }

    /**
     * The view type used by the list, which is frontType by default. Subclasses can override it,
     * and getUtType and getCardDrawType follow the override.
     */
    public int getItemType() {
        return frontType;
    }

    public boolean manualTop;
    private int position;   //在列表中的的位置，用于ut


    public static int getWaterWallFlowDrawType(int position) {
        // Adds 199 to the argument as ints, then hashes the decimal string. For example, 68 gives
        // "267".hashCode() = 49779.
        return String.valueOf(WATERAWLL_FLOW_KEY + position).hashCode();
    }

    public String getUtType() {
        // Goes through getItemType, so an overridden type is reported too.
        int type = getItemType();
        return String.valueOf(type);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUTPosition() {
        return String.valueOf(position);
    }

    public static final int BABY_DYNAMIC_MESSAGE_VIEW_TYPE = 0;
    // 用户动态
    public static final int DYNAMIC_NEW_GUESS_LIKE_ITEM_LIST = 80;    //新版 猜你喜欢 动态


    public static final int WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE = 6; // '微店发布的折扣和更新的流'
    public static final int SHOP_OWNER_NOTE_TYPE = 10;                // '微店主的笔记流'


    /**
     * waterwall 的type
     */
    public static final int WATERAWLL_FLOW_KEY = 199;
    public static final int FOLLOW_TIME_DIS_CARD = 40;               // 限时折扣
    public static final int FOLLOW_FULL_CUT_CARD = 41;               // 满减
    public static final int FOLLOW_GROUP_CARD = 42;                  // 拼团
    public static final int FOLLOW_VIDEO_CARD = 47;                  // 视频卡片
    public static final int FOLLOW_VIDEO_CARD_VDIMG = 61;            //与视频卡片一样的样式
    public static final int FOLLOW_REC_SHOP = 59;                    // 猜你喜欢店铺
    public static final int FOLLOW_FEED_OFTEN_SHOPS = 34;
    public static final int FOLLOW_BUYER_HEART = 66;                 // 买家心得
    public static final int FOLLOW_BACK_UESER = 68;                 // 回头客说
    public static final int FOLLOW_GUESS_LIKE_ITEM_LIST = 84;
    public static final int FOLLOW_HOT_TOPIC_BANNER = 85;  // 热门话题Banner
    public static final int FOLLOW_HOT_TOPIC_REC_TAG = 86; // 热门话题推荐标签
    public static final int FOLLOW_HQ_REC_SHOP = 92;                 // 优质店主推荐
    public static final int FOLLOW_SYNC_BUYER_HEART = 101;           //同步的买家心得
    public static final int FOLLOW_SYNC_BACK_USER = 102;           //同步的回头客说
    public static final int FOLLOW_MARKET_ACTIVITY = 103;           // 微营销活动卡片
    public static final int FOLLOW_CPC_MJXD_AD = 502;                 //关注页推广卡
    public static final int FOLLOW_AUTO_REC_FEED = 500; //自动推荐的店铺信息
    /**
     * This type and the new types through 1017, like the cell types 1003 to 1006 below, have no
     * case in BaseFeedListData.parseBaseFeedBean, so JSON carrying them parses to null there.
     */
    public static final int FOLLOW_RECOMMEND_NEW_SHOPS = 1013; // 推荐新店
    public static final int FOLLOW_NEW_TYPE_TIME_DISCOUNT = 1014; // 新版限时折扣卡片
    public static final int FOLLOW_MARKET_DETAIL = 1015; // 新版营销活动
    public static final int FOLLOW_MARKET_ITEM = 1016; // 新版营销活动中包含的商品
    public static final int FOLLOW_MARKET_DIVIDE_TITLE = 1017; // 新版营销活动的分隔标题
    //cell 类型  非卡片
    public static final int FOLLOW_TO_LOGIN_HEADER = 1004;
    public static final int FOLLOW_TO_LOGIN_FOOTER = 1005;
    public static final int FOLLOW_LOGIN_NO_DATA_HEADER = 1006;
    public static final int FOLLOW_RECOMMEND_TAGS_DOUBLE = 1003;     //关注页的两行推荐话题

    /**
     * Has no case in BaseFeedListData.parseBaseFeedBean, so an entry with this type parses to null
     * there.
     */
    public static final int SERVER_ERROR = 9999;


    public boolean isAd() {
        // Any non-empty dataTypeTitle marks the entry as an ad; null and "" both count as not an
        // ad.
        return !TextUtils.isEmpty(dataTypeTitle);
    }

    /**
     * Reported to tracking as "1" or "0" by getFollowRecommendUt.
     */
    public boolean isFollowRecommend = false;
    public boolean isTagSelected;
    public String spoor;
    public String actionId;


    public boolean isHiddenHeader(FeedPageType pageType) {
        // Headers are hidden only on the user feed page; isUserFeed gives the same answer.
        return pageType == FeedPageType.USER_FEED;
    }

    public boolean isShowShield(FeedPageType pageType) {
        // The shield appears only on the follow page, which matches isFollowTab.
        return pageType == FeedPageType.FOLLOW;
    }

    public boolean isCommentDetail(FeedPageType pageType) {
        return pageType == FeedPageType.COMMENT_DETAIL;
    }

    public boolean isFeedDetail(FeedPageType pageType){
        return pageType == FeedPageType.DYNAMIC_DETAIL;
    }

    public boolean isUserFeed(FeedPageType pageType) {
        return pageType == FeedPageType.USER_FEED;
    }

    public boolean isFollowTab(FeedPageType pageType) {
        return pageType == FeedPageType.FOLLOW;
    }

    public String getFollowRecommendUt() {
        return isFollowRecommend ? "1" : "0";
    }

    /**
     * 获得 真正的 drawType
     */
    public int getCardDrawType() {
        // Logs the hashed value on every call, even when waterwallFlow is off and the plain type
        // is returned.
        Log.i("CardDrawType", "type:" + getItemType() + "  drawType:" + getWaterWallFlowDrawType(getItemType()));
        // With waterwallFlow set, type 68 draws as 49779 instead of 68, which keeps its views
        // apart from normal cards of the same type.
        if (waterwallFlow) {
            return getWaterWallFlowDrawType(getItemType());
        }
        return getItemType();
    }

    /**
     * 用于 网红街 、关注页等  需要多个 card 重叠的场景 状态区分开
     */
    public boolean waterwallFlow=false;

}
