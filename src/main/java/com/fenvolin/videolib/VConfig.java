/*
 * Holds process-wide hooks that the host app registers: a listener that syncs video info and is
 * told the outcome, a callback for upload results, and a delegate that performs upload requests.
 * One lazily created instance carries them. Each setter just stores the reference, and callers
 * read the public fields directly.
 */
package com.fenvolin.videolib;

import android.content.Context;
import androidx.annotation.Nullable;

import com.fenvolin.videolib.upload.IRequester;
import com.fenvolin.videolib.upload.IUploadCallback;

import java.io.File;
import java.util.Map;

public class VConfig {

    public interface SyncVideoCallback {
        public void onSuccess();
        public void onFail();
    }

    public interface SyncVideoListener {
        public void syncVideoInfo(Map<String, String> params, SyncVideoCallback syncVideoCallback);
    }

    public interface UploadVideoCallback {
        public void onSuccess();
        public void onFail(int errorCode);
    }

    public interface UploadRequestDelegate {
        /**
         * The url parameter may be null. The returned IRequester belongs to the delegate's
         * implementation.
         */
        public IRequester sendRequest(Context context, @Nullable String url, File file,
                                      IUploadCallback iUploadCallback);
    }

    /**
     * volatile lets the unlocked check in getInstance see a fully constructed object that another
     * thread published.
     */
    private static volatile VConfig instance;

    /**
     * These fields stay null until their setter runs, so code that reads them has to handle an
     * unregistered hook.
     */
    public SyncVideoListener mSyncVideoListener;
    public UploadVideoCallback mUploadVideoCallback;
    public UploadRequestDelegate uploadRequestDelegate;

    private VConfig() {

    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static VConfig getInstance() {
        if (instance == null) {
            synchronized (VConfig.class) {
                if (instance == null) {
                    instance = new VConfig();
                }
            }
        }
        return instance;
    }

    public void setSyncVideoListener(SyncVideoListener listener) {
        mSyncVideoListener = listener;
    }

    public void setUploadVideoCallback(UploadVideoCallback listener) {
        mUploadVideoCallback = listener;
    }

    public void setUploadRequestDelegate(UploadRequestDelegate uploadRequestDelegate) {
        this.uploadRequestDelegate = uploadRequestDelegate;
    }
}
