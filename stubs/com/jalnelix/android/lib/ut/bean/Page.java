/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls. */
package com.jalnelix.android.lib.ut.bean;

import java.util.HashMap;
import java.util.Map;

/** A tracked page: its name, the name of the page shown before it, and the properties given to it. */
public class Page {

    private final String pageName;
    private final String prePage;
    private final Map<String, Object> properties = new HashMap<>();

    public Page(String pageName, String prePage) {
        this.pageName = pageName;
        this.prePage = prePage;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPrePage() {
        return prePage;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
