/*
 * Checks FeedLikeManager's like and unlike against feed.like. The request carries feedId, the
 * LikeInfo's toUserId as authorId, and a status of 1 for like or 0 for unlike. An answer whose
 * isLike matches the requested state reaches onSuccess. One that does not match shows the failure
 * toast and never reaches onSuccess. A server error reaches onFailure with its code and
 * description unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Liking a dynamic goes to the gateway's feed.like and its answer reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeManagerTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * JUnit makes a new instance for each test, so these one-element holders start empty every
     * time; the callback fills them.
     */
    private final FeedLikeResultVAP[] liked = new FeedLikeResultVAP[1];
    private final ThorException[] failed = new ThorException[1];
    private final ThorCallback<FeedLikeResultVAP> callback = new ThorCallback<FeedLikeResultVAP>() {
        @Override
        public void onSuccess(ThorStatus status, FeedLikeResultVAP result) {
            liked[0] = result;
        }

        @Override
        public void onFailure(ThorException e) {
            failed[0] = e;
        }
    };

    /**
     * userId is set but never checked; toUserId is what goes out as authorId.
     */
    private static FeedLikeManager.LikeInfo info() {
        FeedLikeManager.LikeInfo info = new FeedLikeManager.LikeInfo();
        info.userId = "buyer1";
        info.feedId = "9001";
        info.toUserId = "shop7";
        return info;
    }

    @Test
    public void likeSendsTheFeedAndHandsOnTheAnswer() throws Exception {
        gateway.answer("feed.like", "{\"isLike\":1}");
        FeedLikeManager.getInstance().like(info(), callback);

        JSONObject sent = JSON.parseObject(gateway.take("feed.like"));
        assertEquals("9001", sent.getString("feedId"));
        assertEquals("shop7", sent.getString("authorId"));
        // Read with getString, so the check passes whether status is sent as a string or a number.
        assertEquals("1", sent.getString("status"));
        GatewayRule.await(() -> liked[0] != null);
        assertEquals(1, liked[0].isLike);
    }

    @Test
    public void anAnswerOfTheOtherStateIsNotASuccess() throws Exception {
        // Answers isLike 1 to an unlike, which asked for state 0, so the states do not match.
        gateway.answer("feed.like", "{\"isLike\":1}");
        FeedLikeManager.getInstance().unlike(info(), callback);

        assertEquals("0", JSON.parseObject(gateway.take("feed.like")).getString("status"));
        GatewayRule.await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        // The mismatch goes only to the toast; onSuccess is never called.
        assertNull(liked[0]);
    }

    @Test
    public void aServerErrorReachesOnFailure() throws Exception {
        // The code and message are arbitrary; the test only checks they are passed through
        // unchanged.
        gateway.fail("feed.like", 1612, "操作太频繁");
        FeedLikeManager.getInstance().like(info(), callback);

        GatewayRule.await(() -> failed[0] != null);
        assertEquals(1612, failed[0].getCode());
        assertEquals("操作太频繁", failed[0].getDescription());
        assertTrue(liked[0] == null);
    }
}
