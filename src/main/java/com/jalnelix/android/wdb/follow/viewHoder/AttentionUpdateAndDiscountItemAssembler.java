/*
 * Binds a feed card that shows a shop's new and discounted goods as a grid of up to nine tiles,
 * plus the author header. prepareContentView caches the grid view, the nine tile views and the
 * new-count label. inflateContentData, which needs those cached views, fills the tiles from
 * item.feed and then the header from the inherited itemData. Each tile click either opens the
 * shop's update-and-discount page or a commodity detail, and logs a click event. onShareCallBack
 * builds the share text from the feed and uses the first item's image.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.adapter.IDynamicOperationAdapter;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.util.FeedCommonUtil;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.util.FollowUtil;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.share.ShareJump;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注列表上新与折扣宫格布局
 */
public class AttentionUpdateAndDiscountItemAssembler extends BaseFollowFeedAssembler<DiscountAndUpdateFeedFlowBeanVap> {

    private FollowWeiShopUpdateDiscountView updateDiscountView;
    /**
     * Holds one tile per slot, in the same order as ITEM_IDS, so index i of a tile matches index i
     * of bean.items.
     */
    private FollowUpdateDiscountItem[] items;
    //最多展示的宝贝数
    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 9;
    /**
     * Lists nine view ids, the same count as TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT, so the lookup
     * loop fills every slot of items.
     */
    private static final int[] ITEM_IDS = {R.id.wdb_item_one, R.id.wdb_item_two, R.id.wdb_item_three, R.id.wdb_item_four, R.id.wdb_item_five,
      R.id.wdb_item_six, R.id.wdb_item_seven, R.id.wdb_item_eight, R.id.wdb_item_nine};
    private TextView newCountTv;

    public AttentionUpdateAndDiscountItemAssembler(View itemView, IDynamicOperationAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void prepareContentView(View contentView) {
        items = new FollowUpdateDiscountItem[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];
        updateDiscountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_update_discount_view);
        // Bounding by both lengths keeps the index inside the tile array and the id table.
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            items[i] = (FollowUpdateDiscountItem) contentView.findViewById(ITEM_IDS[i]);
        }
        newCountTv = (TextView) contentView.findViewById(R.id.new_count_tv);
    }

    @Override
    public void inflateContentData(int position, View convertView, ViewGroup parent, DiscountAndUpdateFeedFlowBeanVap item) {
        // The grid reads items from this bean, while the new-item count and the click-tracking
        // data come from the inherited itemData.
        final VapDiscountAndUpdateFeedFlowBean bean = item.feed;
        setContentImgs(bean);
        setAuthorInfo();
    }

    private void setContentImgs(final VapDiscountAndUpdateFeedFlowBean bean) {
        // A null or empty list hides the whole grid and returns without touching the tiles or the
        // count label.
        if (bean.items == null || bean.items.size() <= 0) {
            updateDiscountView.setVisibility(View.GONE);
        } else {
            updateDiscountView.setVisibility(View.VISIBLE);
            updateDiscountView.setGap(3);
            int size = bean.items.size();

            // Caps the tiles shown at the nine slots; for example, 12 items give a size of 9.
            if (size > ITEM_IDS.length) {
                size = ITEM_IDS.length;
            }
            //设置展示的item size
            updateDiscountView.setSize(size);
            FollowWeiShopUpdateDiscountView.Policy policy;
            // Picks the layout from the shown count: 1 gives ONE, 4 gives FOUR_GLORY, and every
            // other count (2, 3, 5 to 9) gives DISCOUNT_MULTI.
            switch (size) {
                case 1:
                    policy = FollowWeiShopUpdateDiscountView.Policy.ONE;
                    break;
                case 4:
                    policy = FollowWeiShopUpdateDiscountView.Policy.FOUR_GLORY;
                    break;
                default:
                    policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
                    break;
            }
            // maxSize stays 9 unless the feed claims more new items than the list holds. With
            // newItemCount 20 and 6 items it becomes min(6, 9) = 6. With newItemCount 5 and 5
            // items it stays 9. It is passed with each tile's index to setMoreNum.
            int maxSize = ITEM_IDS.length;
            if (itemData.feed.newItemCount > bean.items.size()) {
                maxSize = Math.min(bean.items.size(), ITEM_IDS.length);
            }
            updateDiscountView.applyPolicy(policy, false);
            // Walks all nine slots, so each tile ends up either filled and visible or set to GONE.
            for (int i = 0; i < ITEM_IDS.length; i++) {
                if (i < size) {
                    FollowCommodityBean discountAndUpdateFeedItems = bean.items.get(i);
                    // resetDiscount runs first in the chain, and bindData runs last, after the
                    // commodity and image URL are set.
                    items[i].resetDiscount().setMoreNum(itemData.feed.newItemCount, i, maxSize).asPointPrice().setCommodity(discountAndUpdateFeedItems).setImageUrl(discountAndUpdateFeedItems.getImgUrl()).bindData();
                    // A new listener is set on each bind and captures this bean. The pos it
                    // receives indexes bean.items directly.
                    items[i].setFunctionListener(new FollowUpdateDiscountItem.OnPicClickListener() {
                        @Override
                        public void onPicClick(int pos, View v,boolean isGoToUpdateAndDiscounts) {
                            if(isGoToUpdateAndDiscounts) {
                                gotoUpdateAndDiscount();
                                // The "see all" branch reports getPagePosition, while the
                                // single-item branch below reports itemData.getUTPosition.
                                WDUT.commitClickEvent("follow_sxcx_all", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
                            } else {
                                NullMap<String, String> param = FeedUtUtil.getBaseFollowUT(itemData, itemData.getUTPosition());
                                param.put("itemId", bean.items.get(pos).itemId);
                                WDUT.commitClickEvent("feedcard_pic_item", param);
                                goToCommodityDetailActivity(bean.items.get(pos).itemId);
                            }
                        }
                    });
                    items[i].setVisibility(View.VISIBLE);
                } else {
                    items[i].setVisibility(View.GONE);
                }
            }
            // Shows the feed's newItemCount, not the number of tiles; 12 new items with 9 tiles
            // shown still reads 12.
            newCountTv.setText(itemData.feed.newItemCount + "件上新");
        }
    }

    /**
     * With no author, clears the avatar and name, drops their click listeners, hides the function
     * button and returns. Collect, tweet and location setup are then skipped.
     */
    private void setAuthorInfo() {
        if (itemData.authorInfo == null) {
            avatarIcon.setOnClickListener(null);
            avatarIcon.setImageDrawable(null);
            userName.setText("");
            userName.setOnClickListener(null);
            functionBtn.setVisibility(View.GONE);
            return;
        }

        // When the header is hidden for the adapter's current type, or showAuthHeader is false,
        // only the compact title row with the card time is shown.
        if (itemData.isHiddenHeader(mAdapter.getCurrentType()) || !itemData.showAuthHeader) {
            avatarIcon.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
            userHeadView.setVisibility(View.VISIBLE);
            titleTime.setVisibility(View.VISIBLE);
            FeedCommonUtil.setupCardTime(itemData, titleTime);
        } else {
            if (!TextUtils.isEmpty(itemData.authorInfo.shopFlagUrl)) {
                iconTag.setVisibility(View.VISIBLE);
                iconTag.showImgWithUri(itemData.authorInfo.shopFlagUrl);
            } else {
                iconTag.setVisibility(View.GONE);
            }

            userName.setText(itemData.authorInfo.authorName);
            // Limits the name to half the screen width; on a 1080-pixel screen that is 540.
            userName.setMaxWidth(Math.round(AppUtil.getScreenWidth(mContext) * 0.5f));

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoShopActivity();
                }
            });
            avatarIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(itemData.authorInfo.authorLogo)) {
                avatarIcon.load(itemData.authorInfo.authorLogo);
            } else {
                avatarIcon.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
            }
            FeedCommonUtil.setupCardTime(itemData, publishTime);
            headView.setVisibility(View.VISIBLE);
            userHeadView.setVisibility(View.GONE);
            titleTime.setVisibility(View.GONE);

            // Hides the collect button when the value from AuthorityManager.getFenvolinToken
            // equals the author id.
            if (itemData.isHiddenHeader(mAdapter.getCurrentType()) || TextUtils.equals(AuthorityManager.getFenvolinToken(mContext), itemData.authorInfo.authorId)) {
                collectBtn.setVisibility(View.GONE);
            } else {
                if (itemData.isShowCollect) {
                    collectMentionIcon.setVisibility(View.VISIBLE);
                    // After 5000 ms this clears isShowCollect on the data, so later binds do not
                    // show the hint again, and hides the hint.
                    collectBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemData.isShowCollect = false;
                            collectMentionIcon.setVisibility(View.GONE);
                        }
                    },5*1000);
                }

                collectBtn.setVisibility(View.VISIBLE);
                FeedCommonUtil.setupCollectBtn(collectBtn, itemData, new FeedCommonUtil.CommonCallbackListener() {
                    @Override
                    public void callback() {
                        collectMentionIcon.setVisibility(View.GONE);
                    }
                }, mAdapter);
            }
        }
        // The function button and the location are set up in both header modes.
        FeedCommonUtil.setupTweetBtn(functionBtn, mTweedCallbackListener, itemData,mAdapter);
        FeedCommonUtil.setupLocation(location, itemData);

    }

    @Override
    public void onShareCallBack(int shareType) {
        // An empty description falls back to a string resource.
        String desc = itemData.getShareContent();
        String title = itemData.getShareTitle();
        if (TextUtils.isEmpty(desc)) {
            desc = mContext.getString(R.string.wdb_follow_share_default_desc);
        }
        // For share type 4, title and description swap places before the share text is built.
        if (shareType == 4) {
            String temp = desc;
            desc = title;
            title = temp;
        }
        // The image argument is the first item's URL, or null when the list is null or empty.
        ShareJump.share(AppUtil.getAppContext(), title,
                FollowUtil.shareDesc(desc, title, shareType, 1),
                itemData.feed.items != null && itemData.feed.items.size() > 0 ? itemData.feed.items.get(0).getImgUrl() : null, itemData.feed.shareH5Url,
                shareType, "dynamic", "", itemData.feed.getFeedId());
        WDUT.commitClickEvent("feedcard_share", FeedUtUtil.getBaseFollowUT(itemData, getPagePosition()));
    }

    /**
     * Opens the shop's update-and-discount page with shop_id. It does nothing when there is no
     * author, since the id comes from authorInfo.
     */
    private void gotoUpdateAndDiscount() {
        if (itemData.authorInfo == null) {
            return;
        }
        Map<String, String> pro = new HashMap<String, String>();
        pro.put("shop_id", itemData.authorInfo.shopId);
        WDBRoute.feedDisDetail(mContext, pro);
    }

}
