/*
 * Runs runtime-permission requests through one shared instance. request either reports success at
 * once, or stores the target and request under the request code and then shows a reason or
 * proceeds. onRequestPermissionsResult later finds the pair by that code, drops it, and sorts the
 * outcome into success, denied or never-ask. A second request with the same code replaces the
 * first in both arrays.
 */
package com.fenvolin.lib.permission;

import android.util.SparseArray;

import com.fenvolin.lib.permission.request.BaseRationalRequest;
import com.fenvolin.lib.permission.request.PermissionRequest;
import com.weidian.framework.annotation.Export;

/**
 * 权限申请入口：request 发起，界面的 onRequestPermissionsResult 转给 onRequestPermissionsResult
 */
@Export
public class PermissionGet {

    private static final PermissionGet INSTANCE = new PermissionGet();

    /**
     * Both arrays are keyed by request code and are filled and emptied together, so an entry in
     * one always has its partner in the other.
     */
    private final SparseArray<Object> targets = new SparseArray<>();
    private final SparseArray<PermissionRequest> requests = new SparseArray<>();

    public static PermissionGet getInstance() {
        return INSTANCE;
    }

    /**
     * @param target 发起申请的 Activity 或 Fragment
     */
    public void request(Object target, PermissionRequest request) {
        String[] names = request.getRequestPermissionName();
        // If every permission is already granted, nothing is stored, no system dialog appears, and
        // onReqSuccess runs synchronously.
        if (PermissionUtils.hasSelfPermissions(request.getAppContext(), names)) {
            request.onReqSuccess();
            return;
        }
        targets.put(request.getRequestCode(), target);
        requests.put(request.getRequestCode(), request);
        BaseRationalRequest rationalRequest = new BaseRationalRequest(target, request);
        // When any permission wants a reason, the caller gets the rationale request to proceed or
        // cancel later; otherwise it proceeds right away.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, names)) {
            request.onReqRational(rationalRequest);
        } else {
            rationalRequest.proceed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionRequest request = requests.get(requestCode);
        // Codes that are unknown or already released are ignored, so a repeated result for the
        // same code does nothing.
        if (request == null) {
            return;
        }
        Object target = targets.get(requestCode);
        // Released before the callbacks run, so a callback may start a new request with the same
        // code without it being removed afterwards.
        releaseRequest(request);
        if (PermissionUtils.verifyPermissions(grantResults)) {
            request.onReqSuccess();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, request.getRequestPermissionName())) {
            request.onReqDenied();
        } else {
            request.onReqNeverAsk();
        }
    }

    public void releaseRequest(PermissionRequest request) {
        // Removes only when the stored entry is this same instance, so releasing an old request
        // cannot drop a newer one that reused its code.
        if (requests.get(request.getRequestCode()) == request) {
            requests.remove(request.getRequestCode());
            targets.remove(request.getRequestCode());
        }
    }
}
