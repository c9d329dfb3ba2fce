/*
 * Stand-in for the maker's base screens (com.jalnelix.android.wdb.business.common.base), which no registry serves:
 * a base fragment whose page the tracking library reports; tracking is a plain stand-in, so it adds nothing here.
 */
package com.jalnelix.android.wdb.business.common.base;

public class UTFragment extends DefaultFragment {
}
