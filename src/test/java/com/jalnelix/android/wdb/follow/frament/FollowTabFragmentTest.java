/*
 * Drives FollowMainActivity under Robolectric, started the way the host's route starts it, and
 * checks the follow tab's feed: first load, pull-to-refresh, paging, empty and error states, the
 * two-column layout and a sign-in while the screen is stopped. Before each test the rule-backed
 * gateway is signed in as buyer1, and each test gives it canned answers per API name. open()
 * starts the screen and takes the first my.follow request, so later takes see only requests caused
 * by the test's own actions. feedTab() finds the FollowChildFeedFragment among the main
 * container's child fragments, and list() reads its RecyclerView on every call.
 */
package com.jalnelix.android.wdb.follow.frament;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static com.jalnelix.android.wdb.follow.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.activity.FeedFullVideoActivity;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdViewContainer;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.login.WdLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The follow tab as the start shows it: tabs, often-visited shops and the feed of the followed shops. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabFragmentTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Set by openSignedInOrOut; close() pauses, stops and destroys it, so every test must open the
     * screen.
     */
    private ActivityController<FollowMainActivity> controller;
    private FollowMainActivity activity;

    /**
     * Runs before every test; the sign-in test also calls it directly after logging out.
     */
    @Before
    public void signIn() {
        gateway.signIn("buyer1", null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * The feed id also forms the author and shop ids, e.g. card(0, 101, ...) gives authorId u101
     * and shopId s101. The text arguments are pasted in unescaped, so they must not contain
     * quotes.
     */
    private static String card(int type, int feedId, String shop, String text) {
        return "{\"frontType\":" + type + ",\"authorInfo\":{\"authorId\":\"u" + feedId + "\",\"shopId\":\"s" + feedId
                + "\",\"authorName\":\"" + shop + "\",\"authorType\":1},\"currentUserInfo\":{\"isCollectShop\":1},"
                + "\"feed\":{\"feedId\":" + feedId + ",\"feedContent\":\"" + text + "\"}}";
    }

    /**
     * With no cards this gives an empty feedDatas array, which the empty-state tests rely on.
     */
    private static String page(String... cards) {
        return "{\"serverTimestamp\":1,\"feedDatas\":[" + String.join(",", cards) + "]}";
    }

    /** Opens the start as its route does, once the server has its answers; takes the first feed request. */
    private void open() {
        openSignedInOrOut();
        gateway.take("my.follow");
    }

    private void openSignedInOrOut() {
        // Runs the route as the host does before the activity is started.
        WDBRoute.homeTop(RuntimeEnvironment.getApplication(), "follow");
        controller = Screens.started(FollowMainActivity.class);
        activity = controller.get();
    }

    private FollowChildFeedFragment feedTab() {
        // The main container holds the tab fragment; the feed list is one of that fragment's
        // children, found by type.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.wdb_follow_main_container);
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof FollowChildFeedFragment) {
                return (FollowChildFeedFragment) child;
            }
        }
        throw new AssertionError("no feed tab");
    }

    private RecyclerView list() {
        return feedTab().getRecyclerView();
    }

    @Test
    public void openingLoadsTheTabsTheOftenVisitedShopsAndTheFeedCards() throws Exception {
        gateway.answer("my.followTabs", "{\"tabList\":[{\"id\":0,\"type\":0,\"text\":\"关注\"},{\"id\":6,\"type\":0,\"text\":\"话题\"}]}");
        gateway.answer("feed.getFavouriteShops", "{\"shopList\":[{\"baseShop\":{\"shopId\":\"s9\",\"userId\":\"u9\",\"shopName\":\"常逛小店\"}}]}");
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了"), card(6, 102, "折扣专卖", "全场八折")));
        open();

        // Waits for both the count of 2 and the last card's text, because cards can bind after the
        // adapter count changes.
        GatewayRule.await(() -> list().getAdapter().getItemCount() == 2 && shows(list(), "全场八折"));
        assertTrue(shows(list(), "好物小铺"));
        assertTrue(shows(list(), "新款到了"));
        assertTrue(shows(list(), "折扣专卖"));
        // The often-visited shops and the tabs come from their own requests, so each is polled
        // separately.
        GatewayRule.await(() -> shows(activity.findViewById(R.id.often_shops), "常逛小店"));
        GatewayRule.await(() -> shows(activity.findViewById(R.id.tab_layout), "话题"));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        open();
        GatewayRule.await(() -> shows(list(), "新款到了"));

        // The new answer is queued before the refresh so the reload receives it.
        gateway.answer("my.follow", page(card(0, 103, "新开的店", "开业大吉")));
        ((WdViewContainer) activity.findViewById(R.id.view_container)).refreshWithAnimation();

        // A refresh must ask for page 1 again, not the next page.
        assertEquals(1, JSON.parseObject(gateway.take("my.follow")).getIntValue("page"));
        GatewayRule.await(() -> shows(list(), "开业大吉"));
        // The old card must be gone, which shows the refresh replaces the list rather than
        // appending to it.
        assertFalse(shows(list(), "新款到了"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Ten cards fill the first page; scrolling past the end then asks for page 2, whose one
        // card brings the count to 11.
        String[] cards = new String[10];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = card(0, 200 + i, "店铺" + i, "动态" + i);
        }
        gateway.answer("my.follow", page(cards));
        open();
        GatewayRule.await(() -> list().getAdapter().getItemCount() == 10);

        gateway.answer("my.follow", page(card(0, 300, "下一页的店", "第二页")));
        // 20000 pixels is far past the end of ten cards, so the list reaches its last item.
        list().scrollBy(0, 20000);

        assertEquals(2, JSON.parseObject(gateway.take("my.follow")).getIntValue("page"));
        GatewayRule.await(() -> list().getAdapter().getItemCount() == 11);
    }

    @Test
    public void anEmptyPageShowsTheEmptyState() throws Exception {
        // Both the follow feed and feed.baseFeeds answer empty; the next test shows that an empty
        // follow feed goes on to feed.baseFeeds.
        gateway.answer("my.follow", page());
        gateway.answer("feed.baseFeeds", page());
        open();

        GatewayRule.await(() -> shows(feedTab().getView(), "暂无动态"));
        // An empty feed hides the list and shows only the empty-state view.
        assertEquals(View.GONE, feedTab().recyclerView.getVisibility());
    }

    @Test
    public void anEmptyFollowFeedListsEachRecommendedCardOnce() throws Exception {
        gateway.answer("my.follow", page());
        gateway.answer("feed.baseFeeds", page(card(0, 401, "推荐小店", "推荐一"), card(0, 402, "推荐好店", "推荐二")));
        open();

        GatewayRule.await(() -> shows(list(), "推荐二"));
        // Counts the adapter's data list, so a recommended card added twice would show up here as
        // more than 2.
        assertEquals(2, ((BaseQuickAdapter<?>) list().getAdapter()).getData().size());
    }

    @Test
    public void theTwoColumnConfigShowsAStaggeredListWhoseVideoCardOpensTheFullVideo() throws Exception {
        // The property switches the two-column config on; the finally clears it so later tests get
        // the default one-column list.
        System.setProperty("kWDBFollowTabConfig.twoColumn", "1");
        try {
            // The replace calls insert extra fields before feedContent: an image list in the first
            // card, and a status, video url and thumbnail in the frontType 47 card.
            gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了").replace("\"feedContent\"", "\"feedImg\":[{\"url\":\"http://i/101.jpg\"}],\"feedContent\""),
                    card(47, 102, "视频小店", "视频上新").replace("\"feedContent\"", "\"status\":1,\"url\":\"http://v/102.mp4\",\"thumbnail\":\"http://v/102.jpg\",\"feedContent\"")));
            // Opens without open() so the first request can be checked for the twoColumn flag
            // before it is taken.
            openSignedInOrOut();
            assertTrue(JSON.parseObject(gateway.take("my.follow")).getBooleanValue("twoColumn"));

            GatewayRule.await(() -> shows(list(), "好物小铺") && shows(list(), "视频小店"));
            assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
            // Position 1 is the video card; clicking its card_layout must start
            // FeedFullVideoActivity.
            list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_layout).performClick();
            Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FeedFullVideoActivity.class.getName(), video.getComponent().getClassName());
        } finally {
            System.clearProperty("kWDBFollowTabConfig.twoColumn");
        }
    }

    @Test
    public void aServerErrorShowsTheErrorStateAndRetryReloads() throws Exception {
        // A 500 failure with a message must put that message into the feed tab's error state.
        gateway.fail("my.follow", 500, "服务繁忙");
        open();
        GatewayRule.await(() -> shows(feedTab().getView(), "服务繁忙"));

        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        // Held across the retry so the same view can be checked as hidden once the reload
        // succeeds.
        View loading = feedTab().getView().findViewById(R.id.loading);
        text(loading, "重新加载").performClick();

        gateway.take("my.follow");
        GatewayRule.await(() -> shows(list(), "新款到了"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void signingInWhileTheTabIsAwayLoadsTheFeedOnReturn() throws Exception {
        // Logs out after the @Before sign-in, so the screen opens on to_login_layout and sends no
        // feed request.
        WdLogin.getInstance().logout();
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        openSignedInOrOut();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_login_layout).getVisibility());
        assertFalse(gateway.called("my.follow"));

        // Signing in while the screen is stopped, then restarting and resuming it, must load the
        // feed without reopening the screen.
        controller.pause().stop();
        signIn();
        controller.restart().resume();

        gateway.take("my.follow");
        GatewayRule.await(() -> shows(list(), "新款到了"));
        assertEquals(View.GONE, activity.findViewById(R.id.to_login_layout).getVisibility());
    }
}
