package com.jalnelix.android.wdb.follow.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.WdViewContainer;
import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The follow tab as the start shows it: tabs, often-visited shops and the feed of the followed shops. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabFragmentTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    private ActivityController<FollowMainActivity> controller;
    private FollowMainActivity activity;

    @Before
    public void signIn() {
        LoginResponse user = new LoginResponse();
        user.userId = "buyer1";
        WdLogin.getInstance().login(user, null);
    }

    @After
    public void closeAndSignOut() {
        controller.pause().stop().destroy();
        WdLogin.getInstance().logout();
    }

    private static String card(int type, int feedId, String shop, String text) {
        return "{\"frontType\":" + type + ",\"authorInfo\":{\"authorId\":\"u" + feedId + "\",\"shopId\":\"s" + feedId
                + "\",\"authorName\":\"" + shop + "\",\"authorType\":1},\"currentUserInfo\":{\"isCollectShop\":1},"
                + "\"feed\":{\"feedId\":" + feedId + ",\"feedContent\":\"" + text + "\"}}";
    }

    private static String page(String... cards) {
        return "{\"serverTimestamp\":1,\"feedDatas\":[" + String.join(",", cards) + "]}";
    }

    /** Opens the start as its route does, once the server has its answers; takes the first feed request. */
    private void open() {
        openSignedInOrOut();
        gateway.take("my.follow");
    }

    private void openSignedInOrOut() {
        Application app = RuntimeEnvironment.getApplication();
        WDBRoute.homeTop(app, "follow");
        controller = Robolectric.buildActivity(FollowMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private FollowChildFeedFragment feedTab() {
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

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private boolean shows(View view, String text) {
        return texts(view, new ArrayList<String>()).contains(text);
    }

    @Test
    public void openingLoadsTheTabsTheOftenVisitedShopsAndTheFeedCards() throws Exception {
        gateway.answer("my.followTabs", "{\"tabList\":[{\"id\":0,\"type\":0,\"text\":\"关注\"},{\"id\":6,\"type\":0,\"text\":\"话题\"}]}");
        gateway.answer("feed.getFavouriteShops", "{\"shopList\":[{\"baseShop\":{\"shopId\":\"s9\",\"userId\":\"u9\",\"shopName\":\"常逛小店\"}}]}");
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了"), card(6, 102, "折扣专卖", "全场八折")));
        open();

        GatewayRule.await(() -> list().getAdapter().getItemCount() == 2 && shows(list(), "全场八折"));
        assertTrue(shows(list(), "好物小铺"));
        assertTrue(shows(list(), "新款到了"));
        assertTrue(shows(list(), "折扣专卖"));
        GatewayRule.await(() -> shows(activity.findViewById(R.id.often_shops), "常逛小店"));
        GatewayRule.await(() -> shows(activity.findViewById(R.id.tab_layout), "话题"));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        open();
        GatewayRule.await(() -> shows(list(), "新款到了"));

        gateway.answer("my.follow", page(card(0, 103, "新开的店", "开业大吉")));
        ((WdViewContainer) activity.findViewById(R.id.view_container)).refreshWithAnimation();

        assertEquals(1, JSON.parseObject(gateway.take("my.follow")).getIntValue("page"));
        GatewayRule.await(() -> shows(list(), "开业大吉"));
        assertFalse(shows(list(), "新款到了"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        String[] cards = new String[10];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = card(0, 200 + i, "店铺" + i, "动态" + i);
        }
        gateway.answer("my.follow", page(cards));
        open();
        GatewayRule.await(() -> list().getAdapter().getItemCount() == 10);

        gateway.answer("my.follow", page(card(0, 300, "下一页的店", "第二页")));
        list().scrollBy(0, 20000);

        assertEquals(2, JSON.parseObject(gateway.take("my.follow")).getIntValue("page"));
        GatewayRule.await(() -> list().getAdapter().getItemCount() == 11);
    }

    @Test
    public void anEmptyPageShowsTheEmptyState() throws Exception {
        gateway.answer("my.follow", page());
        gateway.answer("feed.baseFeeds", page());
        open();

        GatewayRule.await(() -> shows(feedTab().getView(), "暂无动态"));
        assertEquals(View.GONE, feedTab().recyclerView.getVisibility());
    }

    @Test
    public void aServerErrorShowsTheErrorStateAndRetryReloads() throws Exception {
        gateway.fail("my.follow", 500, "服务繁忙");
        open();
        GatewayRule.await(() -> shows(feedTab().getView(), "服务繁忙"));

        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        View loading = feedTab().getView().findViewById(R.id.loading);
        findText(loading, "重新加载").performClick();

        gateway.take("my.follow");
        GatewayRule.await(() -> shows(list(), "新款到了"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void signingInWhileTheTabIsAwayLoadsTheFeedOnReturn() throws Exception {
        WdLogin.getInstance().logout();
        gateway.answer("my.follow", page(card(0, 101, "好物小铺", "新款到了")));
        openSignedInOrOut();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_login_layout).getVisibility());
        assertFalse(gateway.called("my.follow"));

        controller.pause().stop();
        signIn();
        controller.restart().resume();

        gateway.take("my.follow");
        GatewayRule.await(() -> shows(list(), "新款到了"));
        assertEquals(View.GONE, activity.findViewById(R.id.to_login_layout).getVisibility());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
