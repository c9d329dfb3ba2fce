/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; the link panel of a share. */
package com.jalnelix.android.wdb.share.bean.panel;

public class ShareLinkPanelBean {
    public int panelType;
    public LinkPanel content;

    public static class LinkPanel {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
        public String scene;
    }
}
