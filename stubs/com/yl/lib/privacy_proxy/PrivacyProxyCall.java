/* Stand-in for the privacy-proxy library (com.yl.lib.privacy_proxy), which no registry serves in a usable form:
   the clipboard call it wraps, handed on to ClipboardManager. */
package com.yl.lib.privacy_proxy;

import android.content.ClipData;
import android.content.ClipboardManager;

public class PrivacyProxyCall {

    public static class Proxy {

        public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
            manager.setPrimaryClip(clip);
        }
    }
}
