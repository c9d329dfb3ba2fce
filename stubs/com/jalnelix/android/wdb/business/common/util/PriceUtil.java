/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {

    /** A price with at most two decimals and no trailing zeros: 12.0 is "12", 12.5 is "12.5". */
    public static String getPriceString(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static void setPointPrice(TextView priceView, TextView originalPriceView, String price, String originalPrice,
                                     String pointPrice, int point, String rmb, int isPointPrice) {
        setPointPrice(priceView, originalPriceView, price, originalPrice, pointPrice, point, rmb, isPointPrice == 1);
    }

    /**
     * Shows the price (or, for a points item, the money part plus the points) in priceView, and the original price,
     * struck through, in originalPriceView when it differs (for a points item, the full price, not struck through).
     */
    public static void setPointPrice(TextView priceView, TextView originalPriceView, String price, String originalPrice,
                                     String pointPrice, int point, String rmb, boolean isPointPrice) {
        if (isPointPrice) {
            priceView.setText(rmb + (TextUtils.isEmpty(pointPrice) ? "" : plain(pointPrice)) + "+" + point + "积分");
            priceView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(price)) {
            priceView.setText(rmb + plain(price));
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }
        if (originalPriceView == null) {
            return;
        }
        String shown = isPointPrice && TextUtils.isEmpty(originalPrice) ? price : originalPrice;
        if (TextUtils.isEmpty(shown) || "null".equals(shown) || (!isPointPrice && TextUtils.equals(price, originalPrice))) {
            originalPriceView.setVisibility(View.GONE);
            return;
        }
        SpannableString text = new SpannableString(rmb + plain(shown));
        if (!isPointPrice) {
            text.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        originalPriceView.setText(text);
        originalPriceView.setVisibility(View.VISIBLE);
    }

    private static String plain(String number) {
        try {
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
