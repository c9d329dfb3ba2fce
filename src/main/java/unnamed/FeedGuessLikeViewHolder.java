/*
 * Renders a "guess you like" card with up to six items in two rows of three, where the sixth slot
 * opens a "more" link instead of an item. bind splits the feed's topItems into the ranges 0 to 3
 * and 3 to 6. bindItemColumn maps each range onto global slot indexes layoutIndex * 3 + i. Item
 * clicks log a recitem_item event and open goods detail; the "more" click logs recitem_more and
 * navigates to a built URL.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowBuyerTipCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.view.FeedGuessLikeItemLayout;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.weex.util.WeexConfig;

import java.util.List;
import java.util.Map;

public class FeedGuessLikeViewHolder extends BaseItemViewHolder<FollowGuessLikeBean> {

    /**
     * Six slot ids, where the array position is the global slot index that bindItemColumn
     * computes, and the last entry is the "more" slot.
     */
    private static final int[] itemIds = new int[]{
            R.id.item_one,
            R.id.item_two,
            R.id.item_three,
            R.id.item_four,
            R.id.item_five,
            R.id.item_six,
    };

    private FeedGuessLikeItemLayout[] itemLayouts;
    private FollowWeiShopUpdateDiscountView layoutOne;
    private FollowWeiShopUpdateDiscountView layoutTwo;
    private TextView title;
    /**
     * The bound card, kept for the click handlers and set only when bind gets a non-empty feed.
     */
    private FollowGuessLikeBean guessLikeBean;
    /**
     * Taken from the view at construction and used as the context for the goods detail route.
     */
    private final Context context;


    public FeedGuessLikeViewHolder(View convertView) {
        super(convertView);
        context = convertView.getContext();
    }

    @Override
    public void initViews(View convertView) {
        itemLayouts = new FeedGuessLikeItemLayout[6];
        title = (TextView) convertView.findViewById(R.id.tv_title);
        layoutOne = (FollowWeiShopUpdateDiscountView) convertView.findViewById(R.id.item_layout_one);
        layoutTwo = (FollowWeiShopUpdateDiscountView) convertView.findViewById(R.id.item_layout_two);
        for (int i = 0; i < itemIds.length; i++) {
            itemLayouts[i] = (FeedGuessLikeItemLayout) convertView.findViewById(itemIds[i]);
        }
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowGuessLikeBean item, CardActionListener listener) {
        super.bind(position, convertView, parent, item, listener);
        // A missing or empty feed hides both rows and leaves guessLikeBean unchanged.
        if (item == null || item.feed == null || item.feed.isEmpty()) {
            layoutTwo.setVisibility(View.GONE);
            layoutOne.setVisibility(View.GONE);
            return;
        }
        guessLikeBean = item;
        super.setPosition(position);
        List<FollowBuyerTipCommodityBean> commodityList = item.feed.topItems;
        // Example with five items: row one gets items 0 to 3 and row two gets items 3 to 5. With
        // two items, only row one is filled and row two is hidden. Items past the sixth are never
        // shown.
        if (commodityList.size() > 0) {
            bindItemColumn(commodityList.subList(0, Math.min(3, commodityList.size())), layoutOne, 0);
        }
        if (commodityList.size() > 3) {
            bindItemColumn(commodityList.subList(3, Math.min(6, commodityList.size())), layoutTwo, 1);
        } else {
            layoutTwo.setVisibility(View.GONE);
        }

    }

    private void bindItemColumn(List<FollowBuyerTipCommodityBean> commodityList, FollowWeiShopUpdateDiscountView layout, int layoutIndex) {
        // Shows a row again if an earlier bind hid it.
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        }
        layout.setScale(1.43f);
        layout.setGap(3);
        // The row is told how many items it holds before the per-slot loop runs.
        final int commodityCount = commodityList.size();
        layout.setSize(commodityCount);
        layout.applyPolicy(FollowWeiShopUpdateDiscountView.Policy.FOLLOW_GUESS_LIKE, false);
        for (int i = 0; i < 3; i++) {
            // Maps a position in the row to a global slot, for example row 1 and position 2 give
            // slot 5.
            final int realIndex = layoutIndex * 3 + i;
            if (i < commodityCount) {
                final FollowCommodityBean commodityBean = commodityCount > i ? commodityList.get(i) : null;
                if (commodityBean == null) {
                    continue;
                }
                // the last slot of the second column acts as the "more" entry
                final boolean more = realIndex == (itemIds.length - 1);
                itemLayouts[realIndex].bindData(commodityBean, more);
                itemLayouts[realIndex].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (more) {
                            openMoreLink();
                        } else {
                            openItemDetail(commodityBean, realIndex);
                        }
                    }
                });
                itemLayouts[realIndex].setVisibility(View.VISIBLE);
            } else {
                // Slots past the row's item count are hidden so views left from an earlier, larger
                // bind do not show.
                itemLayouts[realIndex].setVisibility(View.GONE);
            }
        }
    }

    private void openItemDetail(FollowCommodityBean commodity, int index) {
        String sPoor;
        // Falls back to the card's spoor when the item has none; the chosen value goes into both
        // the event and the route.
        if (TextUtils.isEmpty(commodity.spoor)) {
            sPoor = guessLikeBean.spoor;
        } else {
            sPoor = commodity.spoor;
        }

        Map<String, String> params = new NullMap<>();
        params.put("itemId", commodity.itemId);
        params.put("spoor", sPoor);
        params.put("positionIndex", getPositionText());
        params.put("from", String.valueOf(guessLikeBean.sourceType));
        params.put("index", String.valueOf(index));
        params.put("adsk", commodity.adsk);
        params.put("shopId", commodity.sellerId);
        params.put("type", guessLikeBean.frontType + "");
        WDUT.commitClickEvent("recitem_item", params);
        Map<String, String> map = new NullMap<>();
        map.put("product_id", commodity.itemId);
        map.put("spoor", sPoor);
        map.put("isOfficialRec", "1");
        // The shop id here is the commodity's sellerId, which is used in both the event and the
        // route.
        map.put("shopId", commodity.sellerId);
        map.put("adsk", commodity.adsk);
        WDBRoute.goodsDetail(context, map);
    }

    private void openMoreLink() {
        String url = guessLikeBean.feed.targetUrl;
        // With no target URL, nothing is logged and nothing opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new NullMap<>();
        params.put("spoor", guessLikeBean.spoor);
        params.put("positionIndex", getPositionText());
        params.put("type", guessLikeBean.frontType + "");
        WDUT.commitClickEvent("recitem_more", params);
        Uri realUri = Uri.parse(url);
        String cpcQueryValue = guessLikeBean.feed.generateCPCQueryValue();
        // The event has already been logged by this point, but navigation happens only when the
        // feed yields a CPC query value.
        if (TextUtils.isEmpty(cpcQueryValue)) {
            return;
        }
        // Only the path of the target URL is kept and expanded by WeexConfig.getTotalUrl; the
        // items and source query parameters are then added to the result.
        String rUrl = WeexConfig.getTotalUrl(realUri.getPath());
        Uri realRUrl = Uri.parse(rUrl);
        // Uses "wd_follow_shop_glike" only when a listener exists and the card counts as a user
        // feed for its page type; otherwise it uses "wd_follow_new_glike".
        String sourceValue = (listener != null && guessLikeBean.isUserFeed(listener.getPageType())) ?
                "wd_follow_shop_glike" : "wd_follow_new_glike";
        Nav.from(itemView.getContext()).toUri(realRUrl.buildUpon().appendQueryParameter("items", cpcQueryValue).appendQueryParameter("source", sourceValue).build());
    }
}
