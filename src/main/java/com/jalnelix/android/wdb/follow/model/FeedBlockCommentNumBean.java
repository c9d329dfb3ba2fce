package com.jalnelix.android.wdb.follow.model;

public class FeedBlockCommentNumBean extends BaseFeedBean {
	public int totalNum;
	public boolean	isExpand;

	public FeedBlockCommentNumBean(int commentNum, int totalDynamicNum, boolean expand) {
		super(commentNum);
		this.isExpand = expand;
		totalNum = totalDynamicNum;
	}
}
