/*
 * Holds a list of spend-and-save discount activities and turns their raw fields into display text.
 * Each ReduceActivityItem carries a ReduceInfo header and a list of ReduceItem tiers.
 * getReduceResult joins the text that ReduceItem.getReduceStr builds for the first tiers, and
 * ReduceInfo maps its type and status codes to fixed Chinese labels.
 */
package com.jalnelix.android.wdb.follow.model;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.List;

public class ReduceActivityBean implements Serializable {
    public List<ReduceActivityItem> fullCutList;

    public static class ReduceActivityItem extends BaseActivityBean {
        public ReduceInfo fullCutInfo;
        public List<ReduceItem> detail;

        public ReduceActivityItem() {
            // Every item starts with the inherited type set to 1 before any other field is filled
            // in.
            this.type = 1;
        }

        /**
         * Shows at most two tiers, separated by two spaces, and adds an ellipsis when there are
         * more. For tiers A, B and C the result is A's text, two spaces, B's text, then "...". A
         * null or empty detail list gives an empty string.
         */
        public String getReduceResult() {
            StringBuilder stringBuilder = new StringBuilder();

            if (detail == null || detail.isEmpty()) {
                return "";
            }

            stringBuilder.append(detail.get(0).getReduceStr());

            if (detail.size() > 1) {
                stringBuilder.append("  ").append(detail.get(1).getReduceStr());
            }

            if (detail.size() > 2) {
                stringBuilder.append("...");
            }

            return stringBuilder.toString();
        }
    }

    public static class ReduceItem implements Serializable {
        public String fullPrice;
        public String cutPrice;

        /**
         * Builds "满X减Y" (spend X, save Y), passing both amounts through NumberParser.parseDivision
         * with divisor 100.0. If either raw string is null or empty it returns an empty string,
         * and getReduceResult still appends that.
         */
        public String getReduceStr() {
            if (!TextUtils.isEmpty(fullPrice) && !TextUtils.isEmpty(cutPrice)) {
                return "满" + NumberParser.parseDivision(fullPrice, 100.0) + "减" + NumberParser.parseDivision(cutPrice, 100.0);
            }
            return "";
        }
    }

    public static class ReduceInfo implements Serializable {
        public long id;
        public int type;
        public int status;
        public String start_time;
        public String end_time;
        public String title;

        /**
         * Type 1 reads as a store-wide discount; any other value, including 0, reads as an item
         * discount.
         */
        public String getActivityTitle() {
            if (type == 1) {
                return "全店满减";
            }
            return "商品满减";
        }

        /**
         * Status 1 is not started and 2 is in progress; every other value, including 0 or an
         * unknown code, shows as expired.
         */
        public String getActivityState() {
            if (status == 1) {
                return "未开始";
            }

            if (status == 2) {
                return "进行中";
            }

            return "已过期";
        }
    }


}
