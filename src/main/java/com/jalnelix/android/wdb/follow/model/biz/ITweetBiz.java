/*
 * Contract for applying a like event to cached feed beans; the result says whether any cached bean
 * changed.
 */
package com.jalnelix.android.wdb.follow.model.biz;

import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;

import java.util.List;
import java.util.Map;

/**
 * 点赞状态更新
 */
public interface ITweetBiz {

    boolean updateTweet(Map<String, List<BaseFeedBean>> feedByFeedId, FeedTweetEvent feedTweetEvent);

}
