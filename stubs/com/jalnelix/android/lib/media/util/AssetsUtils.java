/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: turns assets
   into the plain list (type and local path of each) that the publishing page receives as JSON. */
package com.jalnelix.android.lib.media.util;

import android.content.Context;

import com.jalnelix.android.lib.media.base.AssetInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsUtils {

    public static List<Map<String, String>> covertAssetList(Context context, List<AssetInterface> assets) {
        List<Map<String, String>> list = new ArrayList<>();
        if (assets == null) {
            return list;
        }
        for (AssetInterface asset : assets) {
            Map<String, String> item = new HashMap<>(2);
            item.put("type", asset.getAssetType() == null ? null : asset.getAssetType().name().toLowerCase());
            item.put("path", asset.getPath());
            list.add(item);
        }
        return list;
    }
}
