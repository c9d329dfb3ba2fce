/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: hears the
   outcome of adding assets. */
package com.jalnelix.android.lib.media.callback;

import com.jalnelix.android.lib.media.base.AssetInterface;

import java.util.List;

public interface AssetsCallback {

    void onResult(List<AssetInterface> list);

    void onFailed(int code, String message);

    void onCancel();
}
