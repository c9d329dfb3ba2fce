/*
 * Reports upload progress and the end result: the server's JSON on success, or an error code and
 * exception on failure.
 */
package com.fenvolin.videolib.upload;

import org.json.JSONObject;

public interface IUploadCallback {

    /** 服务端的结果：vid、uid、thumbnail、scope */
    void onComplete(JSONObject json);

    void onProgress(int progress);

    void onFail(int errorCode, Exception e);
}
