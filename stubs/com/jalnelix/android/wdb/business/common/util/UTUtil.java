/* Stand-in for the maker's common business library (com.jalnelix.android.wdb.business.common.util), which no
   registry serves: a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.common.util;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;

import java.util.Map;

/** Exposure reporting, handed to the tracking stand-in WDUT (which writes it to the log). */
public class UTUtil {

    public static void commitItemExposure(int eventId, Map<String, ?> args) {
        commitItemExposure(eventId, args, WDUT.getCurPage());
    }

    public static void commitItemExposure(int eventId, Map<String, ?> args, String page) {
        WDUT.trackEvent(new UTEventInfo.Builder().setEventId(eventId).setArgs(args).setPage(page).build());
    }
}
