/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in; the
   listener that hears how a QQ, QQ zone or Weibo share ended, the other share SDK stand-in's listener. */
package com.weidian.share.interfaces;

public interface OnShareCallbackListener extends com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener {
}
