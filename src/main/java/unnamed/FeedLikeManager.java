/*
 * Sends like and unlike requests for a feed through one shared instance. like and unlike each
 * record the intended state (1 liked, 0 not) and build a parameter map with the same state.
 * sendLike copies the map into the request and, on reply, passes the result on only when the
 * server's isLike equals that intended state. Failures and mismatches are reported to the user as
 * toasts.
 */
package unnamed;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.jalnelix.android.wdb.follow.model.TweetRecordBean;
import com.jalnelix.android.wdb.follow.request.FeedLikeParam;

import java.util.HashMap;
import java.util.Map;

public class FeedLikeManager {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static final FeedLikeManager INSTANCE = new FeedLikeManager();

    public static FeedLikeManager getInstance(){
        return INSTANCE;
    }

    private FeedLikeManager() {
    }

    /**
     * The intended state 1 is set both in the record, which is used to check the reply, and in the
     * "status" parameter, which is sent. record.result starts at 0 and systemTime is taken when
     * the call is made.
     */
    public void like(final LikeInfo info, final ThorCallback<FeedLikeResultVAP> callback) {
        final TweetRecordBean record = new TweetRecordBean();
        record.feedId = info.feedId;
        record.userId = info.userId;
        record.toUserId = info.toUserId;
        record.status = 1;
        record.result = 0;
        record.systemTime = System.currentTimeMillis();

        Map<String, String> likeParams = buildParams(info);
        likeParams.put("status", "1");

        sendLike(likeParams, record, callback);
    }

    /**
     * Mirrors like with state 0, so the reply is accepted only when isLike comes back as 0.
     */
    public void unlike(final LikeInfo info, final ThorCallback<FeedLikeResultVAP> callback) {
        final TweetRecordBean record = new TweetRecordBean();
        record.feedId = info.feedId;
        record.userId = info.userId;
        record.toUserId = info.toUserId;
        record.status = 0;
        record.result = 0;
        record.systemTime = System.currentTimeMillis();

        Map<String, String> unlikeParams = buildParams(info);
        unlikeParams.put("status", "0");

        sendLike(unlikeParams, record, callback);
    }

    /**
     * The map keys are the ones sendLike reads back, so a key renamed here must also be renamed
     * there.
     */
    private Map<String, String> buildParams(LikeInfo info) {
        Map<String, String> params = new HashMap<>();

        params.put("user_id", info.userId);
        params.put("feed_id", info.feedId);
        params.put("to_user_id", info.toUserId);

        return params;
    }

    private void sendLike(final Map<String, String> likeParams,
                          final TweetRecordBean record,
                          final ThorCallback<FeedLikeResultVAP> callback) {
        // to_user_id is sent as the author id, and status travels as the string "1" or "0".
        FeedLikeParam feedLikeParam = new FeedLikeParam();
        feedLikeParam.setFeedId(likeParams.get("feed_id"));
        feedLikeParam.setAuthorId(likeParams.get("to_user_id"));
        feedLikeParam.setStatus(likeParams.get("status"));
        FollowApiProvider.getFollowApi().likeFeed(feedLikeParam, new ThorCallback<FeedLikeResultVAP>() {
            @Override
            public void onSuccess(ThorStatus status, FeedLikeResultVAP result) {
                // With no callback, the reply is dropped before the state check, so even a
                // mismatch shows no toast.
                if (callback == null) {
                    return;
                }
                // For example, like sends 1. A reply with isLike 1 reaches the callback, while
                // isLike 0 toasts "点赞失败" and the callback is not called. An unlike mismatch shows
                // the same toast.
                if (result.isLike == record.status) {
                    callback.onSuccess(status, result);
                } else {
                    ToastManager.appDefaultToast(Globals.getApplication(), "点赞失败");
                }
            }

            @Override
            public void onFailure(ThorException exception) {
                // A request failure is always toasted, and is also forwarded when a callback
                // exists.
                ToastManager.appDefaultToast(Globals.getApplication(), exception);
                if (callback != null) callback.onFailure(exception);
            }
        });
    }

    /**
     * Input for like and unlike. toUserId becomes the author id of the request, and all three ids
     * are copied into the record.
     */
    public static class LikeInfo {
        public String userId;
        public String feedId;
        public String toUserId;
    }
}
