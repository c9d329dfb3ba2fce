/* Stand-in for the maker's preload library (com.jalnelix.android.preload), which no registry serves: a plain
   stand-in; what the caller of WDPreLoader.takeResult hears of a preloaded result. */
package com.jalnelix.android.preload;

import java.util.Map;

public interface PreloadCallback<T> {
    void loading();

    void complete();

    /** otherInfo is the loader's failure, or null. */
    void result(T result, Map<Object, Object> extras, Object otherInfo);
}
