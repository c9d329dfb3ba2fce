/* Stand-in for the maker's tracking library (com.jalnelix.android.lib.ut), which no registry serves: a plain
   stand-in that writes each event to android.util.Log (tag "WDUT"), with only the members this module calls. */
package com.jalnelix.android.lib.ut;

/** Marks an activity or fragment that is not tracked as a page of its own. */
public interface IForbidPage {
}
