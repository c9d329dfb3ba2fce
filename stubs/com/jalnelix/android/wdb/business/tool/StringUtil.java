/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A sold or collected count as people read it (e.g. "12000" is "1.2万"); throws on a text that is no number. */
    public static String getSoldNumString(String count) {
        return NumberParser.formatLong(Long.parseLong(count.trim()));
    }
}
