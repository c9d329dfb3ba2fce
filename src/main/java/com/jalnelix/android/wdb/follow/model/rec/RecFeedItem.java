/*
 * One entry of the recommended list: display and tracking fields such as frontType, sourceType,
 * spoor and adsk, together with its feed body, author and viewer state.
 */
package com.jalnelix.android.wdb.follow.model.rec;

public class RecFeedItem {

    public boolean manualTop;
    public boolean recommendIcon;
    public String dataTypeTitle;
    public int frontType;
    public int sourceType;
    public String spoor;
    public String adsk;
    public String typeDesc;
    public Feed feed;
    public AuthorInfo authorInfo;
    public CurrentUserInfo currentUserInfo;
}
