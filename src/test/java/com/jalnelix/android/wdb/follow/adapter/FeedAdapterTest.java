/*
 * Robolectric tests for FeedAdapter. show parses feed JSON with
 * BaseFeedListData.parseBaseFeedBean, hands it to an adapter of the given FeedPageType inside a
 * plain AppCompatActivity, and measures and lays out the RecyclerView by hand. The tests check
 * which holder class each card gets, the text it binds, a delete entry on the signed-in author's
 * own card, the tip card outside the FOLLOW page, and following or unfollowing the card's shop
 * through collect.collectShop and collect.cancelCollectShop.
 */
package com.jalnelix.android.wdb.follow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.Screens;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.viewHoder.FollowHotTagAssembler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerHeartViewHolder;
import unnamed.DiscountFeedViewHolder;
import unnamed.DiscountUpdateViewHolder;
import unnamed.ReferenceFeedViewHolder;
import unnamed.ShopRecommendViewHolder;
import unnamed.TipViewHolder;

/** The feed's cards: each card type is drawn by its declare's holder; a card's follow button follows the shop, and unfollows through its menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    /**
     * Author u7 with shop s7, not yet followed. The trailing comma lets it sit in front of the
     * "feed" key.
     */
    private static final String AUTHOR = "\"authorInfo\":{\"authorId\":\"u7\",\"authorType\":1,\"shopId\":\"s7\",\"authorName\":\"Tea House\"},"
            + "\"currentUserInfo\":{\"isCollectShop\":0},";
    /**
     * Tests address cards by position, so the order matters: frontType 0, 6, 59, 66, 73 and 40 at
     * positions 0 to 5. The second tag in the 73 card is null.
     */
    private static final String[] FEEDS = {
            "{\"frontType\":0," + AUTHOR + "\"feed\":{\"feedId\":11,\"feedContent\":\"Spring green tea is in\",\"feedImg\":[{\"url\":\"http://img/1.jpg\"}]}}",
            "{\"frontType\":6," + AUTHOR + "\"feed\":{\"feedId\":12,\"feedContent\":\"Three new teapots\",\"newItemCount\":1,"
                    + "\"items\":[{\"itemId\":\"i1\",\"itemName\":\"Clay pot\",\"price\":\"88.00\"}]}}",
            "{\"frontType\":59,\"feed\":{\"shopId\":\"s8\",\"shopName\":\"Porcelain Corner\",\"topItems\":[]},\"currentUserInfo\":{\"isCollectShop\":0}}",
            "{\"frontType\":66," + AUTHOR + "\"feed\":{\"feedId\":13,\"buyerExper\":{\"id\":5,\"content\":\"Lovely pot\",\"pics\":[]}}}",
            "{\"frontType\":73,\"feed\":[{\"tagName\":\"Spring tea\",\"tagDesc\":\"New leaves\"},null]}",
            "{\"frontType\":40," + AUTHOR + "\"feed\":{\"feedId\":14,\"feedContent\":\"Half price today\","
                    + "\"items\":[{\"itemId\":\"i2\",\"itemName\":\"Tea cup\",\"price\":\"18.00\"}]}}"};

    /** Shows the feeds (FEEDS when none are given) in a FeedAdapter of the page type. */
    private RecyclerView show(FeedPageType pageType, String... json) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        FeedAdapter adapter = new FeedAdapter(activity, pageType);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        List<BaseFeedBean> feeds = new ArrayList<>();
        for (String feed : json.length == 0 ? FEEDS : json) {
            feeds.add(BaseFeedListData.parseBaseFeedBean(feed));
        }
        adapter.setNewData(feeds);
        // The exact 100000-pixel height lets every card be laid out, so
        // findViewHolderForAdapterPosition returns a holder for each of them.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 100000);
        return recyclerView;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        View view = holder.itemView.findViewById(id);
        // A MoreTextView's visible text is read through getShowTextView. Any other view must be a
        // TextView, or the cast fails.
        return String.valueOf(view instanceof MoreTextView ? ((MoreTextView) view).getShowTextView().getText() : ((TextView) view).getText());
    }

    @Test
    public void eachCardTypeIsDrawnByItsDeclaresHolder() {
        RecyclerView list = show(FeedPageType.FOLLOW);
        RecyclerView.ViewHolder reference = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder discount = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder recShop = list.findViewHolderForAdapterPosition(2);
        assertTrue(reference instanceof ReferenceFeedViewHolder);
        assertTrue(discount instanceof DiscountFeedViewHolder);
        assertTrue(recShop instanceof ShopRecommendViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof BuyerHeartViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(4) instanceof FollowHotTagAssembler);
        assertEquals("Tea House", text(reference, R.id.user_name));
        assertEquals("Spring green tea is in", text(reference, R.id.baby_desc));
        assertEquals("Three new teapots", text(discount, R.id.baby_desc));
        assertEquals("Porcelain Corner", text(recShop, R.id.user_name));
        // The tag card's first tag is drawn with a leading "#". The null second tag leaves
        // wdb_item_two gone.
        assertTrue(Screens.shows(list.findViewHolderForAdapterPosition(4).itemView, "#Spring tea"));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.wdb_item_two).getVisibility());
        assertTrue(list.findViewHolderForAdapterPosition(5) instanceof DiscountUpdateViewHolder);
        assertTrue(Screens.shows(list.findViewHolderForAdapterPosition(5).itemView, "Tea cup"));
    }

    @Test
    public void aCardOfOnesOwnShowsDelete() {
        // u7 is AUTHOR's authorId, so card 0 counts as the user's own and shows "删除".
        gateway.signIn("u7", null);
        assertTrue(Screens.shows(show(FeedPageType.FOLLOW).findViewHolderForAdapterPosition(0).itemView, "删除"));
    }

    @Test
    public void buyerTipsAreTipCardsOutsideTheFollowTab() {
        // Under the TAG page type, the frontType 66 card at position 3 gets a TipViewHolder
        // instead of the BuyerHeartViewHolder used in FOLLOW.
        assertTrue(show(FeedPageType.TAG).findViewHolderForAdapterPosition(3) instanceof TipViewHolder);
    }

    @Test
    public void followingTheShopOfACardSendsTheRequestAndTheButtonChanges() throws Exception {
        gateway.signIn("buyer1", null).answer("collect.collectShop", "{\"success\":true}");
        final FollowMessageCollectBtn button = (FollowMessageCollectBtn) show(FeedPageType.FOLLOW)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        // An unfollowed shop's button shows text.
        assertTrue(button.getText().length() > 0);

        button.performClick();

        // The follow request names the card's shop, s7.
        assertTrue(gateway.take("collect.collectShop").contains("\"shopId\":\"s7\""));
        GatewayRule.await(() -> button.getText().length() == 0); // followed: the "more" icon in place of the text
    }

    @Test
    public void aFollowedCardsTapOpensTheMenuWhoseUnfollowAsksFirst() throws Exception {
        gateway.signIn("buyer1", null).answer("collect.cancelCollectShop", "{\"success\":true}");
        // Only card 0 is shown, marked as followed, so the button opens the menu instead of
        // following.
        final FollowMessageCollectBtn button = (FollowMessageCollectBtn) show(FeedPageType.FOLLOW, FEEDS[0].replace("\"isCollectShop\":0", "\"isCollectShop\":1"))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wdb_dynamic_message_shop_collect);

        button.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // collect_layout in the menu is the unfollow entry. It opens a confirmation, and nothing
        // is sent until its negative button is tapped.
        menu.getContentView().findViewById(R.id.collect_layout).performClick();
        GatewayRule.idle();
        assertFalse(gateway.called("collect.cancelCollectShop"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(gateway.take("collect.cancelCollectShop").contains("s7"));
        // Once unfollowed, the button shows its text again.
        GatewayRule.await(() -> button.getText().length() > 0);
    }
}
