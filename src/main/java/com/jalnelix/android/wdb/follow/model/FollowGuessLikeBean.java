/*
 * Models a card whose content holds a source, a recommendation reason, a target URL and a list of
 * items. generateCPCQueryValue turns that list into an id:type string joined by underscores.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FollowGuessLikeBean extends BaseFollowCardFeedBean<FollowGuessLikeBean.FollowGuessLikeFeed> {

    public FollowGuessLikeBean() {
    }

    /**
     * Sets frontType at construction; the no-argument constructor leaves it at its default.
     */
    public FollowGuessLikeBean(int frontType) {
        this.frontType = frontType;
    }

    public static class FollowGuessLikeFeed extends BaseFeedContent {
        public String source;
        public String recommendReason;
        /**
         * fastjson neither reads nor writes this field, so after parsing it stays null unless code
         * sets it.
         */
        @JSONField(deserialize = false, serialize = false, name = "recommendItemList")
        public List<FollowBuyerTipCommodityBean> topItems;
        /**
         * Filled from the JSON key recommendItemUrl.
         */
        @JSONField(name = "recommendItemUrl")
        public String targetUrl;

        public boolean isEmpty() {
            // A null list and an empty list both count as empty.
            return topItems == null || topItems.isEmpty();
        }

        /**
         * 跟着买导购里的推荐与我有关的动态卡片使用的cpc query 规则
         *
         * @return
         */
        public String generateCPCQueryValue() {
            StringBuilder builder = new StringBuilder();
            // An empty list gives an empty string, and so does a list in which every item lacks an
            // id or a type.
            if (isEmpty()) {
                return "";
            }
            for (FollowBuyerTipCommodityBean itemBean : topItems) {
                String type = itemBean.type;
                String id = itemBean.itemId;
                // Items missing either a type or an id are skipped and leave no gap in the output.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                    // For example, items (12, a) and (34, b) build 12:a_34:b_ before the last
                    // underscore is removed.
                    builder.append(id).append(":").append(type).append("_");
                }
            }
            // 去掉末尾多余的分隔符
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String cpcValue = builder.toString();
            return cpcValue;
        }
    }
}
