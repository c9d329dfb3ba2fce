/* Stand-in for the maker's runtime-permission library (com.fenvolin.lib.wdpermission), which no registry
   serves: one permission that a request found not granted. */
package com.fenvolin.lib.wdpermission;

public class Permission {

    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
