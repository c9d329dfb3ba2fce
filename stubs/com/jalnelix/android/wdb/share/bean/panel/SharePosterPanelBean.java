/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; the poster panel of a share. */
package com.jalnelix.android.wdb.share.bean.panel;

import com.alibaba.fastjson.JSONArray;

public class SharePosterPanelBean {
    public int panelType;
    public PosterPanel content;

    public static class PosterPanel {
        public JSONArray postList;
        public String scene;
        public String url;
    }
}
