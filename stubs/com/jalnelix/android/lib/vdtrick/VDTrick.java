/* Stand-in for the maker's "trick" library (com.jalnelix.android.lib.vdtrick), which no registry serves: it lays
   the maker's in-app surprises (red packets, keyword effects) over a screen, served by the maker's server.
   Plain stand-in: its delegate shows nothing. */
package com.jalnelix.android.lib.vdtrick;

import android.content.Context;

public class VDTrick {

    public static final VDTrick INSTANCE = new VDTrick();

    private final Delegate delegate = new Delegate();

    public Delegate getDelegate() {
        return delegate;
    }

    public static class Delegate {

        /** Would show the surprise page at url over the screen. */
        public void load(Context context, String url) {
        }

        /** Would play the effect tied to a keyword, if the server had one. */
        public void matchKeyword(Context context, String keyword) {
        }
    }
}
