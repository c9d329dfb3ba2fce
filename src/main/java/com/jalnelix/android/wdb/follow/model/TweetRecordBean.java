/*
 * Plain record of a user, a target user and a feed, with int status and result fields, a long
 * system time and two pairs of int constants.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;

public class TweetRecordBean implements Serializable {

    public static final int CANCEL_TWEET = 0;
    public static final int TWEET = 1;

    public static final int REACH_SERVER_SUCCESS = 1;
    public static final int REACH_SERVER_FAIL = 0;

    public String userId;
    public String toUserId;
    public String feedId;
    public int status;
    public long systemTime;
    public int result;

}
