/*
 * Feed row holding a comment total and an expanded flag; the constructor passes its front type on
 * to BaseFeedBean.
 */
package com.jalnelix.android.wdb.follow.model;

public class FeedBlockCommentNumBean extends BaseFeedBean {
	public int totalNum;
	public boolean	isExpand;

	public FeedBlockCommentNumBean(int frontType, int totalNum, boolean expand) {
		super(frontType);
		this.isExpand = expand;
		this.totalNum = totalNum;
	}
}
