/*
 * Paging request from FollowBasePageRequest that adds an exhibitCode string, exposed through a
 * plain getter and setter.
 */
package com.jalnelix.android.wdb.follow.request;

public class FollowHqShopRequest extends FollowBasePageRequest {

    private String exhibitCode;

    public String getExhibitCode() {
        return exhibitCode;
    }

    public void setExhibitCode(String exhibitCode) {
        this.exhibitCode = exhibitCode;
    }
}
