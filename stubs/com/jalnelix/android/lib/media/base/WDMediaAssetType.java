/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: the kinds
   of media asset. */
package com.jalnelix.android.lib.media.base;

public enum WDMediaAssetType {
    IMAGE, VIDEO
}
