/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: a media
   asset of a creation, a local file of some kind. */
package com.jalnelix.android.lib.media.base;

public interface AssetInterface {

    WDMediaAssetType getAssetType();

    String getPath();
}
