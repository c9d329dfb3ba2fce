/*
 * Binds a feed card that shows a recommendation reason as its title and up to nine recommended
 * commodities in a grid, reusing the same child views on every bind. initViews looks up the title,
 * grid, nine slot views and close button once, and bind then fills them from the card's feed and
 * hides unused slots. A tap on a slot opens one of three things: a buyer tips feed, a commodity
 * detail page, or, for the ninth slot, a list page built from the feed's target URL. Each tap
 * commits a WDUT click event first.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowBuyerTipCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.weex.util.WeexConfig;

import java.util.Map;

// 猜你喜欢
public class GuessLikeViewHolder extends BaseItemViewHolder<FollowGuessLikeBean> {

    private TextView titleView;
    private FollowWeiShopUpdateDiscountView discountView;
    /**
     * Slot views in the same order as itemIds, filled once by initViews and indexed by the same
     * position in bindTopItems and its click handlers.
     */
    private FollowUpdateDiscountItem[] discountItems;
    /**
     * Layout ids of the nine grid slots. Its length caps how many commodities are shown and marks
     * the last slot, index 8, as the one that opens the more page.
     */
    private static final int[] itemIds = new int[]{
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
            R.id.wdb_item_four,
            R.id.wdb_item_five,
            R.id.wdb_item_six,
            R.id.wdb_item_seven,
            R.id.wdb_item_eight,
            R.id.wdb_item_nine,};
    private View adCloseView;

    public GuessLikeViewHolder(View root) {
        super(root);
    }

    @Override
    public void initViews(View root) {
        // Sized to match the nine entries of itemIds. The loop below stops at the shorter of the
        // two arrays, so extra entries in either would stay unfilled rather than overflow.
        discountItems = new FollowUpdateDiscountItem[9];
        discountView = (FollowWeiShopUpdateDiscountView) root.findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < discountItems.length && i < itemIds.length; i++) {
            discountItems[i] = (FollowUpdateDiscountItem) root.findViewById(itemIds[i]);
        }
        titleView = (TextView) root.findViewById(R.id.tv_title);

        adCloseView = root.findViewById(R.id.ad_close);
        // The close tap reads itemData and listener at click time, so it does nothing until both
        // are set. The adsk key is dropped from the shared UT params before logging, and
        // onPageChanged receives the card's own position.
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData != null && listener != null) {
                    NullMap<String, String> utParams = UtParamsBuilder.buildUtParams(itemData);
                    utParams.remove("adsk");
                    WDUT.commitClickEvent("adfeed_close", utParams);
                    listener.onPageChanged(itemData.getPosition());
                }
            }
        });
    }

    @Override
    public void bind(int pos, View itemView, ViewGroup parent, final FollowGuessLikeBean item, CardActionListener listener) {
        super.bind(pos, itemView, parent, item, listener);
        // An absent feed or empty reason yields an empty string, so a recycled holder's old title
        // is cleared rather than left showing.
        String reason = item.feed == null || TextUtils.isEmpty(item.feed.recommendReason) ? "" : item.feed.recommendReason;
        titleView.setText(reason);
        bindTopItems(item.feed);
    }

    private void bindTopItems(final FollowGuessLikeBean.FollowGuessLikeFeed feed) {
        // A null feed, null list or empty list hides the whole grid and leaves the slot views as
        // they were.
        if (feed == null || feed.topItems == null || feed.topItems.size() <= 0) {
            discountView.setVisibility(View.GONE);
            return;
        }
        discountView.setVisibility(View.VISIBLE);
        discountView.setGap(3);
        // Only the first nine commodities are shown. For example, twelve top items give size 9,
        // and three give size 3.
        int size = feed.topItems.size();
        if (size > itemIds.length) {
            size = itemIds.length;
        }
        discountView.setSize(size);
        FollowWeiShopUpdateDiscountView.Policy policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        discountView.applyPolicy(policy, false);

        // The loop covers all nine slots, not just size, so slots past the current count are
        // hidden and items from a previous bind do not stay visible.
        for (int i = 0; i < itemIds.length; i++) {
            if (i < size) {
                FollowCommodityBean commodity = feed.topItems.get(i);
                // Writes the slot index into the commodity bean itself, so the bean carries its
                // grid position after binding.
                commodity.setPosition(i);
                // The more label is set only on the ninth slot, which is shown only when the feed
                // has at least nine items. Every other slot gets an empty label.
                discountItems[i].resetDiscount().setCommodity(commodity)
                        .setMoreNumText(i == itemIds.length - 1 ? "更多>" : "")
                        .setMoreNumTextSize(14.0f)
                        .setImageUrl(commodity.getImgUrl())
                        .setTagVisible(true)
                        .asPointPrice()
                        .bindData();
                final int position = i;
                discountItems[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ninth slot never opens its own commodity; a tap there goes to
                        // openMoreUrl instead.
                        if (position == itemIds.length - 1) {
                            openMoreUrl();
                        } else {
                            FollowBuyerTipCommodityBean commodityBean = feed.topItems.get(position);
                            // A non-zero experience id sends the tap to the buyer tips feed route
                            // with that id and type 1, taking adsk and spoor from the card.
                            // Otherwise trackItemClick opens the commodity detail page.
                            if (commodityBean.getExperienceId() != 0) {
                                Map<String, String> map = new NullMap<>();
                                map.put("itemId", commodityBean.getItemId());
                                map.put("spoor", itemData.spoor);
                                map.put("positionIndex", getPositionText());
                                map.put("from", String.valueOf(itemData.sourceType));
                                map.put("index", String.valueOf(position));
                                map.put("adsk", itemData.adsk);
                                map.put("shopId", feed.topItems.get(position).sellerId);
                                map.put("type", "" + itemData.frontType);
                                WDUT.commitClickEvent("recitem_item", map);
                                Map<String, String> param = new NullMap<>(5);
                                param.put("id", String.valueOf(commodityBean.getExperienceId()));
                                param.put("itemId", commodityBean.getItemId());
                                param.put("type", "1");
                                param.put("adsk", itemData.adsk);
                                param.put("spoor", itemData.spoor);
                                RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", param));
                            } else {
                                trackItemClick(feed.topItems.get(position), position);
                            }
                        }

                    }
                });
                discountItems[i].setVisibility(View.VISIBLE);
            } else {
                discountItems[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 商品点击 UT & 跳转埋点
     */
    private void trackItemClick(FollowCommodityBean bean, int position) {
        // The commodity's own spoor wins when present, and an empty one falls back to the card's
        // spoor. The chosen value is used for both the click event and the detail page.
        String spoor = TextUtils.isEmpty(bean.spoor) ? itemData.spoor : bean.spoor;
        // UT
        Map<String, String> ut = new NullMap<>();
        ut.put("itemId", bean.itemId);
        ut.put("spoor", spoor);
        ut.put("positionIndex", getPositionText());
        ut.put("from", String.valueOf(itemData.sourceType));
        ut.put("index", String.valueOf(position));
        // adsk here comes from the commodity, unlike the experience-id branch in bindTopItems,
        // which reads it from the card.
        ut.put("adsk", bean.adsk);
        ut.put("shopId", bean.sellerId);
        ut.put("type", "" + itemData.frontType);
        WDUT.commitClickEvent("recitem_item", ut);
        // 跳转到商品详情，埋点信息直接合并包含
        Map<String, String> param = new NullMap<>();
        param.put("product_id", bean.itemId);
        param.put("spoor", spoor);
        param.put("isOfficialRec", "1");
        param.put("shopId", bean.sellerId);
        param.put("adsk", bean.adsk);
        WDBRoute.goodsDetail(itemView.getContext(), param);
    }

    /**
     * 更多内容跳转
     */
    private void openMoreUrl() {
        // Casts the card's feed to the guess-like feed type. Without a target URL the tap neither
        // logs nor navigates.
        String url = ((FollowGuessLikeBean.FollowGuessLikeFeed) itemData.feed).targetUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> map = new NullMap<>();
        map.put("spoor", itemData.spoor);
        map.put("positionIndex", getPositionText());
        map.put("type", "" + itemData.frontType);
        WDUT.commitClickEvent("recitem_more", map);
        Uri uri = Uri.parse(url);
        // Navigation happens only when the feed yields a non-empty query value. With an empty one,
        // the more click is still logged but nothing opens.
        String query = itemData.feed.generateCPCQueryValue();
        if (!TextUtils.isEmpty(query)) {
            // Only the path of the target URL is passed to WeexConfig.getTotalUrl, so the original
            // host and query parameters are not carried over. items and source are then appended
            // as query parameters.
            uri = Uri.parse(WeexConfig.getTotalUrl(uri.getPath()));
            Nav.from(itemView.getContext()).toUri(uri.buildUpon()
                    .appendQueryParameter("items", query)
                    .appendQueryParameter("source", ((FollowGuessLikeBean.FollowGuessLikeFeed) itemData.feed).source).build());
        }
    }
}
