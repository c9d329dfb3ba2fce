/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * a fragment shown as a tab of the host's main screen.
 */
package com.jalnelix.android.wdb.business.common.base;

public interface IBaseFragment {
    /** The host tapped the already selected tab. */
    void onTabRefresh();

    /** The tab's tracking name. */
    String spm();
}
