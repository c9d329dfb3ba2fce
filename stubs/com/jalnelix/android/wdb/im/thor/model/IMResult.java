/* Stand-in for the IM module's gateway beans (com.jalnelix.android.wdb.im.thor.model), which no registry serves. */
package com.jalnelix.android.wdb.im.thor.model;

public class IMResult {
    public long imId;
}
