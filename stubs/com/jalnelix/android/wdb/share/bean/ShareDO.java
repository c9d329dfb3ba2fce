/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; what the share panel is asked to share. */
package com.jalnelix.android.wdb.share.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public class ShareDO {
    public JSONArray panelList;
    public ShareUserInfo userInfo;
    public int panelStyle;
    public Map<String, Object> extensionInfo;

    public static class ShareUserInfo {
        public String exchangeTitleAndContentForScene;
    }
}
