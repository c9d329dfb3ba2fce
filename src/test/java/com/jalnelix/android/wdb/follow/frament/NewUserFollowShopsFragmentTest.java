/*
 * Covers the host's follow tab for a signed-out buyer whose shop picks from the splash are held in
 * SplashStartUtil. The tab sends those ids to feed.newUserShops and lists the shops that come
 * back. The picks live in a shared singleton, so each test sets its own and forgetPicks resets
 * them to an empty list to keep them from leaking into later tests. Other tests cover the switch
 * to FollowTabFragment after a sign-in while the screen is stopped, and an error answer.
 */
package com.jalnelix.android.wdb.follow.frament;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.activity.FollowMainActivity;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.splash.util.SplashStartUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The host's follow tab for a signed-out buyer who picked shops at the splash: the followed shops from the server, until the buyer signs in. */
@RunWith(RobolectricTestRunner.class)
public class NewUserFollowShopsFragmentTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @After
    public void forgetPicks() {
        // Runs after every test, whatever picks it set.
        SplashStartUtil.getInstance().setCollectShopIds(Collections.<String>emptyList());
    }

    @Test
    public void showsTheFollowedShops() throws Exception {
        SplashStartUtil.getInstance().setCollectShopIds(Arrays.asList("s1", "s2"));
        gateway.answer("feed.newUserShops", "{\"items\":[{\"shopId\":\"s1\",\"shopName\":\"Tea House\",\"feedCount\":\"3\"},"
                + "{\"shopId\":\"s2\",\"shopName\":\"Cup Corner\"}]}");
        FollowMainActivity activity = Screens.open(FollowMainActivity.class, "follow", null);
        // The picks are sent in the order they were set, and this substring check depends on the
        // array being written with no spaces.
        assertTrue(gateway.take("feed.newUserShops").contains("\"shopIds\":[\"s1\",\"s2\"]"));
        final View shops = activity.findViewById(R.id.shops_layout);
        GatewayRule.await(() -> shows(shops, "Tea House") && shows(shops, "Cup Corner"));
        // The count of 2 matches both the two picks and the two returned shops, so this check
        // cannot tell which of them the title counts.
        assertTrue(shows(activity.findViewById(R.id.follow_shop_title), "Hi，你关注了2家店铺"));
    }

    @Test
    public void signingInAndComingBackShowsTheFollowTab() throws Exception {
        SplashStartUtil.getInstance().setCollectShopIds(Collections.singletonList("s1"));
        gateway.answer("feed.newUserShops", "{\"items\":[{\"shopId\":\"s1\",\"shopName\":\"Tea House\"}]}");
        WDBRoute.homeTop(RuntimeEnvironment.getApplication(), "follow");
        ActivityController<FollowMainActivity> controller = Screens.started(FollowMainActivity.class);
        // Takes the signed-out request so that the later take sees only the feed request made
        // after sign-in.
        gateway.take("feed.newUserShops");

        controller.pause().stop();
        gateway.signIn("buyer1", null);
        controller.restart().resume();

        // Resuming after sign-in must request my.follow and put FollowTabFragment in the main
        // container.
        gateway.take("my.follow");
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.wdb_follow_main_container) instanceof FollowTabFragment);
        // This test builds its own controller, so it also tears it down.
        controller.pause().stop().destroy();
    }

    @Test
    public void anErrorAnswerShowsTheErrorState() throws Exception {
        SplashStartUtil.getInstance().setCollectShopIds(Collections.singletonList("s1"));
        gateway.fail("feed.newUserShops", 500, "server busy");
        final FollowMainActivity activity = Screens.open(FollowMainActivity.class, "follow", null);
        // The failure message must appear inside loading_layout.
        GatewayRule.await(() -> shows(activity.findViewById(R.id.loading_layout), "server busy"));
    }
}
