/* Stand-in for the maker's share SDK (com.weidian.share), which no registry serves: a plain stand-in; the
   listener that hears that a share is over. */
package com.weidian.share.interfaces;

public interface OnFinishShareCallbackListener {
    void onFinishShare();
}
