/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; the text panel of a share. */
package com.jalnelix.android.wdb.share.bean.panel;

public class ShareTextPanelBean {
    public int panelType;
    public TextPanel content;

    public static class TextPanel {
        public String scene;
    }
}
