/*
 * Serializable request body with a title, content, tag and a list of integer detailIds.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;
import java.util.List;

public class AddGrouponRequest implements Serializable{
    public String title;
    public String content;
    public List<Integer> detailIds;
    public String tag;
}
