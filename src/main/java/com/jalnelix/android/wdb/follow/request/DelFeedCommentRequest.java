/*
 * Request to delete one comment, identified by its comment id together with the feed author id.
 */
package com.jalnelix.android.wdb.follow.request;

import java.io.Serializable;

public class DelFeedCommentRequest implements Serializable {

    public String feedAuthorId;
    public long commentId;

}
