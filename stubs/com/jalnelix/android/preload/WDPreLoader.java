/* Stand-in for the maker's preload library (com.jalnelix.android.preload), which no registry serves: a plain
   stand-in, with only the member this module calls. The host app preloads at launch; nothing is preloaded here,
   so no result is ever waiting under a key and the caller loads for itself. */
package com.jalnelix.android.preload;

public class WDPreLoader {

    private static final WDPreLoader INSTANCE = new WDPreLoader();

    public static WDPreLoader getInstance() {
        return INSTANCE;
    }

    /** Hands the result preloaded under key to the callback; false (the callback hears nothing) if there is none. */
    public <T> boolean takeResult(String key, PreloadCallback<T> callback) {
        return false;
    }
}
