/*
 * Comment-change message for one feed: new comment count, list position, and, when a single
 * comment is removed, the comment id and beans used to locate it.
 */
package com.jalnelix.android.wdb.follow.model;

import java.io.Serializable;
import java.util.List;

public class FeedMessageCommentNum implements Serializable {

    public int newCommentNum;
    public String feedId;
    public String positionInList;
    public boolean isRemoveOneComment; // 是否是删除一个单独的一级评论
    public List<FeedOneCommentBean> feedOneCommentBeans;//删除单独评论的消息体需要精准定位删除
    public long commentId;//删除单独评论的消息体需要精准定位删除的关键依据

    public int getPositionInList() {
        // Falls back to 0 when positionInList is null or not an integer, e.g. "3" gives 3 and "x"
        // gives 0; the exception is only printed.
        int intValue = 0;
        try {
            intValue = Integer.parseInt(positionInList);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intValue;
    }

}
