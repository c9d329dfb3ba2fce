/*
 * Renders a feed card with a shop's author header, a follow button and up to three recommended
 * items. Each item opens either a buyer-tips page or the item detail page. initViews finds the
 * views once and attaches listeners that read itemData only when clicked, so they always act on
 * the card bound at that moment. bind fills the header through bindShopInfo and then the item
 * slots and title through bindItemViews. Every click first commits a WDUT click event and then
 * routes, and the follow listener also writes the new follow state back into the bound bean.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.view.FeedAutoRecItemView;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;
import java.util.Map;

public class FeedAutoRecShopViewHolder extends BaseItemViewHolder<FollowAutoRecShopBean> {

    /**
     * Three item slots, where slot i shows entry i of the feed's auto-recommended item list and
     * matches contentViewIds[i].
     */
    private FeedAutoRecItemView[] itemViews;

    private WdImageView shopFlag;
    private WdImageView avatar;

    private TextView userName;
    private TextView location;
    private TextView title;
    private View userInfo;
    private FollowMessageCollectBtn collectBtn;

    /**
     * The order of these ids fixes which list entry each view shows: content_view1 is index 0 and
     * content_view3 is index 2.
     */
    private static final int[] contentViewIds = new int[]{
            R.id.content_view1, R.id.content_view2, R.id.content_view3
    };

    /**
     * Built once in initViews and handed to collectBtn again on every bind together with the
     * current shop target.
     */
    private FollowMessageCollectBtn.CollectStateListener collectListener;

    public FeedAutoRecShopViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews(View view) {
        // The array size of 3 matches contentViewIds, and the loop casts each found view, so every
        // id must exist in the layout as a FeedAutoRecItemView.
        itemViews = new FeedAutoRecItemView[3];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = (FeedAutoRecItemView) view.findViewById(contentViewIds[i]);
            // A final copy of the loop counter, captured by the listener so each view keeps its
            // own slot number.
            final int index = i;
            itemViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These guards make a click do nothing when no data is bound or when the slot
                    // has no entry; for example, with a two-item list a click on the third view
                    // returns at the size check.
                    if (CommonUtils.isNull(itemData)) {
                        return;
                    }
                    if (CommonUtils.isNull(itemData.getFeed())) {
                        return;
                    }
                    if (CommonUtils.isCollectionEmpty(itemData.getFeed().getFeedAutoItemInfoList())) {
                        return;
                    }
                    if (itemData.getFeed().getFeedAutoItemInfoList().size() <= index) {
                        return;
                    }
                    FeedAutoRecShopContent.FollowAutoRecItemBean bean = itemData.getFeed().getFeedAutoItemInfoList().get(index);
                    // Buyer-tip entries go to the buyer_tips_feed route keyed by content id. All
                    // other entries go through openItemDetail, which logs and opens the item
                    // detail page.
                    if (bean.isBuyerTip()) {
                        Map<String, String> params = new NullMap<>();
                        params.put("shopId", itemData.authorInfo.shopId);
                        params.put("itemId", bean.getBaseItem().itemId);
                        params.put("spoor", itemData.spoor);
                        params.put("positionIndex", getPositionText());
                        params.put("from", String.valueOf(itemData.sourceType));
                        params.put("index", String.valueOf(index));
                        params.put("adsk", itemData.adsk);
                        params.put("type", itemData.frontType + "");
                        WDUT.commitClickEvent("feedcard_pic_item", params);

                        // Route parameters for the buyer-tips page, with type fixed to "1".
                        NullMap<String, String> intent = new NullMap<>(5);
                        intent.put("id", String.valueOf(bean.getContentId()));
                        intent.put("itemId", bean.getBaseItem().getItemId());
                        intent.put("type", "1");
                        intent.put("adsk", itemData.adsk);
                        intent.put("spoor", itemData.spoor);
                        RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("buyer_tips_feed", intent));
                    } else {
                        openItemDetail(itemData.getFeed().getFeedAutoItemInfoList().get(index), index);
                    }
                }
            });
        }
        shopFlag = (WdImageView) view.findViewById(R.id.icon_tag);
        avatar = (WdImageView) view.findViewById(R.id.avatar_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        location = (TextView) view.findViewById(R.id.wdb_location);
        title = (TextView) view.findViewById(R.id.card_title);
        userInfo = view.findViewById(R.id.user_info);
        // Tapping the header area opens the author's shop through openShopDetail.
        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopDetail(itemData);
            }
        });
        collectBtn = (FollowMessageCollectBtn) view.findViewById(R.id.wdb_dynamic_message_shop_collect);
        // Only plain follow and unfollow are offered, so the shield and special callbacks below
        // have no work to do.
        collectBtn.setShowShieldOption(false).setShowSpecialOption(false);
        collectListener = new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onSpecialChanged(boolean isSpecialShop) {
            }

            @Override
            public void onCollectChanged(boolean isCollectShop) {
                // Stores the new state on the bound bean as 1 or 0, so the card's data matches the
                // button without a reload.
                itemData.currentUserInfo.isCollectShop = isCollectShop ? 1 : 0;
                Map<String, String> map = new NullMap<>();
                map.put("shopId", itemData.authorInfo.shopId);
                map.put("isSug", itemData.getFollowRecommendUt());
                map.put("adsk", itemData.adsk);
                map.put("positionIndex", getPositionText());
                map.put("type", itemData.frontType + "");
                // followType is "0" when the shop has just been followed and "1" when it has been
                // unfollowed.
                String type = isCollectShop ? "0" : "1";
                map.put("followType", type);
                WDUT.commitClickEvent("feedcard_follow", map);
            }

            @Override
            public void onShieldChanged(boolean isShieldShop) {

            }
        };

    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowAutoRecShopBean item, CardActionListener listener) {
        super.bind(position, convertView, parent, item, listener);
        // A null item stops binding, so the views keep what they showed before.
        if (item == null) {
            return;
        }
        bindShopInfo();
        bindItemViews();
    }

    private void bindShopInfo() {
        // With no feed, only the avatar and name are cleared before returning; the flag, location
        // and follow button are not touched.
        if (itemData.feed == null) {
            avatar.setOnClickListener(null);
            avatar.setImageDrawable(null);
            userName.setText("");
            return;
        }
        userName.setText(itemData.authorInfo.authorName);

        // The shop flag icon is shown only when a flag URL is present; otherwise it is removed
        // from the layout.
        if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
            shopFlag.setVisibility(View.VISIBLE);
            shopFlag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
        } else {
            shopFlag.setVisibility(View.GONE);
        }

        // An empty logo falls back to the bundled default avatar drawable.
        if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
            avatar.load(itemData.authorInfo.authorLogo);
        } else {
            avatar.load(R.drawable.wdb_follow_default_user_avatar);
        }

        avatar.setVisibility(View.VISIBLE);

        // The location line is shown only for a non-empty shop location, prefixed with "来自".
        if (itemData.feed != null && !TextUtils.isEmpty(itemData.authorInfo.shopLocation)) {
            location.setVisibility(View.VISIBLE);
            location.setText("来自" + itemData.authorInfo.shopLocation);
        } else {
            location.setVisibility(View.GONE);
        }
        collectBtn.setVisibility(View.VISIBLE);
        // Binds the button to the shared listener with a target built from the shop id and the
        // current user's collected state.
        collectBtn.bind(collectListener, FollowMessageCollectBtn.FollowTarget.create(itemData.authorInfo.shopId, itemData.currentUserInfo.isCollected()));

    }


    private void bindItemViews() {
        if (itemData.feed == null) {
            return;
        }
        List<FeedAutoRecShopContent.FollowAutoRecItemBean> list = itemData.feed.getFeedAutoItemInfoList();

        if (CommonUtils.isCollectionEmpty(list)) {
            return;
        }

        // Walks the three fixed slots. Slots past the list size are hidden, and a list longer than
        // three shows only its first three entries. setData receives whether the slot is the first
        // one (i == 0) or the third one (i == 2).
        for (int i = 0; i < 3; i++) {
            if (i >= list.size()) {
                itemViews[i].setVisibility(View.GONE);
                continue;
            }
            itemViews[i].setVisibility(View.VISIBLE);
            itemViews[i].setData(list.get(i), i == 0, i == 2);
        }

        if (list.size() > 0) {
            // The title is the 8-character prefix "您关注的店铺，有", then the item count, then "件", and
            // the red span covers characters 8 to 10. With three items, that colours "3件".
            SpannableStringBuilder b = new SpannableStringBuilder();
            b.append("您关注的店铺，有")
                    .append(String.valueOf(list.size()))
                    .append("件");
            b.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.wdb_follow_red00)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            b.append("商品获得好口碑");
            title.setText(b);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a feedcard_shop event and then opens shop detail. The route uses the key shop_id, while
     * the event uses shopId. The event's type comes from itemData rather than from the argument.
     */
    private void openShopDetail(BaseFollowCardFeedBean<FeedAutoRecShopContent> item) {
        Map<String, String> params = new NullMap<>();
        params.put("shopId", item.authorInfo.shopId);
        params.put("spoor", item.spoor);
        params.put("adsk", item.adsk);
        params.put("positionIndex", getPositionText());
        params.put("from", String.valueOf(item.sourceType));
        params.put("actionId", item.actionId);
        params.put("type", itemData.frontType + "");
        WDUT.commitClickEvent("feedcard_shop", params);

        Map<String, String> map = new NullMap<>();
        map.put("shop_id", item.authorInfo.shopId);
        map.put("spoor", item.spoor);
        map.put("adsk", item.adsk);
        map.put("actionId", item.actionId);
        WDBRoute.shopDetail(AppUtil.getAppContext(), map);
    }

    /**
     * The commodity's own spoor wins; if it is empty, the card's spoor is used instead for both
     * the event and the route, so an item with spoor "" reports the card's value.
     */
    private void openItemDetail(FeedAutoRecShopContent.FollowAutoRecItemBean item, int index) {
        FollowCommodityBean commodityBean = item.getBaseItem();
        String sPoor;
        if (TextUtils.isEmpty(commodityBean.spoor)) {
            sPoor = itemData.spoor;
        } else {
            sPoor = commodityBean.spoor;
        }

        Map<String, String> params = new NullMap<>();
        params.put("shopId", itemData.authorInfo.shopId);
        params.put("itemId", commodityBean.itemId);
        params.put("spoor", sPoor);
        params.put("positionIndex", getPositionText());
        params.put("from", String.valueOf(itemData.sourceType));
        params.put("index", String.valueOf(index));
        params.put("adsk", commodityBean.adsk);
        params.put("type", itemData.frontType + "");
        WDUT.commitClickEvent("feedcard_pic_item", params);

        Map<String, String> map = new NullMap<>();
        map.put("product_id", commodityBean.itemId);
        map.put("spoor", sPoor);
        // isOfficialRec is always "1" for items opened from this card, and actionId comes from the
        // card rather than the item.
        map.put("isOfficialRec", "1");
        map.put("adsk", commodityBean.adsk);
        map.put("actionId", itemData.actionId);
        WDBRoute.goodsDetail(AppUtil.getAppContext(), map);
    }
}
