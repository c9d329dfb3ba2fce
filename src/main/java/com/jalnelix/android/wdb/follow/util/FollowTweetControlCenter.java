/*
 * Sends like and unlike requests for a feed through ThorService's feedLike call, using one eagerly
 * created singleton. tweet and cancelTweet differ only in the status they send. Each builds a
 * record whose status is later compared with the isLike flag the server returns. execute turns the
 * parameter map into a FeedLikeParam and wraps the caller's callback, so a mismatched reply or a
 * failure shows a toast.
 */
package com.jalnelix.android.wdb.follow.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.TweetRecordBean;
import com.jalnelix.android.wdb.follow.request.FeedLikeParam;
import com.jalnelix.android.wdb.follow.thor.ThorService;

import java.util.HashMap;
import java.util.Map;

public class FollowTweetControlCenter {

    /**
     * Request status strings: tweet sends TWEET and cancelTweet sends CANCEL_TWEET.
     */
    public static final String CANCEL_TWEET = "0";
    public static final String TWEET = "1";

    private static final String USER_ID = "user_id";
    private static final String FEED_ID = "feed_id";
    private static final String TO_USER_ID = "to_user_id";
    private static final String STATUS = "status";

    private static FollowTweetControlCenter controlCenter = new FollowTweetControlCenter();

    public static FollowTweetControlCenter getInstance() {
        return controlCenter;
    }

    private FollowTweetControlCenter() {

    }

    public void tweet(TweetParam tweetParam, final ThorCallback<FeedLikeResultVAP> callback) {
        // Of this record, only status is read later, as the value the server's isLike must match
        // for the call to be reported as a success.
        final TweetRecordBean record = new TweetRecordBean();
        record.feedId = tweetParam.feedId;
        record.userId = tweetParam.userId;
        record.toUserId = tweetParam.toUserId;
        record.status = TweetRecordBean.TWEET;
        record.result = 0;
        record.systemTime = System.currentTimeMillis();

        Map<String, String> params = buildGeneralTweetParams(tweetParam);
        params.put(STATUS, TWEET);
        execute(params, record, callback);
    }

    public void cancelTweet(TweetParam tweetParam, final ThorCallback<FeedLikeResultVAP> callback) {
        final TweetRecordBean record = new TweetRecordBean();
        record.feedId = tweetParam.feedId;
        record.userId = tweetParam.userId;
        record.toUserId = tweetParam.toUserId;
        record.status = TweetRecordBean.CANCEL_TWEET;
        record.result = 0;
        record.systemTime = System.currentTimeMillis();

        Map<String, String> params = buildGeneralTweetParams(tweetParam);
        params.put(STATUS, CANCEL_TWEET);
        execute(params, record, callback);
    }

    private Map<String, String> buildGeneralTweetParams(TweetParam tweetParam) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(USER_ID, tweetParam.userId);
        paramMap.put(FEED_ID, tweetParam.feedId);
        paramMap.put(TO_USER_ID, tweetParam.toUserId);
        return paramMap;
    }

    private void execute(Map<String, String> paramMap, final TweetRecordBean record,
                         final ThorCallback<FeedLikeResultVAP> callback) {
        FeedLikeParam param = new FeedLikeParam();
        param.setFeedId(paramMap.get(FEED_ID));
        // to_user_id is sent as the feed's author id.
        param.setAuthorId(paramMap.get(TO_USER_ID));
        param.setStatus(paramMap.get(STATUS));

        ThorService.getAresThorServer().feedLike(param, new ThorCallback<FeedLikeResultVAP>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable FeedLikeResultVAP vap) {
                // With a null callback the reply is dropped without any toast. When the reply is
                // missing or its isLike differs from the requested status, a toast is shown and
                // the caller's callback gets neither onSuccess nor onFailure.
                if (callback != null) {
                    if (vap != null && vap.isLike == record.status) {
                        callback.onSuccess(status, vap);
                    } else {
                        ToastManager.appDefaultToast(Globals.getApplication(), "点赞失败");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                // The toast is shown before the failure is forwarded, and also when callback is
                // null.
                ToastManager.appDefaultToast(Globals.getApplication(), e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * A holder the caller fills in. toUserId becomes the request's author id, and all three fields
     * are copied into the local record.
     */
    public static class TweetParam {
        public String feedId;
        public String userId;
        public String toUserId;
    }
}
