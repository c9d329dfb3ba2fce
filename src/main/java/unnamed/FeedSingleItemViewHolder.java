/*
 * Renders a card for a single commodity. The field commodity is set in bind and read by two
 * listeners. A tap on the card logs activity_item and opens goods detail, and the add-to-cart
 * button logs activity_sku and opens the default SKU dialog for the item.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.view.FeedSingleItemView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.WdTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 单商品样式feed卡片
 *
 */

public class FeedSingleItemViewHolder extends BaseItemViewHolder<FollowCommodityBean> {
    private FeedSingleItemView singleItemView;
    /**
     * The commodity from the last bind that received a non-null item; both click handlers read it.
     */
    private FollowCommodityBean commodity;
    private View divideLine;

    public FeedSingleItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {

        singleItemView = (FeedSingleItemView) itemView.findViewById(R.id.feed_commdity_view);
        singleItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any bind, or on an item without an id, are ignored.
                if (commodity == null || TextUtils.isEmpty(commodity.itemId)) {
                    return;
                }
                // Adds the item id to the tracking parameters from UtParamsBuilder2 before the
                // event is committed.
                NullMap<String, String> params = UtParamsBuilder2.buildUtParams(commodity);
                params.put("itemId", commodity.itemId);

                WDUT.commitClickEvent("activity_item", params);
                openItemDetail(commodity);
            }
        });
        singleItemView.setAddCartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NullMap<String, String> params = UtParamsBuilder2.buildUtParams(commodity);
                params.put("itemId", commodity.itemId);
                WDUT.commitClickEvent("activity_sku", params);
                // The SKU dialog is opened for the bound item's id.
                WdTransaction.getInstance().showDefaultSkuDialog(commodity.itemId, null);
            }
        }).setContentBackground(itemView.getContext().getResources().getColor(R.color.wdb_follow_white));

        // The row and the item's content both use the same white colour.
        itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.wdb_follow_white));
        divideLine = itemView.findViewById(R.id.divide_line);

    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, FollowCommodityBean item, CardActionListener listener) {
        super.bind(position, convertView, parent, item, listener);
        if (item == null) {
            return;
        }
        // Only the card at position 0 hides its divider; every later card shows it.
        if (position == 0) {
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }
        commodity = item;
        singleItemView.setCommodity(item);
    }

    /**
     * Opens goods detail with only product_id, unlike the other holders, which also pass spoor and
     * adsk.
     */
    private void openItemDetail(FollowCommodityBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", item.itemId);
        WDBRoute.goodsDetail(itemView.getContext(), params);
    }
}
