/* Stand-in for the maker's image filter library (com.weidian.lib.imagefilter), which no registry serves: the
   filters a picked image may get. Filtering is the maker's native code; only "none" is here. */
package com.weidian.lib.imagefilter.util;

public enum FilterType {
    NONE
}
