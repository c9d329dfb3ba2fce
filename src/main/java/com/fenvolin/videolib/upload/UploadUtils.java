/*
 * Sends a file through the upload delegate that the host app sets on VConfig.
 */
package com.fenvolin.videolib.upload;

import android.content.Context;

import com.fenvolin.videolib.VConfig;

import java.io.File;

public class UploadUtils {

    /**
     * 通过宿主设置的 VConfig.uploadRequestDelegate 上传；没有设置时直接失败
     */
    public static IRequester uploadFile(Context context, String filePath, IUploadCallback callback) {
        VConfig.UploadRequestDelegate delegate = VConfig.getInstance().uploadRequestDelegate;
        if (delegate == null) {
            // Fails synchronously with code -1 and returns null, so the caller gets no requester
            // to cancel.
            callback.onFail(-1, new IllegalStateException("no upload request delegate"));
            return null;
        }
        // No URL is passed; the delegate decides where the file goes.
        return delegate.sendRequest(context, null, new File(filePath), callback);
    }
}
