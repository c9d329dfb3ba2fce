/*
 * Serializable request body: an activity id plus a post's title, content and tag.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class AddDiscountRequest implements Serializable {
    public String activityId;
    public String title;
    public String content;
    public String tag;
}
