/*
 * Holds only a success flag read from a response.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class ShielduserFeedBean implements Serializable {

    public boolean success;

}
