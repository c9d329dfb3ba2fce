/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in; the
   listener that hears that a QQ, QQ zone or Weibo share was cancelled. */
package com.weidian.share.interfaces;

public interface OnShareCallbackListener {
    void onIUiListenerCancelQQ();

    void onIUiListenerCancelQQZone();

    void onIUiListenerCancelWeiBo();
}
