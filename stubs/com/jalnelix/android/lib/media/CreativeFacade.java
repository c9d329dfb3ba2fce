/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves. Capturing
   and editing media needs the camera and the maker's editor, which are not here: one creation flow runs at a
   time; adding assets captures nothing and hands back the flow's (empty) result, and the flow ends when its
   result is handed out, so the caller goes on to its publishing page. */
package com.jalnelix.android.lib.media;

import android.content.Context;

import com.jalnelix.android.lib.media.base.AssetInterface;
import com.jalnelix.android.lib.media.base.WDMediaAssetType;
import com.jalnelix.android.lib.media.callback.AssetsCallback;
import com.jalnelix.android.lib.media.state.CreativeStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreativeFacade {

    private static final CreativeFacade INSTANCE = new CreativeFacade();

    public static CreativeFacade getInstance() {
        return INSTANCE;
    }

    public CreativeConfig createBusinessConfig() {
        return new CreativeConfig();
    }

    /** Starts a flow; false while another one runs. */
    public boolean startCreateFlow(CreativeConfig config, Map<String, String> params) {
        CreativeStateManager manager = CreativeStateManager.getInstance();
        if (manager.getCreativeState() != CreativeStateManager.CreativeState.IDLE) {
            return false;
        }
        manager.setCreativeState(CreativeStateManager.CreativeState.CREATING);
        return true;
    }

    public void addAssets(Context context, WDMediaAssetType type, Map params, AssetsCallback callback) {
        callback.onResult(getResult());
    }

    /** The captured assets (none: nothing captures here); the flow is over once they are handed out. */
    public List<AssetInterface> getResult() {
        finishCreateFlow();
        return new ArrayList<>();
    }

    public void finishCreateFlow() {
        CreativeStateManager.getInstance().setCreativeState(CreativeStateManager.CreativeState.IDLE);
    }
}
