/*
 * Requests camera, audio-recording and external-storage write permissions under request code 201.
 * It goes straight past any rationale prompt, and it finishes the host activity when the user
 * denies or has chosen never to be asked again.
 */
package com.fenvolin.videolib.recorder;

import android.Manifest;
import android.app.Activity;

import com.fenvolin.lib.permission.PermissionUi;
import com.fenvolin.lib.permission.request.PermissionRequest;
import com.fenvolin.lib.permission.request.RationalRequest;

public abstract class VideoPermissionRequest extends PermissionRequest {

	private final static String[] permissionManifest = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private final Activity mActivity;


	public VideoPermissionRequest(Activity activity) {
		super(activity, 201, permissionManifest);
		mActivity = activity;
	}

	@Override
	public void onReqRational(RationalRequest rationalRequest) {
		rationalRequest.proceed();
	}

	@Override
	public void onReqNeverAsk() {
		// Shows a forced dialog that points the user to the app's permission settings; only
		// dismissing it finishes the activity, and onSetting does nothing here.
		PermissionUi.showForceDialog(getAppContext(), "在设置-应用-微店-权限中开启照相权限，方可正常使用微店", new PermissionUi.OnRequestDismissListener() {
			@Override
			public void onDismiss() {
				mActivity.finish();
			}

			@Override
			public void onSetting() {
			}
		});
	}

	@Override
	public void onReqDenied() {
		mActivity.finish();
	}
}
