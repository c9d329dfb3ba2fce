/*
 * Commodity bean with a year, a day of the year and a time string; both constructors set the
 * time-discount front type. Sorting puts the newest day first.
 */
package com.jalnelix.android.wdb.follow.model;

public class FollowNewCommodityBean extends FollowCommodityBean implements Comparable<FollowNewCommodityBean> {
    public int year;
    public int dayInYear;
    public boolean showTitle;
    public String timeOfString;

    public FollowNewCommodityBean() {
        frontType = FOLLOW_NEW_TYPE_TIME_DISCOUNT;
    }

    public FollowNewCommodityBean(String timeOfString) {
        frontType = FOLLOW_NEW_TYPE_TIME_DISCOUNT;
        this.timeOfString = timeOfString;
    }

    /**
     * Needs the exact same class and compares only year, dayInYear and timeOfString. Two different
     * goods with the same day and time string are therefore equal, and hashCode mixes the same
     * three fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FollowNewCommodityBean bean = (FollowNewCommodityBean) o;

        if (year != bean.year) return false;
        if (dayInYear != bean.dayInYear) return false;
        return timeOfString != null ? timeOfString.equals(bean.timeOfString) : bean.timeOfString == null;

    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + dayInYear;
        result = 31 * result + (timeOfString != null ? timeOfString.hashCode() : 0);
        return result;
    }

    /**
     * Orders by year, then by day of the year, both descending, and ignores timeOfString. Example:
     * year 5 day 40 comes before year 5 day 12, which comes before year 4 day 300. A null or
     * other-class argument returns 1. Beans that differ only in timeOfString compare as 0, even
     * though equals says they differ.
     */
    @Override
    public int compareTo(FollowNewCommodityBean o) {
        if (this == o) return 0;
        if (o == null || getClass() != o.getClass()) {
            return 1;
        } else {
            if (this.year > o.year) {
                return -1;
            } else if (this.year < o.year) {
                return 1;
            } else {
                if (this.dayInYear > o.dayInYear) {
                    return -1;
                } else if (this.dayInYear < o.dayInYear) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
