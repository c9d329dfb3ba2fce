/*
 * Holds group-buy activity items and extracts their detail ids. Each item is a BaseActivityBean
 * with type 2 that starts unselected, and its price strings become display text through
 * NumberParser.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupActivityBean implements Serializable {

    public List<GroupActivityItem> grouponList;

    public static class GroupActivityItem extends BaseActivityBean implements Serializable {
        public int detailId;
        public int status;
        public String itemId;
        public String itemName;
        public String itemMainPic;
        public String promotionPrice;
        public String itemOriginPrice;
        public int maxJoinCount;
        public boolean choosed;

        public GroupActivityItem() {
            super();
            type = 2;
            choosed = false;
        }

        /**
         * Parses promotionPrice with divisor 100.0 via NumberParser.parseDivision and formats the
         * resulting double with appendRMB; getItemOriginPrice does the same for itemOriginPrice.
         */
        public String getItemPromotionPrice() {
            double promotionPriceDouble = NumberParser.parseDivision(promotionPrice, 100.0);

            return NumberParser.appendRMB(promotionPriceDouble);
        }

        public String getItemOriginPrice() {
            double itemOriginPriceDouble = NumberParser.parseDivision(itemOriginPrice, 100.0);

            return NumberParser.appendRMB(itemOriginPriceDouble);
        }
    }

    /**
     * Returns a new list of each item's detailId in input order. Null or empty input gives an
     * empty list, never null.
     */
    public static List<Integer> getGroupnIds(List<GroupActivityItem> ids) {
        List<Integer> result = new ArrayList<>();
        if ((ids == null) || (ids.size() == 0)) {
            return result;
        }
        for (GroupActivityItem item : ids) {
            result.add(item.detailId);
        }
        return result;
    }
}
