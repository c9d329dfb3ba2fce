/*
 * Opens one author's dynamics through its route with a user id and drives it with feed.getUserFeed
 * answers. The first request carries the author and page 1. onPullUpToRefresh asks for page 2,
 * whose feed is appended after the first. A signed-in buyer's click on the list's
 * SpecialAttentionView header sends the follow request for the author's shop. findHeader searches
 * the view tree for that header. A 500 failure shows its message in the loading view.
 */
package com.jalnelix.android.wdb.follow.activity;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.view.SpecialAttentionView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** One shop's dynamics, opened from a card's "more dynamics": the JSON's dynamics, the next page, the header's follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFeedListActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * One page of answer: the header data (shop s1, "Tea House", isCollectShop true) plus one feed
     * with the given id and text. Each page gets its own text so the test can tell them apart.
     */
    private static String page(String text, long feedId) {
        return "{\"authorInfo\":{\"shopId\":\"s1\",\"authorName\":\"Tea House\"},\"userInfo\":{\"isCollectShop\":true},"
                + "\"feedDatas\":[{\"frontType\":0,\"authorInfo\":{\"authorId\":\"u1\",\"shopId\":\"s1\",\"authorName\":\"Tea House\"},"
                + "\"currentUserInfo\":{\"isCollectShop\":1},\"feed\":{\"feedId\":" + feedId + ",\"feedContent\":\"" + text + "\"}}]}";
    }

    private PersonalFeedListActivity open() {
        // The route's user_id "u1" must come back as authorId "u1" in the request.
        return Screens.open(PersonalFeedListActivity.class, "person_feed_list", Collections.singletonMap("user_id", "u1"));
    }

    @Test
    public void showsTheDynamicsAndAppendsTheNextPage() throws Exception {
        gateway.answer("feed.getUserFeed", page("Spring green tea is in", 11));
        PersonalFeedListActivity activity = open();
        JSONObject first = JSON.parseObject(gateway.take("feed.getUserFeed"));
        assertEquals("u1", first.getString("authorId"));
        assertEquals(1, first.getIntValue("page"));
        final WdRecyclerView list = activity.findViewById(R.id.recycler_view);
        GatewayRule.await(() -> shows(list, "Spring green tea is in"));
        // The header shows the answer's authorName in shop_name.
        assertTrue(shows(activity.findViewById(R.id.shop_name), "Tea House"));

        // Queued before the pull-up, because onPullUpToRefresh sends the next request.
        gateway.answer("feed.getUserFeed", page("Autumn oolong", 12));
        // Called on the activity directly instead of scrolling the list.
        activity.onPullUpToRefresh();
        assertEquals(2, JSON.parseObject(gateway.take("feed.getUserFeed")).getIntValue("page"));
        GatewayRule.await(() -> shows(list, "Autumn oolong"));
        // The first page's text still shows, so the second page was appended, not swapped in.
        assertTrue(shows(list, "Spring green tea is in"));
    }

    @Test
    public void followingFromTheHeaderSendsTheFollowRequest() throws Exception {
        // Signed in as "buyer1" with no shop. The follow call is answered with the plain body
        // "true".
        gateway.signIn("buyer1", null).answer("feed.getUserFeed", page("Spring green tea is in", 11)).answer("collect.specialFollowShop", "true");
        PersonalFeedListActivity activity = open();
        final WdRecyclerView list = activity.findViewById(R.id.recycler_view);
        // The header exists only after the first answer is bound, so the test waits until
        // findHeader finds it.
        GatewayRule.await(() -> findHeader(list) != null);

        // The click goes to the header view itself.
        findHeader(list).performClick();

        // The follow request must name shop s1 from the answer's authorInfo.
        assertTrue(gateway.take("collect.specialFollowShop").contains("\"shopId\":\"s1\""));
    }

    @Test
    public void anErrorAnswerShowsTheErrorState() throws Exception {
        gateway.fail("feed.getUserFeed", 500, "server busy");
        PersonalFeedListActivity activity = open();
        final View loading = activity.findViewById(R.id.loading);
        GatewayRule.await(() -> shows(loading, "server busy"));
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it is a SpecialAttentionView,
     * otherwise the first match among its children in order. Returns null when no descendant
     * matches or the view is not a ViewGroup.
     */
    private static SpecialAttentionView findHeader(View view) {
        if (view instanceof SpecialAttentionView) {
            return (SpecialAttentionView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SpecialAttentionView found = findHeader(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
