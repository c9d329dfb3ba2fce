/*
 * Applies a FeedTweetEvent to cached follow-card beans. It takes the list stored under the event's
 * feedId and updates the first BaseFollowCardFeedBean whose own feed id matches and whose like
 * count differs, then stops. A null or empty map, a missing key, or no qualifying bean returns
 * false.
 */
package com.jalnelix.android.wdb.follow.model.biz;

import android.text.TextUtils;

import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.login.WdLogin;

import java.util.List;
import java.util.Map;

/**
 * 点赞状态更新实现
 */
public class TweetBizImpl implements ITweetBiz {

    @Override
    public boolean updateTweet(Map<String, List<BaseFeedBean>> baseFeedBeanMap,
                               FeedTweetEvent feedTweetEvent) {
        if (baseFeedBeanMap != null && baseFeedBeanMap.size() > 0) {
            List<BaseFeedBean> list = baseFeedBeanMap.get(feedTweetEvent.feedId);
            if (list == null) return false;
            for (BaseFeedBean baseFeedBean : list) {
                if (baseFeedBean instanceof BaseFollowCardFeedBean)
                    if (updateTweetUser(feedTweetEvent.feedId, (BaseFollowCardFeedBean) baseFeedBean,
                            feedTweetEvent)) {
                        // Returning on the first change leaves any later matching beans under the
                        // same key untouched.
                        return true;
                    }
            }
            return false;
        }
        return false;
    }

    /**
     * 更新点赞缓存
     */
    private boolean updateTweetUser(String feedId, BaseFollowCardFeedBean cardFeedBean, FeedTweetEvent
            feedTweetEvent) {
        if (feedTweetEvent != null) {
            int isLikeFeed = feedTweetEvent.isTweet ? 1 : 0;
            // The bean's own feed id, taken from UTFeedExposureHelper, must equal the event's id.
            // A bean filed under the key whose own id differs is skipped.
            String feedIdGet = UTFeedExposureHelper.getFeedIdByFeed(cardFeedBean);
            if (TextUtils.equals(feedId, feedIdGet)) {
                // The like count is the only change test: if it already equals the event's count,
                // nothing is updated. For example, cached 5 with event isTweet=true and 6 sets
                // isLike to 1, adds a user icon, sets likeNum to 6 and returns true.
                if (cardFeedBean.feed.likeNum != feedTweetEvent.likeNum) {
                    cardFeedBean.currentUserInfo.isLike = isLikeFeed;
                    if (feedTweetEvent.isTweet) {
                        cardFeedBean.feed.addUserIcon();
                    } else {
                        // Un-liking removes the logged-in user's icon, found by their user id.
                        cardFeedBean.feed.delUserIcon(WdLogin.getInstance().getUserId());
                    }
                    cardFeedBean.getFeed().likeNum = feedTweetEvent.likeNum;
                    return true;
                }
            }
        }
        return false;
    }
}
