/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: the settings
   of a creation flow. */
package com.jalnelix.android.lib.media;

public class CreativeConfig {

    private boolean makeCompress;

    public CreativeConfig setMakeCompress(boolean makeCompress) {
        this.makeCompress = makeCompress;
        return this;
    }
}
