/*
 * Calls a comment row makes on its adapter when a reply is added, a row is deleted, or a row's
 * shield state changes.
 */
package com.jalnelix.android.wdb.follow.adapter;

public interface ICommentChangeAdapter {
    void onCommentAdd(int parentPosition, long commentId);

    void onCommentDel(int position);


    void onCommentShield(boolean shield, int position, long commentId);

}
