/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in. The share
   panel is the other share SDK stand-in's: it records the channels it was asked to offer and its listener, and shows
   nothing. */
package com.weidian.share.view;

import android.content.Context;

public class ShareDialog extends com.jalnelix.android.wdb.share.view.ShareDialog {

    public ShareDialog(Context context, ShareItem[] items, OnShareListener listener) {
        super(context, items, listener);
    }
}
