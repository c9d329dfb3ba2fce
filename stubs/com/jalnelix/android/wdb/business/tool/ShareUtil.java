/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;

public class ShareUtil {

    /** What is shared: read by the module's share helpers. */
    public static class ShareInfo {
        public String title;
        public String desc;
        public String imageUrl;
        public Bitmap image;
        public String jumpUrl;
        public String reportType;
        public String reportId;
        public String reportMore;
        public int fromPage;
    }
}
