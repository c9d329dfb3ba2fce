/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: its price helpers are the ones this module already holds in FollowPriceUtil (getPriceString,
   setPointPrice), plus the form of setPointPrice that takes the points flag as an int (1: a points price). */
package com.jalnelix.android.wdb.business.common.util;

import android.widget.TextView;

import com.jalnelix.android.wdb.follow.util.FollowPriceUtil;

public class PriceUtil extends FollowPriceUtil {

    public static void setPointPrice(TextView priceView, TextView originalPriceView, String price, String originalPrice,
                                     String pointPrice, int point, String rmb, int isPointPrice) {
        setPointPrice(priceView, originalPriceView, price, originalPrice, pointPrice, point, rmb, isPointPrice == 1);
    }
}
