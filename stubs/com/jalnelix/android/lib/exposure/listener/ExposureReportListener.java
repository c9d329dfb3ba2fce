/* Stand-in for the maker's exposure-tracking library (com.jalnelix.android.lib.exposure), which no registry
   serves: a plain stand-in; the listener a list calls with the range of items it has shown. */
package com.jalnelix.android.lib.exposure.listener;

import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;

public interface ExposureReportListener extends TriggerRecycleToReport {
}
