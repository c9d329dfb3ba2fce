/*
 * Serializable pair of a tag name and its icon description text.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class DetailTagBean implements Serializable {

    public String tagIconDesc;
    public String tagName;
}
