/*
 * Handle for one running upload, used only to cancel it.
 */
package com.fenvolin.videolib.upload;

/**
 * 一次进行中的上传
 */
public interface IRequester {

    void cancel();
}
