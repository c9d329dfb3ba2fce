/*
 * One callback taking an expand flag and a start position.
 */
package com.jalnelix.android.wdb.follow.adapter;

public interface ICommentExpandAdapter {
    void expandBlockList(boolean isExpand, int startPosition);
}
