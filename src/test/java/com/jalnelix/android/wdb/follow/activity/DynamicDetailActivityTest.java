/*
 * Robolectric tests that open DynamicDetailActivity through WDBRoute.navToFeedDetail, answer its
 * gateway calls with canned JSON, and check what the screen shows, what requests it sends and
 * where its taps lead. Each test stages replies on the GatewayRule first, then opens the screen,
 * then waits on the main looper with await until the expected view state appears. open, close,
 * await and send are static so FeedCommentScreensTest can reuse await and send. open keeps the
 * controller in the static field opened, and the @After method destroys whatever that field holds.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.weidian.buyer.model.ImagePreviewInfo;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.RecFeedAdapter;

/** The dynamic detail, opened as its route opens it: the feed, its pictures, its likes and the recommended feeds. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    /**
     * Tests build variants of this reply with String.replace on exact substrings such as
     * "\"frontType\":0,", "}}}", "\"commentNum\"" and "\"status\":1,". If a substring no longer
     * matches, replace returns the text unchanged and the variant silently becomes the plain
     * detail.
     */
    static final String DETAIL = "{\"feedCard\":{\"frontType\":0,\"feed\":{\"feedId\":9001,\"status\":1,"
            + "\"feedContent\":\"Spring linen shirts are in\",\"commentNum\":12,\"likeNum\":4},"
            + "\"authorInfo\":{\"authorId\":\"shop7\",\"authorName\":\"Linen House\",\"shopId\":\"77\"},"
            + "\"currentUserInfo\":{\"isLike\":0}}}";

    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Holds only the most recently opened screen. Opening a second one overwrites it, and close
     * then destroys only the newer screen.
     */
    private static ActivityController<DynamicDetailActivity> opened;

    /** Opens the detail of feed 9001 of shop7 through WDBRoute.navToFeedDetail. */
    static DynamicDetailActivity open() {
        // The keys feedId and authorId are the ones this route reads; the comment screens' route
        // uses shop_id and feed_id instead.
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "9001");
        params.put("authorId", "shop7");
        WDBRoute.navToFeedDetail(RuntimeEnvironment.getApplication(), params);
        opened = Screens.started(DynamicDetailActivity.class);
        return opened.get();
    }

    @After
    public void closeScreen() {
        close();
    }

    /** Destroys the opened screen: it leaves the event bus. */
    static void close() {
        opened.destroy();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void await(GatewayRule.Condition condition) throws Exception {
        GatewayRule.await(() -> {
            // The main looper is paused in these tests, so each poll moves its clock on by 100 ms.
            // Delayed posts and gateway replies then run before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.holds();
        });
    }

    /** Types into the comment bar that is showing and taps send. */
    static void send(String comment) throws Exception {
        // The comment bar shows up asynchronously as a dialog, so the latest dialog is only taken
        // once it is showing. Any dialog opened after it would be picked up in its place.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.edt_comment_input)).setText(comment);
        bar.findViewById(R.id.tv_comment_send).performClick();
    }

    @Test
    public void showsTheFeedsTextShopAndCommentCount() throws Exception {
        gateway.answer("feed.getDetail", DETAIL);
        DynamicDetailActivity activity = open();

        // The detail request carries the route's feedId as the string "9001".
        JSONObject sent = JSON.parseObject(gateway.take("feed.getDetail"));
        assertEquals("9001", sent.getString("feedId"));
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, "Spring linen shirts are in") != null);
        assertNotNull(text(root, "Linen House"));
        // The bottom bar shows commentNum, which is 12 in DETAIL.
        assertEquals("12", ((TextView) activity.findViewById(R.id.bottom_comment_count)).getText().toString());
    }

    @Test
    public void feedsWithoutTheirTypeShowAsTextAndPictureFeeds() throws Exception {
        // Two edits are made. Removing "frontType":0 leaves the main card without a type.
        // Rewriting the closing "}}}" into "}}" appends moreFeedLite as a sibling of feedCard,
        // holding one untyped card 9002 "Linen care". The test passes only if both untyped cards
        // render.
        gateway.answer("feed.getDetail", DETAIL.replace("\"frontType\":0,", "").replace("}}}", "}},\"moreFeedLite\":{\"moreCard\":["
                + "{\"feed\":{\"feedId\":9002,\"feedContent\":\"Linen care\"},\"authorInfo\":{\"authorId\":\"shop7\"}}]}}"));
        DynamicDetailActivity activity = open();

        View root = activity.getWindow().getDecorView();
        await(() -> text(root, "Spring linen shirts are in") != null && text(root, "Linen care") != null);
    }

    @Test
    public void likingSendsTheLikeAndTheCountChanges() throws Exception {
        // Signing in comes before staging the like reply; the reply reports isLike 1.
        gateway.signIn("buyer1", null).answer("feed.getDetail", DETAIL).answer("feed.like", "{\"isLike\":1}");
        DynamicDetailActivity activity = open();
        TextView like = activity.findViewById(R.id.bottom_like);
        // Waiting for likeNum 4 makes sure the detail is bound before the tap, so the click acts
        // on the loaded feed.
        await(() -> "4".contentEquals(like.getText()));

        like.performClick();
        JSONObject sent = JSON.parseObject(gateway.take("feed.like"));
        assertEquals("9001", sent.getString("feedId"));
        assertEquals("shop7", sent.getString("authorId"));
        // With isLike 0 in DETAIL, a tap asks for status "1". The count then goes from 4 to 5 and
        // the button becomes selected.
        assertEquals("1", sent.getString("status"));
        await(() -> "5".contentEquals(like.getText()) && like.isSelected());
    }

    @Test
    public void aPictureTapOpensThePreviewWithAllPictures() throws Exception {
        // Inserts two pictures into the feed, ahead of commentNum.
        gateway.answer("feed.getDetail", DETAIL.replace("\"commentNum\"",
                "\"feedImg\":[{\"url\":\"http://img/a.jpg\"},{\"url\":\"http://img/b.jpg\"}],\"commentNum\""));
        DynamicDetailActivity activity = open();
        // The cover view exists only once a feed with pictures is bound, so both presence and
        // visibility are awaited.
        await(() -> activity.findViewById(R.id.dync_top_cover) != null && activity.findViewById(R.id.dync_top_cover).isShown());

        activity.findViewById(R.id.dync_top_cover).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowImagePreActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives an ImagePreviewInfo under "imgs" whose imageUrl lists both pictures
        // in feed order.
        assertEquals(Arrays.asList("http://img/a.jpg", "http://img/b.jpg"), ((ImagePreviewInfo) preview.getSerializableExtra("imgs")).imageUrl);
    }

    /**
     * The 300dp-tall screen keeps the list shorter than its content, so scrolling to the last item
     * is a real scroll.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void recommendedFeedsAppendOnScroll() throws Exception {
        // Every similarRecFeeds call gets the same two-feed page, so the count of recommended rows
        // grows by 2 per page: 2, 4, 6.
        gateway.answer("feed.getDetail", DETAIL).answer("feed.similarRecFeeds", "{\"feedDatas\":["
                + "{\"frontType\":0,\"feed\":{\"feedId\":1,\"feedContent\":\"rec one\"},\"authorInfo\":{\"authorName\":\"A\"}},"
                + "{\"frontType\":0,\"feed\":{\"feedId\":2,\"feedContent\":\"rec two\"},\"authorInfo\":{\"authorName\":\"B\"}}]}");
        DynamicDetailActivity activity = open();
        RecyclerView list = activity.recyclerView.getContentView();
        // page 1 comes with the feed; laying out the new section the list reports a scroll (onScrolled 0, 0): page 2
        await(() -> recFeeds(list) == 4);
        // Requests are taken in the order sent: page 1, then page 2. Nothing more is queued until
        // the list is scrolled.
        assertEquals(1, page(gateway.take("feed.similarRecFeeds")));
        assertEquals(2, page(gateway.take("feed.similarRecFeeds")));
        assertFalse(gateway.called("feed.similarRecFeeds"));

        // Reaching the end of the list asks for page 3, which takes the count from 4 to 6.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> recFeeds(list) == 6);
        assertEquals(3, page(gateway.take("feed.similarRecFeeds")));
    }

    private static int page(String request) {
        return JSON.parseObject(request).getIntValue("page");
    }

    /**
     * Counts list positions, not sub-adapters. A position counts when the DelegateAdapter's Pair
     * for it has a RecFeedAdapter as its second element, so two loaded pages of two feeds give 4.
     */
    private static int recFeeds(RecyclerView list) {
        DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            count += adapter.findAdapterByPosition(i).second instanceof RecFeedAdapter ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theSellersRelayDialogStillSendsToItsFeedAfterTheScreenIsRecreated() throws Exception {
        // frontType 101 plus itemInfo.sellerId "shop1" matches the signed-in shop "shop1". The
        // buyerExper block joins the feed. Both addComment and addSellerRelay are answered so the
        // relay can complete.
        gateway.signIn("u1", "shop1").answer("feed.getDetail", DETAIL.replace("\"frontType\":0", "\"frontType\":101")
                .replace("\"status\":1,", "\"status\":1,\"itemInfo\":{\"sellerId\":\"shop1\"},\"buyerExper\":{\"id\":5,\"title\":\"Linen\"},"))
                .answer("feed.addComment", "{\"commentId\":7}").answer("feed.addSellerRelay", "{}");
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "9001");
        params.put("authorId", "shop7");
        // needRelay "1" is what makes the screen open the DynamicContentReplyDialog found by tag
        // below.
        params.put("needRelay", "1");
        WDBRoute.navToFeedDetail(RuntimeEnvironment.getApplication(), params);
        opened = Screens.started(DynamicDetailActivity.class);
        await(() -> opened.get().getSupportFragmentManager().findFragmentByTag("DynamicContentReplyDialog") != null);

        // After recreate, opened.get() is the new activity. The dialog is looked up again under
        // its tag, and the test checks that the restored fragment still sends feed 9001 and author
        // shop7.
        opened.recreate();
        View dialog = opened.get().getSupportFragmentManager().findFragmentByTag("DynamicContentReplyDialog").getView();
        ((EditText) dialog.findViewById(R.id.reply_et)).setText("Thanks for buying");
        dialog.findViewById(R.id.send_reply).performClick();
        assertEquals(9001, JSON.parseObject(gateway.take("feed.addComment")).getLongValue("feedId"));
        assertEquals("shop7", JSON.parseObject(gateway.take("feed.addSellerRelay")).getString("authorId"));
    }

    @Test
    public void aDeletedFeedShowsItsDeletedState() throws Exception {
        // A failing detail call with code 1604 shows the failure's message text on the error page.
        gateway.fail("feed.getDetail", 1604, "动态已删除");
        DynamicDetailActivity activity = open();
        await(() -> activity.findViewById(R.id.tv_error_page) != null);
        assertEquals("动态已删除", ((TextView) activity.findViewById(R.id.tv_error_page)).getText().toString());
    }
}
