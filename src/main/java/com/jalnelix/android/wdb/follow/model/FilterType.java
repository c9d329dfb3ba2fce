/*
 * Feed filter kinds with a two-way mapping to int codes 0 to 7 through two overloaded static
 * valueOf methods; the codes differ from the ordinals from VIDEO onward.
 */
package com.jalnelix.android.wdb.follow.model;

public enum FilterType {
    ALL,
    SXCX,
    NOTEIMG,
    ACTIVITY,
    MORE,
    VIDEO,
    BUYER_REC,
    HOT_TAG,
    ALL_NO_AD,
    ;

    /**
     * Unknown codes fall back to ALL; this int overload sits beside the built-in valueOf(String).
     */
    public static FilterType valueOf(int num) {
        switch (num) {
            case 0:
                return ALL;
            case 1:
                return SXCX;
            case 2:
                return NOTEIMG;
            case 3:
                return ACTIVITY;
            case 4:
                return VIDEO;
            case 5:
                return BUYER_REC;
            case 6:
                return HOT_TAG;
            case 7:
                return ALL_NO_AD;
            default:
                return ALL;
        }
    }

    /**
     * MORE has no code of its own and maps to 0 like ALL, so a round trip turns it into ALL; VIDEO
     * gives 4 although its ordinal is 5.
     */
    public static int valueOf(FilterType type) {
        switch (type) {
            case ALL:
                return 0;
            case SXCX:
                return 1;
            case NOTEIMG:
                return 2;
            case ACTIVITY:
                return 3;
            case VIDEO:
                return 4;
            case BUYER_REC:
                return 5;
            case HOT_TAG:
                return 6;
            case ALL_NO_AD:
                return 7;
            default:
                return 0;
        }
    }

}
