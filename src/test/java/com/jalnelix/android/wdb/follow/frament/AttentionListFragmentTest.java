/*
 * Checks, under Robolectric, that AttentionListFragment added to a bare FragmentActivity asks the
 * gateway for the first page of my.follow and renders the cards it gets back. Each test queues the
 * answer before the fragment is committed, so it is ready when the request goes out. The test then
 * takes the recorded request and polls the view tree until the expected text appears. The second
 * test covers a frontType 10 card with no authorInfo, which must still show its noteTitle.
 */
package com.jalnelix.android.wdb.follow.frament;

import static com.jalnelix.android.wdb.follow.Screens.shows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The host's follow tab exported by this module (AttentionListFragment), in a bare host screen: the followed feed. */
@RunWith(RobolectricTestRunner.class)
public class AttentionListFragmentTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Built inside each test and torn down by close(), so every test must assign it.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void close() {
        host.destroy();
    }

    @Test
    public void showsTheFeedsOfTheFollowedShops() throws Exception {
        gateway.signIn("buyer1", null).answer("my.follow", "{\"newFeedCount\":1,\"feedDatas\":[{\"frontType\":0,\"feed\":{\"feedId\":9001,"
                + "\"feedContent\":\"Spring linen shirts\"},\"authorInfo\":{\"authorId\":\"shop7\",\"authorName\":\"Linen House\"},"
                + "\"currentUserInfo\":{}}]}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AttentionListFragment()).commitNow();

        // commitNow runs the fragment's creation synchronously, so the request body is already
        // recorded here; page 1 is the first page.
        assertEquals(1, JSON.parseObject(gateway.take("my.follow")).getIntValue("page"));
        final View root = host.get().findViewById(android.R.id.content);
        // Binding can land on a later main-looper turn, so the check polls instead of asserting
        // once.
        GatewayRule.await(() -> shows(root, "Spring linen shirts") && shows(root, "Linen House"));
    }

    @Test
    public void aSellerNoteWithoutItsAuthorStillShows() throws Exception {
        gateway.signIn("buyer1", null).answer("my.follow", "{\"feedDatas\":[{\"frontType\":10,\"feed\":{\"feedId\":9002,"
                + "\"noteTitle\":\"Linen care\"},\"currentUserInfo\":{}}]}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AttentionListFragment()).commitNow();

        gateway.take("my.follow");
        final View root = host.get().findViewById(android.R.id.content);
        GatewayRule.await(() -> shows(root, "Linen care"));
    }
}
