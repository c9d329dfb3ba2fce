/*
 * Checks comments on the dynamic detail screen, reusing DynamicDetailActivityTest's fixture and
 * static helpers. Before each test a buyer1 session opens feed 9001 and waits until both canned
 * comments show; after each test the shared screen is destroyed. The tests send a comment, refuse
 * a blank one, delete the user's own comment after a confirmation and reply to another user's
 * comment.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.text;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.DETAIL;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.await;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.open;
import static com.jalnelix.android.wdb.follow.activity.DynamicDetailActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The comments of a dynamic, on its detail screen: listed from the server, written, deleted and replied to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DynamicDetailCommentsTest {
    /**
     * A comment by another user, id 501, used as the reply target.
     */
    private static final String ANN = "{\"id\":501,\"content\":\"Nice shirt\",\"authorInfo\":{\"userId\":\"u1\",\"userNickName\":\"Ann\"},\"subCommentList\":[]}";
    /**
     * A comment by buyer1, the signed-in user, id 502; this is the one deleted.
     */
    private static final String MINE = "{\"id\":502,\"content\":\"What size?\",\"authorInfo\":{\"userId\":\"buyer1\",\"userNickName\":\"Bob\"},\"subCommentList\":[]}";

    @Rule
    public GatewayRule gateway = new GatewayRule();
    private View root;

    @Before
    public void openSignedIn() throws Exception {
        // The first comment list reports totalNum 2 for the two canned comments.
        gateway.signIn("buyer1", null).answer("feed.getDetail", DETAIL).answer("feed.addComment", "{\"commentId\":503}")
                .answer("feed.getComment", "{\"totalNum\":2,\"comments\":[" + ANN + "," + MINE + "]}");
        root = open().getWindow().getDecorView();
        // Both texts showing means the comment list has loaded before any test acts.
        await(() -> text(root, "Nice shirt") != null && text(root, "What size?") != null);
    }

    @After
    public void close() {
        DynamicDetailActivityTest.close();
    }

    @Test
    public void sendingACommentPostsItsTextAndItAppears() throws Exception {
        // Swapped before sending, so any comment list fetched after the send holds the new comment
        // 503 first.
        gateway.answer("feed.getComment", "{\"totalNum\":3,\"comments\":[{\"id\":503,\"content\":\"Love it\","
                + "\"authorInfo\":{\"userId\":\"buyer1\",\"userNickName\":\"Bob\"},\"subCommentList\":[]}," + ANN + "," + MINE + "]}");
        root.findViewById(R.id.bottom_comment_input).performClick();
        send("Love it");

        JSONObject sent = JSON.parseObject(gateway.take("feed.addComment"));
        assertEquals("Love it", sent.getString("content"));
        // feedId is sent as a number, and feedAuthorId is the author from DETAIL.
        assertEquals(9001, sent.getLongValue("feedId"));
        assertEquals("shop7", sent.getString("feedAuthorId"));
        await(() -> text(root, "Love it") != null);
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        root.findViewById(R.id.bottom_comment_input).performClick();
        // Only spaces, which must count as empty.
        send("   ");
        // Pending work runs first, so a request would already be recorded if one had been sent.
        GatewayRule.idle();
        assertFalse(gateway.called("feed.addComment"));
        // The bar stays open after a refused send.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletingAsksAndThenRemovesTheComment() throws Exception {
        gateway.answer("feed.deleteComment", "true");
        View row = text(root, "What size?");
        // Walks up from the text to its row, because the long click is taken on the row layout.
        while (row.getId() != R.id.comment_main_layout) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        await(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除") != null);
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is sent before the confirmation.
        assertFalse(gateway.called("feed.deleteComment"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 502 is the id of buyer1's comment, the one that was long-clicked.
        assertEquals(502, JSON.parseObject(gateway.take("feed.deleteComment")).getLongValue("commentId"));
        await(() -> text(root, "What size?") == null);
        assertTrue(text(root, "Nice shirt") != null);
        // the "dynamic_comment_update" event reaches the screen, whose bottom bar counts the one comment left
        assertEquals("1", ((TextView) root.findViewById(R.id.bottom_comment_count)).getText().toString());
    }

    @Test
    public void aReplyReachesTheServerWithTheParentCommentsId() throws Exception {
        // Tapping another user's comment opens the bar as a reply to it.
        text(root, "Nice shirt").performClick();
        send("Size M fits");

        JSONObject sent = JSON.parseObject(gateway.take("feed.addComment"));
        assertEquals("Size M fits", sent.getString("content"));
        // parentId is the tapped comment's id, 501.
        assertEquals(501, sent.getLongValue("parentId"));
    }
}
