/* Stand-in for the maker's permission compat library (com.fenvolin.compat.permission), which no registry
   serves: the listener that hears which permissions are granted or denied. */
package com.fenvolin.compat.permission;

import java.util.List;

public interface OnPermissionListener {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
