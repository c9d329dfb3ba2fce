/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in. The share panel records the channels it was asked to offer and its listener, and shows nothing. */
package com.jalnelix.android.wdb.share.view;

import android.content.Context;

public class ShareDialog {

    public interface OnShareListener {
        void onShare(int shareType);
    }

    public static class ShareItem {
        public final int type;

        public ShareItem(int type) {
            this.type = type;
        }
    }

    /** The last panel shown, or null. */
    public static ShareDialog lastShown;

    public final ShareItem[] items;
    public final OnShareListener listener;

    public ShareDialog(Context context, ShareItem[] items, OnShareListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public static ShareItem getShareItem(int type) {
        return new ShareItem(type);
    }

    public void show() {
        lastShown = this;
    }
}
