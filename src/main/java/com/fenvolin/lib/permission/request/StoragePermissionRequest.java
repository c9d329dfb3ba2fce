/*
 * Requests external storage write access under request code 206, leaving onReqSuccess to
 * subclasses. The rationale step proceeds at once to the system prompt. Denial and never-ask both
 * show one settings dialog, with the constructor's context and no listener.
 */
package com.fenvolin.lib.permission.request;

import android.Manifest;
import android.content.Context;

import com.fenvolin.lib.permission.PermissionUi;
import com.weidian.framework.annotation.Export;

@Export
public abstract class StoragePermissionRequest extends PermissionRequest {

    public StoragePermissionRequest(Context context) {
        super(context, 206, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onReqRational(RationalRequest rationalRequest) {
        //通用请求，不做判断，直接弹出原生请求框
        rationalRequest.proceed();
    }

    @Override
    public void onReqDenied() {
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启存储空间权限，方可正常使用微店");
    }

    @Override
    public void onReqNeverAsk() {
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启存储空间权限，方可正常使用微店");
    }

}
