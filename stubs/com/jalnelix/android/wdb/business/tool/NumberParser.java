/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class NumberParser {

    /** value / divisor with at most two decimals, trailing zeros dropped (e.g. 1250 / 100 is "12.5"). */
    public static String parseDivision(long value, double divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** The number written in value, divided by divisor; 0 when value is not a number. */
    public static double parseDivision(String value, double divisor) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim()) / divisor;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String appendRMB(double value) {
        return "\u00a5" + BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A count as people read it: 9999, then 1.2万, 3.4亿. */
    public static String formatLong(long value) {
        if (value >= 100000000L) {
            return oneDecimal(value / 100000000.0) + "亿";
        }
        if (value >= 10000L) {
            return oneDecimal(value / 10000.0) + "万";
        }
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String oneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
