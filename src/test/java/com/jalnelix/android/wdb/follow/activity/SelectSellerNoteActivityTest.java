/*
 * Robolectric tests for SelectSellerNoteActivity, which lists the shop's notes from
 * shop.getShopDiary and publishes one through feed.addSellerNote. Each test signs in shop1, stages
 * the note list or a failure, opens the screen and waits for list rows. Publishing sends the
 * chosen note's id, title and summary, and the screen finishes once the reply arrives. A noteId
 * given by the route moves that note to the top and has it chosen already, and a failed first load
 * can be retried from the error view.
 */
package com.jalnelix.android.wdb.follow.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Seller notes: the list shows the server's notes; publishing sends the chosen one, or the one the route names. */
@RunWith(RobolectricTestRunner.class)
public class SelectSellerNoteActivityTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Test
    public void listsTheNotesAndPublishesTheChosenOne() throws Exception {
        gateway.signIn(null, "shop1").answer("shop.getShopDiary", "[{\"diaryId\":1,\"diaryTitle\":\"春装上新\",\"summary\":\"十件新款\"},"
                + "{\"diaryId\":2,\"diaryTitle\":\"店庆\",\"summary\":\"全场八折\"}]");
        // Opened with no note named, so nothing is chosen until a row is tapped.
        WDBRoute.selectSellerNote(RuntimeEnvironment.getApplication());
        final SelectSellerNoteActivity activity = Screens.started(SelectSellerNoteActivity.class).get();
        final RecyclerView list = ((WdRecyclerView) activity.findViewById(R.id.listview)).getContentView();
        GatewayRule.await(() -> list.getChildCount() == 2);
        // Rows follow the server's order, so note 2 is second here.
        assertEquals("店庆", ((TextView) list.getChildAt(1).findViewById(R.id.item_note_title)).getText().toString());

        gateway.answer("feed.addSellerNote", "{\"feedId\":\"f9\",\"html5Url\":\"https://h5/f9\"}");
        // The row tap chooses the note; the publish button then sends it.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.publishbutton).performClick();
        JSONObject sent = JSONObject.parseObject(gateway.take("feed.addSellerNote"));
        // diaryId 2 is sent as the string "2". title and content come from the note's diaryTitle
        // and summary.
        assertEquals("2", sent.getString("sellerNoteId"));
        assertEquals("店庆", sent.getString("title"));
        assertEquals("全场八折", sent.getString("content"));
        // The screen finishes only after the addSellerNote reply has been handled.
        GatewayRule.await(activity::isFinishing);
    }

    @Test
    public void retryingAfterAFailedFirstLoadShowsTheNotes() throws Exception {
        // The failure's message is what the screen shows.
        gateway.signIn(null, "shop1").fail("shop.getShopDiary", 500, "系统繁忙");
        WDBRoute.selectSellerNote(RuntimeEnvironment.getApplication());
        final SelectSellerNoteActivity activity = Screens.started(SelectSellerNoteActivity.class).get();
        final View root = activity.getWindow().getDecorView();
        GatewayRule.await(() -> Screens.shows(root, "系统繁忙"));
        // Takes the failed request out of the gateway so it cannot be mistaken for the retry's.
        gateway.take("shop.getShopDiary");

        // The success reply is staged before the retry tap so that the second load succeeds.
        gateway.answer("shop.getShopDiary", "[{\"diaryId\":1,\"diaryTitle\":\"春装上新\",\"summary\":\"十件新款\"}]");
        Screens.text(root, LoadingInfoView.RETRY_TEXT).performClick();
        final RecyclerView list = ((WdRecyclerView) activity.findViewById(R.id.listview)).getContentView();
        GatewayRule.await(() -> list.isShown() && list.getChildCount() == 1);
    }

    @Test
    public void aNoteGivenByTheRouteIsOnTopAndChosen() throws Exception {
        gateway.signIn(null, "shop1").answer("shop.getShopDiary", "[{\"diaryId\":1,\"diaryTitle\":\"春装上新\",\"summary\":\"十件新款\"},"
                + "{\"diaryId\":2,\"diaryTitle\":\"店庆\",\"summary\":\"全场八折\"}]");
        // Screens.open starts the screen from the route path with noteId 2.
        final SelectSellerNoteActivity activity = Screens.open(SelectSellerNoteActivity.class, "dynamic/select_seller_note",
                Collections.singletonMap("noteId", "2"));
        final RecyclerView list = ((WdRecyclerView) activity.findViewById(R.id.listview)).getContentView();
        GatewayRule.await(() -> list.getChildCount() == 2);
        // Note 2 is second in the server's list but shown at position 0.
        assertEquals("店庆", ((TextView) list.getChildAt(0).findViewById(R.id.item_note_title)).getText().toString());

        gateway.answer("feed.addSellerNote", "{\"feedId\":\"f9\",\"html5Url\":\"https://h5/f9\"}");
        // Publishing without tapping a row sends note 2, the one the route chose.
        activity.findViewById(R.id.publishbutton).performClick();
        assertEquals("2", JSONObject.parseObject(gateway.take("feed.addSellerNote")).getString("sellerNoteId"));
    }
}
