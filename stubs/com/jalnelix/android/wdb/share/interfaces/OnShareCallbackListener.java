/* Stand-in for the maker's share SDK (com.jalnelix.android.wdb.share), which no registry serves: a plain
   stand-in; the listener that hears how a QQ, QQ zone or Weibo share ended. */
package com.jalnelix.android.wdb.share.interfaces;

import com.tencent.tauth.UiError;

public interface OnShareCallbackListener {
    void onIUiListenerCompleteQQ(Object response);

    void onIUiListenerErrorQQ(UiError uiError);

    void onIUiListenerCancelQQ();

    void onIUiListenerCompleteQQZone(Object response);

    void onIUiListenerErrorQQZone(UiError uiError);

    void onIUiListenerCancelQQZone();

    void onIUiListenerCompleteWeiBo();

    void onIUiListenerErrorWeiBo();

    void onIUiListenerCancelWeiBo();
}
