package com.jalnelix.android.wdb.follow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.GatewayRule;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerHeartViewHolder;
import unnamed.DiscountFeedViewHolder;
import unnamed.ReferenceFeedViewHolder;
import unnamed.ShopRecommendViewHolder;
import unnamed.TipViewHolder;

/** The feed's cards: each card type is drawn by its declare's holder, and a card's follow button follows the shop. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {
    @Rule
    public GatewayRule gateway = new GatewayRule();

    private static final String AUTHOR = "\"authorInfo\":{\"authorId\":\"u7\",\"authorType\":1,\"shopId\":\"s7\",\"authorName\":\"Tea House\"},"
            + "\"currentUserInfo\":{\"isCollectShop\":0},";
    private static final String[] FEEDS = {
            "{\"frontType\":0," + AUTHOR + "\"feed\":{\"feedId\":11,\"feedContent\":\"Spring green tea is in\",\"feedImg\":[{\"url\":\"http://img/1.jpg\"}]}}",
            "{\"frontType\":6," + AUTHOR + "\"feed\":{\"feedId\":12,\"feedContent\":\"Three new teapots\",\"newItemCount\":1,"
                    + "\"items\":[{\"itemId\":\"i1\",\"itemName\":\"Clay pot\",\"price\":\"88.00\"}]}}",
            "{\"frontType\":59,\"feed\":{\"shopId\":\"s8\",\"shopName\":\"Porcelain Corner\",\"topItems\":[]},\"currentUserInfo\":{\"isCollectShop\":0}}",
            "{\"frontType\":66," + AUTHOR + "\"feed\":{\"feedId\":13,\"buyerExper\":{\"id\":5,\"content\":\"Lovely pot\",\"pics\":[]}}}"};

    private RecyclerView show(FeedPageType pageType) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        FeedAdapter adapter = new FeedAdapter(activity, pageType);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        List<BaseFeedBean> feeds = new ArrayList<>();
        for (String json : FEEDS) {
            feeds.add(BaseFeedListData.parseBaseFeedBean(json));
        }
        adapter.setNewData(feeds);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 100000);
        return recyclerView;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        View view = holder.itemView.findViewById(id);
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
        assertEquals("Tea House", text(reference, R.id.user_name));
        assertEquals("Spring green tea is in", text(reference, R.id.baby_desc));
        assertEquals("Three new teapots", text(discount, R.id.baby_desc));
        assertEquals("Porcelain Corner", text(recShop, R.id.user_name));
    }

    @Test
    public void buyerTipsAreTipCardsOutsideTheFollowTab() {
        assertTrue(show(FeedPageType.TAG).findViewHolderForAdapterPosition(3) instanceof TipViewHolder);
    }

    @Test
    public void followingTheShopOfACardSendsTheRequestAndTheButtonChanges() throws Exception {
        gateway.signIn("buyer1", null).answer("collect.collectShop", "{\"success\":true}");
        final FollowMessageCollectBtn button = (FollowMessageCollectBtn) show(FeedPageType.FOLLOW)
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        final String before = button.getText().toString();

        button.performClick();

        assertTrue(gateway.take("collect.collectShop").contains("\"shopId\":\"s7\""));
        GatewayRule.await(button::isSelected);
        assertTrue(!before.equals(button.getText().toString()));
    }
}
