/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

public class TextUtil {

    /** The first maxLength characters of text, counting an emoji (a surrogate pair) as one, with "..." when cut. */
    public static String subStringWithEmoji(String text, int maxLength) {
        if (text == null || text.codePointCount(0, text.length()) <= maxLength) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, maxLength)) + "...";
    }
}
