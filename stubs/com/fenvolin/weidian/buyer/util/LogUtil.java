/* Stand-in for the host app's buyer utilities (com.fenvolin.weidian.buyer.util), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.fenvolin.weidian.buyer.util;

import com.fenvolin.lib.log.Logger;

public class LogUtil {

    private static final Logger LOGGER = new Logger("WDB");

    public static Logger getLogger() {
        return LOGGER;
    }
}
