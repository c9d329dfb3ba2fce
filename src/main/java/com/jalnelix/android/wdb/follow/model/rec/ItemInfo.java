/*
 * Minimal item reference inside a recommended entry: its id and its main picture.
 */
package com.jalnelix.android.wdb.follow.model.rec;

public class ItemInfo {
    public String itemId;
    public String itemMainPic;
}
