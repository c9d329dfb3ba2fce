/*
 * Requests read access to contacts under request code 202, leaving onReqSuccess to subclasses. The
 * rationale step proceeds to the system prompt at once. Denial and never-ask both open the same
 * settings dialog, with no listener.
 */
package com.fenvolin.lib.permission.request;

import android.Manifest;
import android.content.Context;

import com.fenvolin.lib.permission.PermissionUi;
import com.weidian.framework.annotation.Export;

@Export
public abstract class ContactsPermissionRequest extends PermissionRequest {

    public ContactsPermissionRequest(Context context) {
        super(context, 202, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onReqRational(RationalRequest rationalRequest) {
        //通用请求，不做判断，直接弹出原生请求框
        rationalRequest.proceed();
    }

    @Override
    public void onReqDenied() {
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启联系人信息权限，方可正常使用微店");
    }

    @Override
    public void onReqNeverAsk() {
        PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启联系人信息权限，方可正常使用微店");
    }
}
