/*
 * Carries a pending permission request and its host, a Fragment or an Activity, so a rationale
 * prompt can later either trigger the system permission request or report a denial. Both are held
 * weakly. If the host or the request has been collected, proceed does nothing and cancel skips its
 * work.
 */
package com.fenvolin.lib.permission.request;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fenvolin.lib.permission.PermissionGet;
import com.fenvolin.lib.permission.PermissionUtils;
import com.weidian.framework.annotation.Export;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Export
public class BaseRationalRequest implements RationalRequest {

    private final WeakReference<Object> weakTarget;
    private final WeakReference<PermissionRequest> weakRequest;

    public BaseRationalRequest(Object target, PermissionRequest request) {
        weakTarget = new WeakReference<>(target);
        weakRequest = new WeakReference<>(request);
    }

    @Override
    public void proceed() {
        Object target = weakTarget.get();
        PermissionRequest request = weakRequest.get();
        if (target == null || request == null) {
            return;
        }
        // Any target other than a Fragment or an Activity is ignored. The request code from the
        // PermissionRequest is passed through so the host's result callback can match it.
        if (target instanceof Fragment) {
            Activity activity = ((Fragment) target).getActivity();
            ((Fragment) target).requestPermissions(getRequestPermissionNames(activity, request.getRequestPermissionName()),
                    request.getRequestCode());
        } else if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, getRequestPermissionNames((Activity)target, request.getRequestPermissionName()),
                    request.getRequestCode());
        }
    }

    @Override
    public void cancel() {
        PermissionRequest request = weakRequest.get();
        if(request != null){
            // The denial callback runs before the request is handed to PermissionGet for release.
            request.onReqDenied();
            PermissionGet.getInstance().releaseRequest(request);
        }
    }

    private String[] getRequestPermissionNames(Context context, String[] permissionNames){
        List<String> names = new ArrayList<>();
        // Keeps only the permissions not yet held; for example, [CAMERA, RECORD_AUDIO] with CAMERA
        // already granted becomes [RECORD_AUDIO].
        for (String permissionName : permissionNames) {
            if(!PermissionUtils.hasSelfPermissions(context, permissionName)){//过滤已经拥有的权限
                names.add(permissionName);
            }
        }
        String[] nameArray = new String[names.size()];
        names.toArray(nameArray);
        return nameArray;
    }
}
