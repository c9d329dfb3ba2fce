/*
 * Binds a shop recommendation card: up to nine of the shop's top commodities in a grid, plus a
 * footer with the shop's avatar, name, recommend reason, location and a follow button. initViews
 * finds each child view once and wires the close button. bind stores the listener and position,
 * then fills the grid and footer from the card's feed. Taps on a commodity, the shop info row or
 * the follow button each commit a WDUT click event, and the first two then route to the goods or
 * shop detail page.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.view.FollowPicItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

/**
 * 店铺推荐
 */
public class ShopRecommendViewHolder extends BaseItemViewHolder<FollowRecShopsBean> {
    private FollowWeiShopUpdateDiscountView mDiscountView;
    /**
     * Grid slots, indexed the same as itemIds and filled once in initViews.
     */
    private FollowPicItem[] picItems;
    private WdImageView avatarView;
    private TextView userNameView, publishTimeView;
    private View userInfoLayout, adCloseView;
    private WdImageView tagIconView;
    private TextView locationView;
    private FollowMessageCollectBtn collectBtn;

    /**
     * Set on each bind that has a feed. The close button reads it at tap time and ignores taps
     * while it is null.
     */
    private CardActionListener cardListener;

    private static final int[] itemIds = new int[] {
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
            R.id.wdb_item_four,
            R.id.wdb_item_five,
            R.id.wdb_item_six,
            R.id.wdb_item_seven,
            R.id.wdb_item_eight,
            R.id.wdb_item_nine,
    };

    public ShopRecommendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View root) {
        // Nine slots to match itemIds; the loop below stops at the shorter of the two arrays.
        picItems = new FollowPicItem[9];

        tagIconView = (WdImageView) root.findViewById(R.id.icon_tag);
        mDiscountView = (FollowWeiShopUpdateDiscountView) root.findViewById(R.id.wdb_shop_commodity_pic_area);
        avatarView = (WdImageView) root.findViewById(R.id.avatar_icon);
        userNameView = (TextView) root.findViewById(R.id.user_name);
        publishTimeView = (TextView) root.findViewById(R.id.publish_time);
        collectBtn = (FollowMessageCollectBtn) root.findViewById(R.id.wdb_dynamic_message_shop_collect);
        // Turns off the shield and special options on the follow button. The matching callbacks in
        // bindShopInfo do nothing.
        collectBtn.setShowShieldOption(false).setShowSpecialOption(false);
        userInfoLayout = root.findViewById(R.id.user_info_layout);
        locationView = (TextView) root.findViewById(R.id.wdb_location);
        for (int i = 0; i < picItems.length && i < itemIds.length; i++) {
            picItems[i] = (FollowPicItem) root.findViewById(itemIds[i]);
        }

        adCloseView = root.findViewById(R.id.ad_close);
        // A close tap drops adsk from the UT params built from itemData, logs adfeed_close and
        // passes this card's position to onPageChanged.
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener == null) {
                    return;
                }
                NullMap<String, String> utParams = UtParamsBuilder.buildUtParams(itemData);
                utParams.remove("adsk");
                WDUT.commitClickEvent("adfeed_close", utParams);
                cardListener.onPageChanged(itemData.getPosition());
            }
        });
    }

    /**
     * 绑定数据
     */
    @Override
    public void bind(final int pos, View itemView, ViewGroup parent, final FollowRecShopsBean bean, CardActionListener cardListener) {
        super.bind(pos, itemView, parent, bean, cardListener);
        // super.bind runs before this check, so the base holder is bound even for a null bean or
        // feed. The grid, footer and listener then stay as a previous bind left them.
        if (bean == null || bean.feed == null) {
            return;
        }

        this.cardListener = cardListener;

        setPosition(pos);

        // 设置内容布局
        bindTopItems(bean.feed, bean);
        // 设置底部布局
        bindShopInfo(bean);
    }

    /**
     * 绑定热门商品数据
     */
    private void bindTopItems(FollowRecShopsBean.FollowShopFeed feedData, final FollowRecShopsBean bean) {
        // An absent or empty item list hides the grid, and the slot views keep whatever they last
        // showed.
        if (null == feedData || feedData.topItems == null || feedData.topItems.isEmpty()) {
            mDiscountView.setVisibility(View.GONE);
        } else {
            if (mDiscountView.getVisibility() == View.GONE) {
                mDiscountView.setVisibility(View.VISIBLE);
            }

            mDiscountView.setVisibility(View.VISIBLE);
            mDiscountView.setGap(3);

            // Caps the count at nine; for example, eleven items give size 9.
            int size = feedData.topItems.size();
            if (size > itemIds.length) {
                size = itemIds.length;
            }
            mDiscountView.setSize(size);
            // Exactly four items use the FOUR_GLORY layout. Any other count, such as three or
            // five, uses DISCOUNT_MULTI.
            final FollowWeiShopUpdateDiscountView.Policy policy = (size != 4)
                    ? FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI
                    : FollowWeiShopUpdateDiscountView.Policy.FOUR_GLORY;

            mDiscountView.applyPolicy(policy, false);

            for (int i = 0; i < itemIds.length; i++) {
                if (i < size) {
                    final FollowCommodityBean commodity = feedData.topItems.get(i);
                    // A null entry is skipped without touching its slot, so that slot keeps its
                    // previous visibility and content.
                    if (commodity == null) {
                        continue;
                    }

                    picItems[i].bindCommodity(commodity, i, false);
                    // Captured per slot so each listener reports its own index. The listener also
                    // closes over this bind's bean and commodity.
                    final int position = i;
                    picItems[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackGoodsClick(bean, commodity, position);
                        }
                    });
                    picItems[i].setVisibility(View.VISIBLE);
                } else {
                    // Slots past size are hidden so a recycled holder does not show items from an
                    // earlier, longer list.
                    picItems[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定底部店铺信息布局
     */
    private void bindShopInfo(final FollowRecShopsBean bean) {
        if (bean.feed == null) {
            avatarView.setOnClickListener(null);
            avatarView.setImageDrawable(null);
            userNameView.setText("");
            return;
        } else {
            userNameView.setText(bean.feed.shopName);
            // Caps the shop name at half the screen width, e.g. 540 pixels on a screen 1080 pixels
            // wide.
            userNameView.setMaxWidth(Math.round(AppUtil.getScreenWidth(context) * 0.5f));
            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShopDetail(bean);
                }
            });
            // Shows the special logo badge only when a URL is given and hides it otherwise, since
            // the holder is reused across shops.
            if (!TextUtils.isEmpty(bean.feed.shopSpecialLogo)) {
                tagIconView.setVisibility(View.VISIBLE);
                tagIconView.showImgWithUri(bean.feed.shopSpecialLogo);
            } else {
                tagIconView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.feed.shopLogo)) {
                avatarView.load(bean.feed.shopLogo);
            } else {
                // Falls back to the default avatar drawable when the shop has no logo.
                avatarView.load(R.drawable.wdb_follow_default_user_avatar);
            }
            avatarView.setVisibility(View.VISIBLE);

            // 设置推荐理由
            if (TextUtils.isEmpty(bean.feed.recommendReason)) {
                publishTimeView.setVisibility(View.GONE);
            } else {
                publishTimeView.setVisibility(View.VISIBLE);
                publishTimeView.setText(bean.feed.recommendReason);
            }

            if (bean.feed != null && !TextUtils.isEmpty(bean.feed.getShopLocation())) {
                locationView.setVisibility(View.VISIBLE);
                // The location is shown after a fixed prefix, and the view is hidden when no
                // location is given.
                locationView.setText("来自" + bean.feed.getShopLocation());
            } else {
                locationView.setVisibility(View.GONE);
            }
        }

        collectBtn.setVisibility(View.VISIBLE);
        // The follow target is built from the shop id and the bean's current collected state, so
        // the button starts from that state.
        collectBtn.bind(new FollowMessageCollectBtn.CollectStateListener() {
            @Override
            public void onCollectChanged(boolean collected) {
                // Records the new follow state on the bean as 1 or 0 before logging the follow
                // event.
                bean.currentUserInfo.isCollectShop = collected ? 1 : 0;

                // UT
                NullMap map = new NullMap();
                map.put("shopId", bean.feed.shopId);
                map.put("isSug", bean.getFollowRecommendUt());
                map.put("adsk", ((FollowRecShopsBean) bean).adsk);
                map.put("positionIndex", getPositionText());
                map.put("type", "" + bean.frontType);
                // "0" 关注   "1" 取消关注
                map.put("followType", collected ? "0" : "1");
                WDUT.commitClickEvent("recitem_follow", map);
            }

            @Override
            public void onShieldChanged(boolean shielded) {}

            @Override
            public void onSpecialChanged(boolean special) {}
        }, FollowMessageCollectBtn.FollowTarget.create(bean.feed.shopId, bean.currentUserInfo.isCollected()));
    }

    /**
     * 进入店铺详情
     */
    private void openShopDetail(FollowRecShopsBean bean) {
        // UT
        Map<String, String> ut = new NullMap<>();
        // Logs recitem_shop with the card's spoor, adsk and actionId. It then opens the shop
        // detail page with the same tracking values, using the application context rather than the
        // view's.
        ut.put("shopId", bean.feed.shopId);
        ut.put("spoor", bean.spoor);
        ut.put("adsk", bean.adsk);
        ut.put("positionIndex", getPositionText());
        ut.put("from", String.valueOf(bean.sourceType));
        ut.put("actionId", bean.actionId);
        ut.put("type", "" + itemData.frontType);
        WDUT.commitClickEvent("recitem_shop", ut);

        Map<String, String> params = new NullMap<>();
        params.put("shop_id", bean.feed.shopId);
        params.put("spoor", bean.spoor);
        params.put("adsk", bean.adsk);
        params.put("actionId", bean.actionId);
        WDBRoute.shopDetail(AppUtil.getAppContext(), params);
    }

    /**
     * 推荐商品点击埋点并跳转
     */
    private void trackGoodsClick(FollowRecShopsBean bean, FollowCommodityBean commodity, int pos) {
        // The commodity's spoor is used when present, else the card's. adsk comes from the
        // commodity, while shopId, sourceType and actionId come from the card.
        String spoor = TextUtils.isEmpty(commodity.spoor) ? bean.spoor : commodity.spoor;

        // UT
        Map<String, String> ut = new NullMap<>();
        ut.put("shopId", bean.feed.shopId);
        ut.put("itemId", commodity.itemId);
        ut.put("spoor", spoor);
        ut.put("positionIndex", getPositionText());
        ut.put("from", String.valueOf(bean.sourceType));
        ut.put("index", String.valueOf(pos));
        ut.put("adsk", commodity.adsk);
        ut.put("type", "" + itemData.frontType);
        WDUT.commitClickEvent("recitem_item", ut);

        // 跳转到商品详情，埋点信息直接合并包含
        Map<String, String> params = new NullMap<>();
        params.put("product_id", commodity.itemId);
        params.put("spoor", spoor);
        params.put("isOfficialRec", "1");
        params.put("adsk", commodity.adsk);
        params.put("actionId", bean.actionId);
        // Unlike openShopDetail, navigation here uses the holder's context field.
        WDBRoute.goodsDetail(context, params);
    }
}
