/*
 * Supplies the AresService implementation, fetched from the ThorManager singleton by interface
 * class each time getAresThorServer runs.
 */
package com.jalnelix.android.wdb.follow.thor;

import androidx.annotation.RestrictTo;

import com.jalnelix.android.lib.protocol.thor.ThorManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThorService {

    public static AresService getAresThorServer(){
        return ThorManager.getInstance().getService(AresService.class);
    }

}
