/*
 * Deletes one feed entry through ThorService's deleteFeed call, sending userId as the author id. A
 * success result is passed to the caller as is, without checks, and may be null. A failure first
 * shows a toast with the exception and is then forwarded. A null callback is allowed; in that case
 * only the failure toast remains.
 */
package com.jalnelix.android.wdb.follow.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.DeleteFeedParam;
import com.jalnelix.android.wdb.follow.thor.ThorService;


public class ProfileNetworkManager {
    /**
     * 删除动态信息
     */
    public static void deleteDynamicMessage(String userId, String feedId, final ThorCallback<BoolSuccessResult> callback) {
        DeleteFeedParam param = new DeleteFeedParam();
        param.setAuthorId(userId);
        param.setFeedId(feedId);
        ThorService.getAresThorServer().deleteFeed(param, new ThorCallback<BoolSuccessResult>() {

            @Override
            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable BoolSuccessResult feedDeleteResultVAP) {
                if (callback != null) {
                    callback.onSuccess(thorStatus, feedDeleteResultVAP);
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                ToastManager.appDefaultToast(Globals.getApplication(), e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
