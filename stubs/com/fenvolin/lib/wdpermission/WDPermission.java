/* Stand-in for the maker's runtime-permission library (com.fenvolin.lib.wdpermission), which no registry
   serves: a small working replacement on AndroidX's ActivityCompat. A request whose permissions are all
   granted reports onPermissionGranted; one refused before (or already asked in this process, so that a
   "don't ask again" refusal does not ask in a loop) reports onShowRationale; otherwise the system is asked,
   and the caller, resumed after the system dialog, requests again. */
package com.fenvolin.lib.wdpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvolin.lib.wdpermission.vdcommon.VDCommonPDefaultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WDPermission {

    private static final int REQUEST_CODE = 0x5744;
    private static final Set<String> ASKED = new HashSet<>();

    private final Activity activity;
    private String[] pending;

    public WDPermission(Activity activity) {
        this.activity = activity;
    }

    public void request(VDCommonPDefaultListener listener, String... permissions) {
        List<Permission> denied = new ArrayList<>();
        boolean rationale = false;
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                denied.add(new Permission(name));
                rationale |= ASKED.contains(name) || ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            }
        }
        pending = new String[denied.size()];
        for (int i = 0; i < pending.length; i++) {
            pending[i] = denied.get(i).name;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else if (rationale) {
            listener.onShowRationale(this, denied);
        } else {
            proceed();
        }
    }

    /** Asks the system for the permissions that the last request found not granted. */
    public void proceed() {
        for (String name : pending) {
            ASKED.add(name);
        }
        ActivityCompat.requestPermissions(activity, pending, REQUEST_CODE);
    }
}
