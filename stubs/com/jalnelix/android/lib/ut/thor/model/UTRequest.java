/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls. */
package com.jalnelix.android.lib.ut.thor.model;

import java.util.HashMap;

/** A gateway request whose fields are the entries put into it (sent as a JSON object). */
public class UTRequest extends HashMap<String, Object> {
}
