/*
 * Sends a feed-deletion request through the follow API. Success is passed on to the caller, while
 * a failure is only shown to the user as a toast.
 */
package unnamed;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.model.BoolSuccessResult;
import com.jalnelix.android.wdb.follow.model.DeleteFeedParam;

import java.util.HashMap;
import java.util.Map;

public class FeedDeleter {

    /**
     * userId is sent as the author id and feedId as the feed id. result may be null, in which case
     * a success reply is simply dropped.
     */
    public static void deleteFeed(String userId, String feedId, final ThorCallback<BoolSuccessResult> result) {
        Map<String, String> deleteParams = new HashMap<String, String>();
        deleteParams.put("user_id", userId);
        deleteParams.put("feed_id", feedId);
        DeleteFeedParam deleteFeedParam = new DeleteFeedParam();
        deleteFeedParam.setAuthorId(userId);
        deleteFeedParam.setFeedId(feedId);
        FollowApiProvider.getFollowApi().deleteFeed(deleteFeedParam, new ThorCallback<BoolSuccessResult>() {
            @Override
            public void onSuccess(ThorStatus status, BoolSuccessResult stringThorRes) {
                if(result != null) result.onSuccess(status, stringThorRes);
            }

            @Override
            public void onFailure(ThorException exception) {
                // Failures are toasted with the application context. The caller's callback never
                // receives onFailure from this method.
                ToastManager.appDefaultToast(Globals.getApplication(), exception);
            }
        });
    }
}
