/*
 * Requests camera access under request code 201, leaving onReqSuccess to subclasses. The rationale
 * step goes straight to the system prompt. Denial and never-ask both show the same settings
 * dialog, built with the constructor's context and no listener.
 */
package com.fenvolin.lib.permission.request;

import android.Manifest;
import android.content.Context;

import com.fenvolin.lib.permission.PermissionUi;
import com.weidian.framework.annotation.Export;

@Export
public abstract class CameraPermissionRequest extends PermissionRequest {

    public CameraPermissionRequest(Context context) {
        super(context, 201, Manifest.permission.CAMERA);
    }

    @Override
    public void onReqRational(RationalRequest rationalRequest) {
        //通用请求，不做判断，直接弹出原生请求框
        rationalRequest.proceed();
    }

    @Override
    public void onReqNeverAsk() {
        //显示自定义框
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启照相权限，方可正常使用微店");
    }

    @Override
    public void onReqDenied() {
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启照相权限，方可正常使用微店");
    }

}
