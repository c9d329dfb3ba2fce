/*
 * Opens a tag's feed screen through its route with the tag name and follows the gateway calls it
 * makes. The tag detail comes first, then a tag feed request whose recommend flag depends on the
 * first tab. Switching the pager to its second page sends another feed request with recommend
 * false. A 500 failure on the detail call shows in the loading layout. A system property set
 * around one test makes the empty state's publish button open FeedSendDialog.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.dialog.FeedSendDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A tag's feeds, opened from a tag in a dynamic: the selected ones first; the other tab loads the newest. */
@RunWith(RobolectricTestRunner.class)
public class FeedTagsConvergeActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Builds a one-entry feedList answer for feed 41 with the given content. The two tabs get
     * different text so the test can tell which answer reached the pager.
     */
    private static String feeds(String text) {
        return "{\"feedList\":[{\"frontType\":0,\"authorInfo\":{\"authorId\":\"u1\",\"shopId\":\"s1\",\"authorName\":\"Tea House\"},"
                + "\"currentUserInfo\":{\"isCollectShop\":1},\"feed\":{\"feedId\":41,\"feedContent\":\"" + text + "\"}}]}";
    }

    @Test
    public void showsTheSelectedFeedsAndTheOtherTabLoadsTheNewest() throws Exception {
        // selectedFeedList holds one empty object, and the first feed request then carries
        // recommend true. In the last test the detail has no selectedFeedList, and the first
        // request carries recommend false.
        gateway.answer("feed.getTagDetail", "{\"tagInfo\":{\"tagDetailDesc\":\"All about tea\"},\"selectedFeedList\":[{}]}")
                .answer("feed.getTagFeed", feeds("A selected tea"));
        FeedTagsConvergeActivity activity = Screens.open(FeedTagsConvergeActivity.class, "feed_tag_detail", Collections.singletonMap("tagName", "tea"));
        // The tag name from the route map must reach the detail request unchanged.
        assertEquals("tea", JSON.parseObject(gateway.take("feed.getTagDetail")).getString("tagName"));
        JSONObject selected = JSON.parseObject(gateway.take("feed.getTagFeed"));
        assertTrue(selected.getBooleanValue("recommend"));
        final ViewPager pager = activity.findViewById(R.id.viewpager);
        GatewayRule.await(() -> shows(pager, "A selected tea"));
        // The tag's description shows in the title area, not in the pager.
        assertTrue(shows(activity.findViewById(R.id.title_content), "All about tea"));

        // Queued before paging, because setCurrentItem(1) is what makes the screen send the second
        // feed request.
        gateway.answer("feed.getTagFeed", feeds("The newest tea"));
        pager.setCurrentItem(1);
        JSONObject newest = JSON.parseObject(gateway.take("feed.getTagFeed"));
        // The second tab asks for the newest feeds, so recommend is false.
        assertFalse(newest.getBooleanValue("recommend"));
        GatewayRule.await(() -> shows(pager, "The newest tea"));
    }

    @Test
    public void anErrorAnswerShowsTheErrorState() throws Exception {
        gateway.fail("feed.getTagDetail", 500, "server busy");
        final FeedTagsConvergeActivity activity = Screens.open(FeedTagsConvergeActivity.class, "feed_tag_detail", Collections.singletonMap("tagName", "tea"));
        final View loading = activity.findViewById(R.id.loading_layout);
        // The failure message must appear inside the loading layout.
        GatewayRule.await(() -> shows(loading, "server busy"));
    }

    @Test
    public void withFeedSendDialogConfiguredThePublishButtonShowsIt() throws Exception {
        // Signed in with shop "shop1", and the detail answer has no selectedFeedList.
        gateway.signIn(null, "shop1");
        gateway.answer("feed.getTagDetail", "{\"tagInfo\":{\"tagDetailDesc\":\"All about tea\"}}");
        // Set before opening and cleared in finally, so no later test sees the property even if an
        // assertion fails.
        System.setProperty("feed_send_dialog", "true");
        try {
            FeedTagsConvergeActivity activity = Screens.open(FeedTagsConvergeActivity.class, "feed_tag_detail", Collections.singletonMap("tagName", "tea"));
            // No feed.getTagFeed answer is queued here, and the empty state's add button is
            // clicked next.
            assertFalse(JSON.parseObject(gateway.take("feed.getTagFeed")).getBooleanValue("recommend"));
            activity.findViewById(R.id.empty_add_btn).performClick();
            // ShadowDialog.getLatestDialog returns the last dialog shown, which must be a
            // FeedSendDialog.
            assertEquals(FeedSendDialog.class, ShadowDialog.getLatestDialog().getClass());
            // The dialog is expected to send shop.getPraiseCount. Taking it here is the only check
            // made on that call.
            gateway.take("shop.getPraiseCount");
        } finally {
            System.clearProperty("feed_send_dialog");
        }
    }
}
