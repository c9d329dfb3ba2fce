/*
 * One response of feed comments: the total count, the request time and the list of top-level
 * comment beans.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FeedCommentsBean implements Serializable {

    public int totalNum;
    public long requestTime;
    public List<FeedOneCommentBean> comments;


}
