/*
 * Author block of a recommended feed entry: identity, type, name, logo, linked shop details, a
 * feed count held as text, and an editor flag.
 */
package com.jalnelix.android.wdb.follow.model.rec;

public class AuthorInfo {
    public String authorId;
    public int authorType;
    public String authorLogo;
    public String authorName;
    public String authorDesc;
    public String shopId;
    public String shopFlagUrl;
    public String shopLocation;
    public String shopLocationIcon;
    public String totalFeedCount;
    public boolean editor;
}
