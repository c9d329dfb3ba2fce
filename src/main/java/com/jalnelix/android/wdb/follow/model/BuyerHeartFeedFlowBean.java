/*
 * Models a buyer-experience card. The generic card bean holds a BuyerHeartFeed whose buyerExper
 * carries the text, pictures and author. BuyerHeartExper adds display helpers that fall back to
 * defaults: content falls back to description, the author name to "", and the share image to a
 * fixed image. It also adds imgEquals for comparing picture lists.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 这个是买家心得的Feed
 */
public class BuyerHeartFeedFlowBean extends BaseFollowCardFeedBean<BuyerHeartFeedFlowBean.BuyerHeartFeed> {

    public String skipURL;

    public static class BuyerHeartFeed extends BaseFeedContent {
        public BuyerHeartExper buyerExper;
    }

    /**
     * 买家心得
     */
    public static class BuyerHeartExper implements Serializable {
        /**
         * 心得内容
         */
        public String content;
        /**
         * 图片数量
         */
        public int picNum;
        /**
         * 心得Id
         */
        public long id;
        /**
         * 标题
         */
        public String title;
        /**
         * 图片
         */
        public List<String> pics;
        /**
         * 作者
         */
        public AuthorInfo creator;

        public String description;


        public String getContent() {
            if (TextUtils.isEmpty(content)) {
                // Falls back when content is null or empty; the result is null if description is
                // also absent.
                return description;
            } else {
                return content;
            }
        }

        public String getUserName() {
            String userName = "";
            if (creator != null) {
                // A present nickname is cut with a cap of 12 through TextUtil.subStringWithEmoji;
                // otherwise the name stays "".
                if (null != creator && !TextUtils.isEmpty(creator.nickName)) {
                    userName = TextUtil.subStringWithEmoji(creator.nickName, 12);
                }
            }
            return userName;
        }

        public String getDefaultShareContent() {
            // A missing creator leaves only the surrounding words, and the nickname is not
            // truncated here.
            return "来自" + (creator != null ? creator.nickName : "") + "的买家心得";
        }

        /**
         * 获取可用于展示的图片，没有图片时返回默认图
         */
        public String getShareImg() {
            // The first picture is used, and picNum is not consulted.
            if (null != pics && !pics.isEmpty()) {
                return pics.get(0);
            }
            return "https://img.example/default_share_144_144.png";
        }


        /**
         * 比对两个图片列表是否相同，
         * 规则： 如果 数量一样并且每个图片都相同，则两个 图片列表一样
         *
         * @param images 要比对的图片列表
         * @return 是否相同
         */
        public boolean imgEquals(List<String> images) {
            // Null or empty input returns false, and so does an empty pics list, so two empty
            // lists are never reported equal.
            if (images == null) {
                return false;
            }
            if (images.isEmpty()) {
                return false;
            }
            if (pics == null || pics.isEmpty()) {
                return false;
            }
            //先比较数量
            if (images.size() != pics.size()) {
                return false;
            }

            // Order matters: pics [a, b] compared with [b, a] fails at index 0.
            for (int i = 0; i < pics.size(); i++) {
                String srcImg = pics.get(i);
                String desImg = images.get(i);
                if (!srcImg.equals(desImg)) {
                    return false;
                }
            }
            return true;
        }

        public static class AuthorInfo implements Serializable {
            /**
             * 作者Id
             */
            public String userId;
            /**
             * 作者昵称
             */
            public String nickName;
            /**
             * 作者头像
             */
            public String headUrl;
            /**
             * 作者描述
             */
            public String desc;
        }
    }

}
