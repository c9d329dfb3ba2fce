/* Stand-in for the host app's com.fenvolin.Globals, which no registry serves: only the member this module calls.
   The application is the context that the module's application gave AppUtil at launch. */
package com.fenvolin;

import android.app.Application;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class Globals {

    public static Application getApplication() {
        return (Application) AppUtil.getAppContext();
    }
}
