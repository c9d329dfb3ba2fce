/*
 * Base for one permission request: a context, a request code and the permission names, plus
 * callbacks for success, denial, rationale and never-ask. Only onReqSuccess must be implemented,
 * and the other callbacks do nothing unless overridden.
 */
package com.fenvolin.lib.permission.request;

import android.content.Context;

import com.weidian.framework.annotation.Export;

@Export
public abstract class PermissionRequest {

    private Context mContext;
    private int mRequestCode;
    private String[] mRequestPermissionName;

    public PermissionRequest(Context context, int code, String... permissionName){
        mContext = context;
        mRequestCode = code;
        // The varargs array is stored as given. A call with no names stores an empty array, while
        // an explicit null stays null.
        mRequestPermissionName = permissionName;
    }

    public Context getAppContext(){
        return mContext;
    }

    public abstract void onReqSuccess();

    public void onReqDenied(){
    }

    public void onReqRational(RationalRequest rationalRequest){
    }

    public void onReqNeverAsk(){
    }

    public int getRequestCode(){
        return mRequestCode;
    }

    public String[] getRequestPermissionName(){
        return mRequestPermissionName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("code:").append(mRequestCode);
        // Produces, for example, "code:201-request permission:android.permission.CAMERA," with a
        // trailing comma; a null name array yields just "code:201".
        if(mRequestPermissionName != null){
            builder.append("-request permission:");
            for (String name : mRequestPermissionName) {
                builder.append(name).append(",");
            }
        }
        return builder.toString();
    }

}
