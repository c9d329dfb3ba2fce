/*
 * Renders a recommended-shop feed card: a header with the shop logo, name, recommendation reason,
 * location and a follow button, above a grid of up to nine commodity pictures. prepareView
 * resolves the views, turns off the follow button's shield and special options, and wires the
 * close button to remove the card through the adapter. inflateData calls the base class first,
 * then fills the grid with showContentImgs and the header with showUserInfo. Header, picture and
 * follow clicks each commit a WDUT click event, and header and picture clicks then route to shop
 * or goods detail.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowRecShopsBean;
import com.jalnelix.android.wdb.follow.util.UTFeedExposureHelper;
import com.jalnelix.android.wdb.follow.view.FollowMessageCollectBtn;
import com.jalnelix.android.wdb.follow.view.FollowPicItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.Map;

public class FollowRecShopsAssembler extends FeedViewHolder<FollowRecShopsBean> {

    /**
     * Maximum number of pictures shown; showContentImgs clamps the topItems count to this value.
     */
    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 9;
    private static final int[] ITEM_IDS = new int[]{
            R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
            R.id.wdb_item_four,
            R.id.wdb_item_five,
            R.id.wdb_item_six,
            R.id.wdb_item_seven,
            R.id.wdb_item_eight,
            R.id.wdb_item_nine
    };

    private WdImageView avatarIcon;
    private TextView userName;
    private TextView publishTime;
    private FollowWeiShopUpdateDiscountView updateDiscountView;
    private FollowPicItem[] items;
    private View userInfoTitle;
    private TextView mLocation;
    private View closeView;
    /**
     * Follow toggle for the shop; a state change is written back to itemData.currentUserInfo.
     */
    private FollowMessageCollectBtn collectBtn;

    private Context mContext;
    /**
     * Receives delete requests from the close button; when it is null, closing does nothing.
     */
    private IDynamicOperationAdapter mAdapter;

    public FollowRecShopsAssembler(View itemView,IDynamicOperationAdapter adapter) {
        super(itemView);
        mContext = itemView.getContext();
        mAdapter = adapter;
    }

    @Override
    public void prepareView(View contentView) {
        items = new FollowPicItem[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];
        updateDiscountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_shop_commodity_pic_area);
        avatarIcon = (WdImageView) contentView.findViewById(R.id.avatar_icon);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        publishTime = (TextView) contentView.findViewById(R.id.publish_time);

        collectBtn = (FollowMessageCollectBtn) contentView.findViewById(R.id.wdb_dynamic_message_shop_collect);
        collectBtn.setShowShieldOption(false);
        collectBtn.setShowSpecialOption(false);
        userInfoTitle = contentView.findViewById(R.id.user_info_layout);
        mLocation = (TextView) contentView.findViewById(R.id.wdb_location);
        // Both bounds are nine, so each picture slot is resolved in ITEM_IDS order.
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = (FollowPicItem) contentView.findViewById(ITEM_IDS[i]);
        }
        closeView = contentView.findViewById(R.id.ad_close);
        // The listener reads the inherited itemData field at click time, so it acts on whichever
        // bean is bound then.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdapter == null)return;
                // Exposure arguments are reused as click properties with adsk removed, then the
                // adapter deletes the message at the bean's own position rather than at the
                // adapter position passed to inflateData.
                NullMap<String, String> nulMap = UTFeedExposureHelper.getFollowExposureArgs(itemData);
                nulMap.remove("adsk");
                WDUT.commitClickEvent("adfeed_close", nulMap);
                mAdapter.deleteOneDynamicMessage(itemData.getPosition());
            }
        });

    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, final FollowRecShopsBean itemData) {
        // The base implementation is called even for a null bean or feed, since the null check
        // comes after it.
        super.inflateData(position, convertView, parent, itemData);

        // A null bean or feed returns without touching the views, leaving whatever an earlier bind
        // showed.
        if(itemData == null||itemData.feed==null)return;

        setPagePosition(position);
        FollowRecShopsBean.FollowShopFeed feed = itemData.feed;
        showContentImgs(feed, itemData);
        showUserInfo(itemData);
    }

    private void showContentImgs(FollowRecShopsBean.FollowShopFeed feed, final FollowRecShopsBean itemData) {
        // With no pictures the whole grid is hidden; the header is still filled by showUserInfo.
        if (feed == null || feed.topItems == null || feed.topItems.isEmpty()) {
            updateDiscountView.setVisibility(View.GONE);
            return;
        }
        if (updateDiscountView.getVisibility() == View.GONE) {
            updateDiscountView.setVisibility(View.VISIBLE);
        }
        updateDiscountView.setVisibility(View.VISIBLE);
        updateDiscountView.setGap(3);
        int size = feed.topItems.size();
        // Clamps to the nine slots, e.g. 12 beans give finalSize 9 and the DISCOUNT_MULTI policy;
        // exactly 4 beans select the FOUR_GLORY layout.
        final int finalSize = size > ITEM_IDS.length ? ITEM_IDS.length : size;
        updateDiscountView.setSize(finalSize);
        FollowWeiShopUpdateDiscountView.Policy policy;
        switch (finalSize) {
            case 4:
                policy = FollowWeiShopUpdateDiscountView.Policy.FOUR_GLORY;
                break;
            default:
                policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
                break;
        }
        updateDiscountView.applyPolicy(policy, false);
        // Slots below finalSize are bound with their index and shown, and the rest are hidden, so
        // with 4 beans slots 4–8 go GONE; a null bean leaves its slot as it was.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (i < finalSize) {
                final FollowCommodityBean guessYouLikeItemNew = feed.topItems.get(i);
                if (guessYouLikeItemNew != null) {
                    // Copied into a final local so the click listener captures this slot's index.
                    final int position = i;
                    items[i].bindCommodity(guessYouLikeItemNew, i, false);
                    items[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToCommodityDetailActivity(itemData, guessYouLikeItemNew, position);
                        }
                    });
                    items[i].setVisibility(View.VISIBLE);
                }
            } else {
                items[i].setVisibility(View.GONE);
            }
        }
    }

    private void showUserInfo(final FollowRecShopsBean itemData) {
        if (itemData.feed == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
            return;
        }

        userName.setText(itemData.feed.shopName);
        // Caps the name width at half the screen, e.g. 540 px on a screen 1080 px wide.
        userName.setMaxWidth(Math.round(AppUtil.getScreenWidth(mContext) * 0.5f));

        // The whole header row, not just the avatar, opens the shop detail.
        userInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWeiShopDetail(itemData);
            }
        });

        if (!TextUtils.isEmpty(itemData.feed.shopLogo)) {
            avatarIcon.load(itemData.feed.shopLogo);
        } else {
            avatarIcon.load(R.drawable.wdb_follow_default_user_avatar);
        }
        avatarIcon.setVisibility(View.VISIBLE);

        // publishTime shows the recommendation reason, not a time, and is hidden when there is
        // none.
        if (TextUtils.isEmpty(itemData.feed.recommendReason)) {
            publishTime.setVisibility(View.GONE);
        } else {
            publishTime.setVisibility(View.VISIBLE);
            publishTime.setText(itemData.feed.recommendReason);
        }

        if (itemData.feed != null && !TextUtils.isEmpty(itemData.feed.getShopLocation())) {
            mLocation.setVisibility(View.VISIBLE);
            mLocation.setText("来自" +itemData.feed.getShopLocation());
        } else {
            mLocation.setVisibility(View.GONE);
        }

        collectBtn.setVisibility(View.VISIBLE);
        // Binds the shop as the follow target with its current collected state; only collect
        // changes are handled, since the shield and special options are turned off in prepareView.
        collectBtn.bind(new FollowMessageCollectBtn.CollectStateListener() {
             @Override
            public void onSpecialChanged(boolean specialFollow) {

            }

            @Override
            public void onCollectChanged(boolean isFavorite) {
                // Writes the new state back to the bean so a later rebind of this card starts from
                // it; followType is 0 when the shop became followed and 1 when it was unfollowed.
                itemData.currentUserInfo.isCollectShop = isFavorite ? 1 : 0;

                 NullMap<String, String> properties = new NullMap<>();
                 properties.put("shopId", itemData.feed.shopId);
                 properties.put("isSug", itemData.getFollowRecommendUt());
                 properties.put("adsk", itemData.adsk);
                 properties.put("positionIndex", getPagePosition());
                 properties.put("type", itemData.frontType + "");
                 properties.put("followType", isFavorite?"0":"1");
                 WDUT.commitClickEvent("recitem_follow", properties);
             }

             @Override
            public void onShieldChanged(boolean shield) {

            }
         }, FollowMessageCollectBtn.FollowTarget.create(itemData.feed.shopId, null, itemData.currentUserInfo.isCollected(), false));
    }

    /**
     * Logs recitem_shop and opens shop detail with the application context; each field comes from
     * data except type, which reads the inherited itemData.
     */
    private void gotoWeiShopDetail(FollowRecShopsBean data) {
        Map<String, String> properties = new NullMap<>();
        properties.put("shopId", data.feed.shopId);
        properties.put("spoor", data.spoor);
        properties.put("adsk", data.adsk);
        properties.put("positionIndex", getPagePosition());
        properties.put("from", String.valueOf(data.sourceType));//feed源头类型
        properties.put("actionId", data.actionId);
        properties.put("type", itemData.frontType + "");
        WDUT.commitClickEvent("recitem_shop", properties);

        Map<String, String> params = new NullMap<>();
        params.put("shop_id", data.feed.shopId);
        params.put("spoor", data.spoor);
        params.put("adsk", data.adsk);
        params.put("actionId", data.actionId);
        WDBRoute.shopDetail(AppUtil.getAppContext(), params);

    }

    //跳转商品item
    private void goToCommodityDetailActivity(FollowRecShopsBean data, FollowCommodityBean bean, int index) {
        // The commodity's own spoor is preferred; an empty one falls back to the card's spoor, and
        // the same value goes to tracking and to the goods page.
        String spoor;
        if (TextUtils.isEmpty(bean.spoor)) {
            spoor = data.spoor;
        } else {
            spoor = bean.spoor;
        }

        Map<String, String> properties = new NullMap<>();
        properties.put("shopId", data.feed.shopId);
        properties.put("itemId", bean.itemId);
        properties.put("spoor", spoor);
        properties.put("positionIndex", getPagePosition());
        properties.put("from", String.valueOf(data.sourceType));//feed源头类型
        properties.put("index", String.valueOf(index));//当前item展示的index
        // adsk comes from the commodity bean in both maps, while actionId comes from the card and
        // is passed only to the route.
        properties.put("adsk", bean.adsk);
        properties.put("type", itemData.frontType + "");
        WDUT.commitClickEvent("recitem_item", properties);

        Map<String, String> params = new NullMap<>();
        params.put("product_id", bean.itemId);
        params.put("spoor", spoor);
        params.put("isOfficialRec", "1");
        params.put("adsk", bean.adsk);
        params.put("actionId", data.actionId);
        WDBRoute.goodsDetail(mContext, params);
    }

}
