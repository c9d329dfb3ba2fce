/*
 * Models a returning-customer card in the follow feed. The generic card bean carries a
 * BackUserFeed, whose "saying" JSON object becomes a BackUserExper holding text, images, linked
 * Items and author info. BackUserExper supplies display helpers for the share image, a
 * length-capped author name and the default share text. Item formats its price and holds a local
 * selection flag.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.tool.TextUtil;

import java.io.Serializable;
import java.util.List;

public class BackUserFeedFlowBean extends BaseFollowCardFeedBean<BackUserFeedFlowBean.BackUserFeed> {
    public String skipURL;

    public static class BackUserFeed extends BaseFeedContent {

        /**
         * Binds the JSON key "saying" to this field.
         */
        @JSONField(name = "saying")
        public BackUserExper backuserExper;
    }

    public static class BackUserExper implements Serializable {
        /**
         * 回头客说
         * 正文
         */
        public String text;
        /**
         * 链接的商品
         */
        @JSONField(name = "items")
        public List<Item> recItems;
        /**
         * 图片 列表
         */
        public List<String> imgList;
        /**
         * 图片数量
         */
        public int picNum;
        /**
         * 回头客说的ID
         */
        public long id;
        /**
         * 时间
         */
        public long createTime;
        /**
         * 发文人的shopId
         */
        public String shopId;
        /**
         * 作者信息
         */
        public FeedUserAuthorInfo authorInfo;

        /**
         * 获取可用于展示的图片，没有图片时返回默认图
         */
        public String getShareImg() {
            // Falls back to a fixed default image when imgList is null or empty; otherwise the
            // first listed image is used, and picNum is not consulted.
            if (imgList != null && !imgList.isEmpty()) {
                return imgList.get(0);
            }
            return "https://img.example/default_share_144_144.png";
        }

        public String getUserName() {
            // Default cap of 12, passed to the truncating overload.
            return getUserName(12);
        }

        public String getUserName(int strLen) {
            // Starts empty, so a missing author or a blank nickname yields "" rather than null.
            String name = "";
            if (null != authorInfo && !TextUtils.isEmpty(authorInfo.userNickName)) {
                // TextUtil.subStringWithEmoji receives the caller's cap, for example 12 from the
                // no-argument overload.
                name = TextUtil.subStringWithEmoji(authorInfo.userNickName, strLen);
            }
            return name;
        }

        public String getDefaultShareContent() {
            // Uses the full nickname without truncation, unlike getUserName. With no author, the
            // text is just the prefix and suffix joined.
            String name = (null != authorInfo && !TextUtils.isEmpty(authorInfo.userNickName)) ? authorInfo.userNickName : "";
            return "来自" + name + "的回头客说";
        }

        public static final class FeedUserAuthorInfo implements Serializable {
            /**
             * 用户ID
             */
            public String userId;
            /**
             * 用户昵称
             */
            public String userNickName;
            /**
             * 用户头像
             */
            public String userHeadUrl;
            /**
             * 用户介绍
             */
            public String userDesc;


            @Override
            public String toString() {
                return "AuthorInfo{" +
                        ", userId='" + userId + '\'' +
                        ", tvUserName='" + userNickName + '\'' +
                        ", userHead='" + userHeadUrl + '\'' +
                        '}';
            }
        }
    }


    /**
     * 商品
     */
    public static final class Item implements Serializable {
        /**
         * 商品ID
         */
        public String itemId;
        /**
         * 商品名称
         */
        public String itemName;
        /**
         * 商品价格
         */
        public long itemPrice;
        /**
         * 首图
         */
        public String itemMainPic;
        /**
         * 商品状态
         */
        public int itemStatus;
        /**
         * 商品简要描述
         */
        public String itemDesc;
        /**
         * 推荐理由
         */
        public String recommendReason;

        /**
         * 是否选中
         */
        public boolean isSelect = false;

        @Override
        public String toString() {
            return "Item{" +
                    "itemId='" + itemId + '\'' +
                    ", itemName='" + itemName + '\'' +
                    ", itemMainPic='" + itemMainPic + '\'' +
                    '}';
        }

        public String getItemPriceFormat() {
            // Divides itemPrice by 100.0 through NumberParser.parseDivision, so 1999 becomes
            // 19.99; the exact string format is decided by that method.
            return NumberParser.parseDivision(itemPrice, 100.0d);
        }

        public String getInvlidText() {
            // Returns a fixed label for an invalid item and does not inspect itemStatus.
            return "已失效";
        }

    }
}
