/*
 * Renders a feed card whose content is a grid of up to nine images plus an optional price bar for
 * a linked item. initContentView runs once: it looks up the cells and attaches listeners that read
 * itemData and the imageUrls field when tapped. bindData fills the grid, rebuilds imageUrls, and
 * shows or hides the price bar. The grid is capped at three cells for CPM ad feeds and otherwise
 * rounded down to 3, 6 or 9. Tapping a cell opens an image preview over the collected URLs,
 * starting at that cell. The price bar opens the item detail, or a picker when several items are
 * linked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.view.FeedItemInfoView;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.ArrayList;

public class ReferenceFeedViewHolder extends FeedCardViewHolder<ReferenceFeedFlowBeanVap> {

    private static final int[] itemViewIds = new int[]{R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three,
            R.id.wdb_item_four,
            R.id.wdb_item_five,
            R.id.wdb_item_six,
            R.id.wdb_item_seven,
            R.id.wdb_item_eight,
            R.id.wdb_item_nine
    };

    private FollowWeiShopUpdateDiscountView discountView;

    private FollowUpdateDiscountItem[] discountItems;
    private FeedItemInfoView priceLayout;

    private final int gap = 3;

    /**
     * All image URLs of the bound feed, rebuilt on each bind and handed to the preview on tap. It
     * can hold more URLs than there are visible cells.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ReferenceFeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_reference_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        discountItems = new FollowUpdateDiscountItem[itemViewIds.length];
        discountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < discountItems.length && i < itemViewIds.length; i++) {
            discountItems[i] = (FollowUpdateDiscountItem) contentView.findViewById(itemViewIds[i]);
            // Copied into a final local so each anonymous listener keeps its own cell index, which
            // later becomes the preview's starting index.
            final int position = i;
            discountItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps that arrive before any bean is bound.
                    if (CommonUtils.isNull(itemData) || CommonUtils.isNull(itemData.getFeed())) return;


                    // The click event carries the card's UT params plus the linked itemId when
                    // there is one.
                    NullMap<String, String> utparam = UtParamsBuilder2.buildUtParams(itemData, itemData.getUTPosition());
                    VapFlowFeedBean feed = itemData.feed;
                    if (feed.itemInfo != null)
                        utparam.put("itemId", feed.itemInfo.itemId);
                    WDUT.commitClickEvent("feedcard_pic", utparam);
                    // Item fields are copied only when the feed links an item, but the image list
                    // and the start index are always set.
                    FollowImageVideoPreInfo followImageVideoPreInfo = new FollowImageVideoPreInfo();
                    if (feed.itemInfo != null) {
                        followImageVideoPreInfo.itemPrice = feed.itemInfo.getItemPriceFormat();
                        followImageVideoPreInfo.itemId = feed.itemInfo.itemId;
                        followImageVideoPreInfo.itemName = feed.itemInfo.itemName;
                        followImageVideoPreInfo.itemOriginalPrice = feed.itemInfo.getItemOriginalPriceFormat();
                        followImageVideoPreInfo.adsk = itemData.adsk;
                        followImageVideoPreInfo.itemImg = feed.itemInfo.getImgUrl();
                    }
                    followImageVideoPreInfo.imageUrl = imageUrls;
                    followImageVideoPreInfo.index = position;
                    //有积分字段
                    if (feed.itemInfo != null && feed.itemInfo.checkIsPointPrice()) {
                        followImageVideoPreInfo.itemPointPrice = feed.itemInfo.getPointPriceFormat();
                        followImageVideoPreInfo.itemPoint = "" + feed.itemInfo.getGoodsPoint();
                    }
                    // For a feed that links several items, the id list is passed alongside the
                    // single item's fields.
                    if (feed.hasMultipleItem()) {
                        followImageVideoPreInfo.itemIds = feed.getItemIds();
                    }
                    // The preview info travels as a Serializable in a Bundle and is routed to the
                    // feed_image_preview page together with the shop id, a UT key and spoor.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgs", followImageVideoPreInfo);
                    bundle.putString("shopId", itemData.authorInfo.shopId);
                    bundle.putString("utKey", "feedcard_item_detail");
                    bundle.putString("spoor", itemData.spoor);
                    RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("feed_image_preview"),
                            bundle);


                }
            });
        }
        priceLayout = (FeedItemInfoView) contentView.findViewById(R.id.item_price_layout);

        //全文回调
        contentTextView.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isCollsp) {
                // Records the text's collapsed state on the bound bean. The call is ignored before
                // the first bind.
                if (itemData == null) {
                    return;
                }
                itemData.isCollsped = isCollsp;
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only while the price bar is visible. bindPrice shows the bar only when
                // itemInfo exists and has a non-empty itemId.
                openGoodsDetail(itemData.feed.itemInfo.itemId, itemData.adsk);
            }
        });

        //去拍同款
        priceLayout.setToItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Several linked items open a picker dialog of their ids and log a click event. A
                // single item goes straight to its detail page.
                if (itemData.getFeed().hasMultipleItem()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("itemIds", itemData.getFeed().getItemIds());
                    FeedMultipleItemDialogFragment dlg = FeedMultipleItemDialogFragment.newIntance(bundle);
                    dlg.show(itemView.getContext());
                    WDUT.commitClickEvent("feedcard_all_item", UtParamsBuilder2.buildUtParams(itemData));
                } else {
                    openGoodsDetail(itemData.feed.itemInfo.itemId, itemData.adsk);
                }
            }
        });
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, ReferenceFeedFlowBeanVap data) {
        VapFlowFeedBean feed = data.feed;
        // CPM ad feeds use the three-cell layout. Every feed then gets its price bar rebound.
        if (data.isCpmingAdFeed()) {
            bindCpmImages(feed);
        } else {
            bindImages(feed);
        }
        bindPrice(feed);
    }

    /**
     * 绑定图片资源
     */
    private void bindImages(VapFlowFeedBean feed) {
        if (CommonUtils.isCollectionEmpty(feed.feedImg)) {
            discountView.setVisibility(View.GONE);
            return;
        }
        discountView.setVisibility(View.VISIBLE);
        discountView.setGap(gap);
        // Grid size follows the image count: 1 to 3 images show as is, 4 to 5 round down to 3, 6
        // to 8 round down to 6, and 9 or more give 9. For example, 7 images give 6 cells.
        int size = feed.feedImg.size() > itemViewIds.length ? itemViewIds.length : itemViewIds.length;

        if (feed.feedImg.size() > 3 && feed.feedImg.size() < 6) {
            size = 3;
        } else if (feed.feedImg.size() >= 6 && feed.feedImg.size() < 9) {
            size = 6;
        } else if (feed.feedImg.size() > 3) {
            size = 9;
        } else {
            size = feed.feedImg.size();
        }

        discountView.setSize(size);
        FollowWeiShopUpdateDiscountView.Policy policy;
        // A lone image uses the ONE policy drawn at scale .48. Any other size uses the multi-cell
        // policy.
        if (size != 1) {
            policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        } else {
            policy = FollowWeiShopUpdateDiscountView.Policy.ONE;
            discountView.setScale(.48f);
        }
        // Cleared in place, so the list object read by a tap stays the same across binds.
        imageUrls.clear();
        discountView.applyPolicy(policy, false);
        // URL collection follows the image count up to nine, while cell display follows size. With
        // 5 images, 3 cells show and the preview gets 5 URLs.
        for (int i = 0; i < itemViewIds.length; i++) {
            if (i < feed.feedImg.size()) {
                imageUrls.add(feed.feedImg.get(i).url);
            }
            //显示在可显示区域的item
            if (i < size) {
                VapFeedFlowPicInfo picInfo = feed.feedImg.get(i);
                // A null entry inside the visible range leaves that cell's visibility as it was.
                if (picInfo != null) {
                    String url = picInfo.url;
                    discountItems[i].resetDiscount().setMoreNum(feed.feedImg.size(), i, size).setImageUrl(url).bindData();
                    discountItems[i].setVisibility(View.VISIBLE);
                }
            } else {
                //隐藏不需要的
                discountItems[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定Cpm Ad商品
     */
    private void bindCpmImages(VapFlowFeedBean feed) {
        if (CommonUtils.isCollectionEmpty(feed.feedImg)) {
            discountView.setVisibility(View.GONE);
            return;
        }
        discountView.setVisibility(View.VISIBLE);
        discountView.setGap(gap);
        // Ad feeds show at most three cells; e.g. 5 images give 3 cells, and 2 images give 2.
        int size = feed.feedImg.size();

        if (size > 3) {
            size = 3;
        }

        discountView.setSize(size);
        FollowWeiShopUpdateDiscountView.Policy policy;
        if (size != 1) {
            policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;
        } else {
            policy = FollowWeiShopUpdateDiscountView.Policy.ONE;
            discountView.setScale(.48f);
        }
        // Replaced with a new list instead of cleared. Listeners read the field at tap time, so
        // they see the new list.
        imageUrls = new ArrayList<>();
        discountView.applyPolicy(policy, false);
        for (int i = 0; i < itemViewIds.length; i++) {
            // Null entries are skipped both for display and for the preview URL list. setMoreNum
            // receives the fixed cap 3 as its third argument.
            if (i < feed.feedImg.size()) {
                VapFeedFlowPicInfo picInfo = feed.feedImg.get(i);
                if (picInfo != null) {
                    String url = picInfo.url;
                    imageUrls.add(url);
                    if (i < size) {
                        discountItems[i].resetDiscount().setMoreNum(feed.feedImg.size(), i, 3).setImageUrl(url).bindData();
                        discountItems[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            // Cells at or past size are hidden whatever the image data holds.
            if (i >= size) {
                //隐藏不需要的
                discountItems[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定价格
     */
    @SuppressWarnings("all")
    private void bindPrice(VapFlowFeedBean feed) {
        // The price bar is shown only for a linked item with a non-empty id, which the price bar's
        // click handler depends on.
        if (feed.itemInfo == null || CommonUtils.isStringEmpty(feed.itemInfo.itemId)) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceLayout.bindData(feed.itemInfo, feed);
        }
    }
}
