/*
 * Serializable list of discount activities, each carrying seller, numeric status, item count and
 * item images, and turning its status into a display label.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注页及首页折扣流数据模型
 **/
public class DiscountActivityBean implements Serializable {


    public List<DiscountActivityItem> discount_list;

    public static class DiscountActivityItem extends BaseActivityBean {

        public String activity_name;
        public String seller_id;
        public int activity_status;
        public String items_cnt;
        public String id;
        public List<DiscountItem> items;

        //类型标识
        public DiscountActivityItem() {
            // Sets the inherited type field to 0 on every instance built through this constructor.
            type = 0;
        }

        public String getActivityState() {
            // Status 1 gives 未开始 (not started) and 2 gives 进行中 (in progress); any other value, 0
            // included, gives 已过期 (expired).
            switch (activity_status) {
                case 1:
                    return "未开始";
                case 2:
                    return "进行中";
                default:
                    return "已过期";
            }
        }

    }

    public static class DiscountItem implements Serializable {

        public String img;

    }
}
