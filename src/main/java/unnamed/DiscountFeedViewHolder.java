/*
 * Renders a follow-feed card for a shop's new and discounted items, using either a single-item
 * view or a grid of up to nine item cells. initContentView runs once to look up the views and
 * attach click listeners that read itemData when tapped, so they act on the bean bound most
 * recently. bindData decides which layout is visible and fills it. One item goes to the single
 * view, and two or more go to the grid. A grid tap opens an item's detail or, when the cell
 * reports a 'more' tap, the shop's discount page.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapDiscountAndUpdateFeedFlowBean;
import com.jalnelix.android.wdb.follow.view.FeedSingleItemView;
import com.jalnelix.android.wdb.follow.view.FollowUpdateDiscountItem;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

public class DiscountFeedViewHolder extends FeedCardViewHolder<DiscountAndUpdateFeedFlowBeanVap> {

    /**
     * Cell ids in display order. The array length of nine caps both how many grid cells exist and
     * how many items the grid can show.
     */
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

    private TextView countText;

    private FeedSingleItemView singleItemView;

    /**
     * Spacing passed to the grid view through setGap on every bind.
     */
    private final int gap = 3;

    public DiscountFeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_discount_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        discountItems = new FollowUpdateDiscountItem[itemViewIds.length];
        discountView = (FollowWeiShopUpdateDiscountView) contentView.findViewById(R.id.wdb_update_discount_view);
        for (int i = 0; i < discountItems.length && i < itemViewIds.length; i++) {
            discountItems[i] = (FollowUpdateDiscountItem) contentView.findViewById(itemViewIds[i]);
        }
        countText = (TextView) contentView.findViewById(R.id.new_count_tv);
        singleItemView = (FeedSingleItemView) contentView.findViewById(R.id.single_item_view);

        // Assumes every lookup above found a cell. A listener is set on all nine cells, and the
        // tapped position is checked against the current item list only at tap time.
        for (int i = 0; i < itemViewIds.length; i++) {
            discountItems[i].setFunctionListener(new FollowUpdateDiscountItem.OnPicClickListener() {
                @Override
                public void onPicClick(int position, View view, boolean isForMore) {
                    if (CommonUtils.isNull(itemData)) {
                        return;
                    }
                    VapDiscountAndUpdateFeedFlowBean feed = itemData.feed;
                    // The size check stops a tap on a cell past the current list from indexing out
                    // of range, e.g. position 4 when there are three items.
                    if (!CommonUtils.isNull(feed) && !CommonUtils.isCollectionEmpty(feed.items) && feed.items.size() > position) {
                        if (isForMore) {
                            gotoUpdateAndDiscount();
                            WDUT.commitClickEvent("follow_sxcx_all", UtParamsBuilder2.buildUtParams(itemData, getPositionText()));
                        } else {
                            openGoodsDetail(feed.items.get(position).itemId, itemData.adsk);
                        }
                    }
                }
            });
        }
        singleItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNull(itemData)) {
                    return;
                }
                VapDiscountAndUpdateFeedFlowBean feed = itemData.feed;
                if (!CommonUtils.isNull(feed) && !CommonUtils.isCollectionEmpty(feed.items)) {
                    openGoodsDetail(feed.items.get(0).itemId, itemData.adsk);
                }
            }
        });

        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count text is a second tap target for the single-item view only. In grid
                // mode that view is GONE, so the tap is ignored.
                if (singleItemView == null || singleItemView.getVisibility() != View.VISIBLE) {
                    return;
                }
                singleItemView.performClick();
            }
        });
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, DiscountAndUpdateFeedFlowBeanVap data) {
        bindItems(data.feed);
    }

    /**
     * 绑定商品
     */
    private void bindItems(VapDiscountAndUpdateFeedFlowBean feed) {
        // With no items both layouts are hidden, and the method returns before countText is
        // updated.
        if (CommonUtils.isCollectionEmpty(feed.items)) {
            discountView.setVisibility(View.GONE);
            singleItemView.setVisibility(View.GONE);
            return;
        }
        countText.setText(itemData.feed.newItemCount + "件上新");
        // Exactly one item uses the single view; two or more switch to the grid.
        if (feed.items.size() == 1) {
            discountView.setVisibility(View.GONE);
            singleItemView.setVisibility(View.VISIBLE);
            singleItemView.setCommodity(feed.items.get(0));
        } else {
            discountView.setVisibility(View.VISIBLE);
            singleItemView.setVisibility(View.GONE);
            bindDiscountItems(feed);
        }
    }

    /**
     * 绑定多个商品的折扣样式
     */
    private void bindDiscountItems(VapDiscountAndUpdateFeedFlowBean feed) {
        discountView.setGap(gap);
        // Visible cells are the item count capped at nine, and CPM ad feeds are capped further at
        // three. For example, 12 items give 9 cells, or 3 cells for an ad feed.
        int size = feed.items.size() > itemViewIds.length ? itemViewIds.length : feed.items.size();
        if (itemData.isCpmingAdFeed() && size >= 3) {
            size = 3;
        }
        discountView.setSize(size);
        FollowWeiShopUpdateDiscountView.Policy policy;

        policy = FollowWeiShopUpdateDiscountView.Policy.DISCOUNT_MULTI;


        discountView.applyPolicy(policy, false);
        // Walks all nine cells so that cells left over from a larger earlier bind get hidden. Each
        // visible cell is reset first, then rebuilt from the new item count, its index, the
        // visible size and the item.
        for (int i = 0; i < itemViewIds.length; i++) {
            if (i < size) {
                discountItems[i].resetDiscount().setMoreNum(itemData.feed.newItemCount, i, size).asPointPrice()
                        .setCommodity(feed.items.get(i)).setImageUrl(feed.items.get(i).getImgUrl()).bindData();
                discountItems[i].setVisibility(View.VISIBLE);
            } else {
                //隐藏不需要的
                discountItems[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the shop's discount detail page keyed by shop_id. Without author info there is no shop
     * id, so nothing happens.
     */
    private void gotoUpdateAndDiscount() {
        if (itemData.authorInfo == null) {
            return;
        }
        Map map = new HashMap();
        map.put("shop_id", itemData.authorInfo.shopId);
        WDBRoute.feedDisDetail(context, map);
    }
}
