/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in. The share panel records what it was asked to share and shows nothing. */
package com.jalnelix.android.wdb.share;

import android.content.Context;

import com.jalnelix.android.wdb.share.bean.ShareDO;

public class WDBShareManager {

    /** The last share asked for, or null. */
    public static ShareDO lastShare;

    public static void jumpToSharePanel(Context context, ShareDO shareDO) {
        lastShare = shareDO;
    }
}
