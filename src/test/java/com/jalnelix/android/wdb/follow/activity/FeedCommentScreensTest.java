/*
 * Robolectric tests for the comment list screen (FeedCommentDetailActivity) and the replies screen
 * (FeedCommentReplyActivity) of feed 9001. Before each test, the gateway signs in buyer1 and
 * stages the feed, the comment list and the add-comment reply, then opens the list through
 * WDBRoute.feedCommentDetail and keeps its decor view in root. started records every controller it
 * returns, so the @After method destroys the replies screens opened during a test as well. Waiting
 * and typing into the comment bar reuse await and send from DynamicDetailActivityTest.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.text;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.await;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The comments of a feed on their own screens (routes feed_comment_detail and feed_comment_reply). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedCommentScreensTest {
    /**
     * commentNum 2 matches the two comments in the staged list, and canComment true lets the reply
     * button open the bar.
     */
    private static final String FEED = "{\"frontType\":0,\"feed\":{\"feedId\":9001,\"feedContent\":\"Linen shirts\",\"commentNum\":2},"
            + "\"authorInfo\":{\"authorId\":\"shop7\",\"authorName\":\"Linen House\",\"shopId\":\"77\"},"
            + "\"currentUserInfo\":{\"canComment\":true}}";
    /**
     * Comment 501 by u1 has subCommentNum 2 but only one inline sub comment (601). The replies
     * screen loads the rest through feed.getSubComment.
     */
    private static final String ANN = "{\"id\":501,\"content\":\"Nice shirt\",\"authorInfo\":{\"userId\":\"u1\",\"userNickName\":\"Ann\"},"
            + "\"subCommentNum\":2,\"subCommentList\":[{\"id\":601,\"content\":\"Thanks\",\"authorInfo\":{\"userId\":\"shop7\"}}]}";
    /**
     * Written by buyer1, the signed-in user, so only this row is expected to offer delete.
     */
    private static final String MINE = "{\"id\":502,\"content\":\"What size?\",\"authorInfo\":{\"userId\":\"buyer1\",\"userNickName\":\"Bob\"}}";

    @Rule
    public GatewayRule gateway = new GatewayRule();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private View root;

    /** Starts the screen that the last route asked for. */
    private <T extends Activity> T started(Class<T> screen) {
        ActivityController<T> controller = Screens.started(screen);
        opened.add(controller);
        return controller.get();
    }

    /** Opens the comments of feed 9001 of shop7 as a feed card's comment button does. */
    @Before
    public void openSignedIn() throws Exception {
        gateway.signIn("buyer1", null).answer("feed.getDetail", FEED).answer("feed.addComment", "{\"commentId\":503}")
                .answer("feed.getComment", "{\"comments\":[" + ANN + "," + MINE + "]}");
        Map<String, String> params = new HashMap<>();
        // The comment route takes shop_id and feed_id. The shop id comes back as feedAuthorId in
        // addComment.
        params.put("shop_id", "shop7");
        params.put("feed_id", "9001");
        WDBRoute.feedCommentDetail(RuntimeEnvironment.getApplication(), params);
        root = started(FeedCommentDetailActivity.class).getWindow().getDecorView();
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.destroy();
        }
    }

    @Test
    public void showsTheFeedAndTheJsonsComments() throws Exception {
        await(() -> text(root, "Linen shirts") != null && text(root, "Nice shirt") != null && text(root, "What size?") != null);
        assertEquals("9001", JSON.parseObject(gateway.take("feed.getComment")).getString("feedId"));
    }

    @Test
    public void sendingACommentPostsItsTextAndItAppears() throws Exception {
        await(() -> text(root, "Nice shirt") != null);
        // The new comment's id 503 matches the commentId staged for addComment, and the next list
        // load puts it first, so "Love it" can appear after sending.
        gateway.answer("feed.getComment", "{\"comments\":[{\"id\":503,\"content\":\"Love it\"}," + ANN + "," + MINE + "]}");
        // tv_reply opens the comment bar dialog that send waits for and fills.
        root.findViewById(R.id.tv_reply).performClick();
        send("Love it");

        JSONObject sent = JSON.parseObject(gateway.take("feed.addComment"));
        assertEquals("Love it", sent.getString("content"));
        assertEquals(9001, sent.getLongValue("feedId"));
        assertEquals("shop7", sent.getString("feedAuthorId"));
        await(() -> text(root, "Love it") != null);
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        await(() -> text(root, "Nice shirt") != null);
        root.findViewById(R.id.tv_reply).performClick();
        // Text of only spaces must not be sent. idle lets any pending work run before checking
        // that no request went out and the bar stays open.
        send("   ");
        GatewayRule.idle();
        assertFalse(gateway.called("feed.addComment"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletingOnesOwnCommentAsksAndRemovesIt() throws Exception {
        gateway.answer("feed.deleteComment", "true");
        await(() -> text(root, "What size?") != null);
        // Tapping delete only asks: nothing reaches the gateway until the confirmation is
        // answered.
        askToDelete(root, "What size?");
        assertFalse(gateway.called("feed.deleteComment"));
        // The button that confirms the delete is the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(502, JSON.parseObject(gateway.take("feed.deleteComment")).getLongValue("commentId"));
        // The row for 502 must go while comment 501 stays.
        await(() -> text(root, "What size?") == null && text(root, "Nice shirt") != null);
    }

    /** Taps the delete button of the row that shows the comment; the confirmation is the latest dialog. */
    private static void askToDelete(View screen, String comment) throws Exception {
        // The comment must sit inside a row that holds a del_layout. The climb stops at the first
        // ancestor whose subtree contains one, which is the comment's own row, so a delete button
        // in a neighbouring row is not tapped.
        View row = (View) text(screen, comment).getParent();
        while (row.findViewById(R.id.del_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.del_layout).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aReplyReachesTheServerWithTheParentCommentsId() throws Exception {
        await(() -> text(root, "Nice shirt") != null);
        // Tapping a comment's text starts a reply to it, so the request carries that comment's id
        // 501 as parentId.
        text(root, "Nice shirt").performClick();
        send("Size M fits");

        JSONObject sent = JSON.parseObject(gateway.take("feed.addComment"));
        assertEquals("Size M fits", sent.getString("content"));
        assertEquals(501, sent.getLongValue("parentId"));
    }

    @Test
    public void theRepliesScreenShowsTheRepliesAndRepliesToTheComment() throws Exception {
        // Returns two replies where ANN held only one inline.
        gateway.answer("feed.getSubComment", "{\"comments\":[{\"id\":601,\"content\":\"Thanks\"},{\"id\":602,\"content\":\"M fits\"}]}");
        await(() -> text(root, "共2条回复>") != null);
        text(root, "共2条回复>").performClick();
        // The tap on the reply link routes to the replies screen; started picks it up and records
        // it for teardown.
        Activity replies = started(FeedCommentReplyActivity.class);
        View screen = replies.getWindow().getDecorView();
        await(() -> text(screen, "M fits") != null);
        // Sub comments are fetched by the parent's id, 501.
        assertEquals(501, JSON.parseObject(gateway.take("feed.getSubComment")).getLongValue("commentId"));

        replies.findViewById(R.id.tv_reply).performClick();
        send("Thank you");
        // A reply written on the replies screen also goes to parent 501.
        assertEquals(501, JSON.parseObject(gateway.take("feed.addComment")).getLongValue("parentId"));
    }

    @Test
    public void deletingTwoRepliesInTurnRemovesEachFromTheRepliesScreen() throws Exception {
        // Replies 602 and 603 belong to buyer1 and can be deleted; 601 has another author and must
        // stay.
        gateway.answer("feed.deleteComment", "true").answer("feed.getSubComment", "{\"comments\":[{\"id\":601,\"content\":\"Thanks\"},"
                + "{\"id\":602,\"content\":\"M fits\",\"authorInfo\":{\"userId\":\"buyer1\"}},"
                + "{\"id\":603,\"content\":\"L fits\",\"authorInfo\":{\"userId\":\"buyer1\"}}]}");
        await(() -> text(root, "共2条回复>") != null);
        text(root, "共2条回复>").performClick();
        View screen = started(FeedCommentReplyActivity.class).getWindow().getDecorView();
        await(() -> text(screen, "L fits") != null);

        // Each round confirms, takes its own delete request so the next take sees only the next
        // one, and waits for the row to vanish before the next delete starts.
        for (String reply : new String[]{"M fits", "L fits"}) {
            askToDelete(screen, reply);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            gateway.take("feed.deleteComment");
            await(() -> text(screen, reply) == null);
        }
        assertTrue(Screens.shows(screen, "Thanks"));
    }
}
