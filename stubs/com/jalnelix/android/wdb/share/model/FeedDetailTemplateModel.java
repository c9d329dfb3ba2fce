/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; a dynamic's poster for the share panel. */
package com.jalnelix.android.wdb.share.model;

public class FeedDetailTemplateModel {
    public int postType;
    public FeedDetailTemplateBean content;

    public static class FeedDetailTemplateBean {
        public String headerUrl;
        public String nickName;
        public String tagName;
        public String descStr;
        public String bigImageUrl;
        public String contentStr;
        public int type;
    }
}
