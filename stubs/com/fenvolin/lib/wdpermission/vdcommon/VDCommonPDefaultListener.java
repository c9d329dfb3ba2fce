/* Stand-in for the maker's runtime-permission library (com.fenvolin.lib.wdpermission), which no registry
   serves: what a WDPermission request reports to its caller. */
package com.fenvolin.lib.wdpermission.vdcommon;

import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;

import java.util.List;

public abstract class VDCommonPDefaultListener {

    public abstract void onPermissionGranted();

    /** The permissions were refused before: the caller explains why and may {@link WDPermission#proceed()}. */
    public abstract void onShowRationale(WDPermission permission, List<Permission> permissions);
}
