/*
 * Renders the content area of a follow feed card as one image, choosing which image to show from
 * the card's item type. createContentView inflates the layout and keeps the image and counter
 * views. bindExtraViews reads itemData to load the first image URL and, for the baby dynamic
 * message type only, shows how many more images there are.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;
import com.jalnelix.android.wdb.follow.model.FeedMarketActivityBean;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowGuessLikeBean;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.viewHolder.FollowAutoRecShopBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 图片内容
 */
public class ImageContentViewHolder extends BaseFollowCardViewHolder {
    private WdImageView contentImageView;
    private TextView moreNumView;

    public ImageContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    View createContentView(ViewGroup parent) {
        // Inflating with a non-null parent attaches the layout to parent and returns parent, so
        // the two lookups below search within parent.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.wdb_follow_feed_flow_img_content, parent);
        contentImageView = (WdImageView) view.findViewById(R.id.content_img);
        moreNumView = (TextView) view.findViewById(R.id.more_num_tv);
        return view;
    }

    @Override
    void bindExtraViews() {
        // Loads whatever getFirstImageUrl found, which is the empty default for unmatched item
        // types or failed lookups.
        contentImageView.load(getFirstImageUrl());
        // The counter shows only for the image feed type with a non-empty count. It is hidden
        // otherwise, so a recycled holder does not keep an old count.
        if (isImageFeed() && !CommonUtils.isStringEmpty(getMoreNumText())) {
            moreNumView.setVisibility(View.VISIBLE);
            moreNumView.setText(getMoreNumText());
        } else {
            moreNumView.setVisibility(View.GONE);
        }
    }

    /**
     * 按卡片类型取展示的首张图片地址，取不到时返回空串
     */
    private String getFirstImageUrl() {
        String imageUrl = "";
        // Any exception raised while walking the feed, such as get(0) on an empty list, is printed
        // and the empty default is returned. This way one malformed card does not stop binding.
        try {
            switch (itemData.getItemType()) {
                case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                    imageUrl = castFeed(ReferenceFeedFlowBeanVap.class, itemData).getFeed().feedImg.get(0).url;
                    break;
                case BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE:
                    VapDiscountAndUpdateFeedFlowBean vapDiscountAndUpdateFeedFlowBean = castFeed(DiscountAndUpdateFeedFlowBeanVap.class, itemData).getFeed();
                    imageUrl = vapDiscountAndUpdateFeedFlowBean.items.get(0).getImgUrl();
                    break;
                case BaseFeedBean.FOLLOW_BUYER_HEART:
                    // Prefers the first commodity's image. When there is none, it falls back to
                    // the first buyer experience picture, and stays empty if that list is empty
                    // too.
                    FollowCommodityBean commodityBean = getFirstCommodity();
                    if (commodityBean != null) {
                        imageUrl = commodityBean.getImgUrl();
                    } else {
                        BuyerHeartFeedFlowBean.BuyerHeartFeed resultFeed = castFeed(BuyerHeartFeedFlowBean.class, itemData).getFeed();
                        if (!CommonUtils.isCollectionEmpty(resultFeed.buyerExper.pics)) {
                            imageUrl = resultFeed.buyerExper.pics.get(0);
                        }
                    }
                    break;
                case BaseFeedBean.FOLLOW_AUTO_REC_FEED:
                    FeedAutoRecShopContent autoRecShopFeed = castFeed(FollowAutoRecShopBean.class, itemData).getFeed();
                    // Takes the image of the first entry that has both a base item and content.
                    // Entries missing either are skipped, and if none qualifies the URL stays
                    // empty.
                    for (FeedAutoRecShopContent.FollowAutoRecItemBean info : autoRecShopFeed.getFeedAutoItemInfoList()) {
                        if (CommonUtils.isNull(info.getBaseItem()) || CommonUtils.isNull(info.getContent())) {
                            continue;
                        }
                        imageUrl = info.getBaseItem().getImgUrl();
                        break;
                    }
                    break;
                case BaseFeedBean.FOLLOW_GUESS_LIKE_ITEM_LIST:
                    FollowGuessLikeBean.FollowGuessLikeFeed info = castFeed(FollowGuessLikeBean.class, itemData).getFeed();
                    imageUrl = info.topItems.get(0).getImgUrl();
                    break;
                case BaseFeedBean.FOLLOW_MARKET_ACTIVITY:
                    imageUrl = ((FollowCommodityBean) castFeed(FeedMarketActivityBean.class, itemData).getFeed()
                            .getActivityInfo().getItemList().get(0)).getImgUrl();
                    break;
                // These two types use the same lookup order as the buyer heart type: first
                // commodity, then the first buyer experience picture.
                case BaseFeedBean.FOLLOW_SYNC_BUYER_HEART:
                case BaseFeedBean.FOLLOW_CPC_MJXD_AD:
                    FollowCommodityBean fb = getFirstCommodity();
                    if (fb != null) {
                        imageUrl = fb.getImgUrl();
                    } else {
                        BuyerHeartFeedFlowBean.BuyerHeartFeed rFeed = castFeed(BuyerHeartFeedFlowBean.class, itemData).getFeed();
                        if (!CommonUtils.isCollectionEmpty(rFeed.buyerExper.pics)) {
                            imageUrl = rFeed.buyerExper.pics.get(0);
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    /**
     * Only the baby dynamic message type counts as an image feed; every other type returns false.
     */
    private boolean isImageFeed() {
        boolean imageFeed = false;
        switch (itemData.getItemType()) {
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                imageFeed = true;
                break;
        }
        return imageFeed;
    }

    private String getMoreNumText() {
        String desc = "";
        int feedCount = 0;
        switch (itemData.getItemType()) {
            case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
                VapFlowFeedBean feedBody = castFeed(ReferenceFeedFlowBeanVap.class, itemData).getFeed();
                // One image is already shown, so the counter counts the rest. Four images give +3,
                // and a single image gives an empty string, which hides the counter.
                feedCount = feedBody.feedImg.size();
                if (feedCount > 1) {
                    desc = "+" + (feedCount - 1);
                }
                break;
        }
        return desc;
    }
}
