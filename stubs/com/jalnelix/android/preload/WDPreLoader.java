/* Stand-in for the maker's preload library (com.jalnelix.android.preload), which no registry serves: a small
   working replacement, with only the members this module calls. A loader put under a key is run at once when
   its result is taken, on the caller's thread, and its result (or failure) is handed to the callback. */
package com.jalnelix.android.preload;

import java.util.HashMap;
import java.util.Map;

public class WDPreLoader {

    public interface Loader<T> {
        T load() throws Exception;
    }

    private static final WDPreLoader INSTANCE = new WDPreLoader();

    private final Map<String, Loader<?>> loaders = new HashMap<>();

    public static WDPreLoader getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void preload(String key, Loader<T> loader) {
        loaders.put(key, loader);
    }

    /** Runs the loader put under the key and hands its result to the callback; false if there is none. */
    @SuppressWarnings("unchecked")
    public <T> boolean takeResult(String key, PreloadCallback<T> callback) {
        Loader<T> loader;
        synchronized (this) {
            loader = (Loader<T>) loaders.remove(key);
        }
        if (loader == null) {
            return false;
        }
        callback.loading();
        T result = null;
        Object failure = null;
        try {
            result = loader.load();
        } catch (Exception e) {
            failure = e;
        }
        callback.result(result, new HashMap<Object, Object>(), failure);
        callback.complete();
        return true;
    }
}
