/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.base.listener;

/** Told which adapter positions are on screen once a list comes to rest, for exposure tracking. */
public interface TriggerRecycleToReport {

    void triggerReport(int firstVisiblePosition, int lastVisiblePosition);
}
