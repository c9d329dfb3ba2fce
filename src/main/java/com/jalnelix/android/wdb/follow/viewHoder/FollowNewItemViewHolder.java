/*
 * Row for one commodity in a time-grouped list: an optional time header above a commodity view.
 * Binding stores the bean, shows timeOfString only when showTitle is set, and passes the bean to
 * the commodity view; a click on that view logs the item with the shop id and opens the goods
 * detail page.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowNewCommodityBean;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.follow.view.FeedAttCommodityView;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 包含分时间段的宝贝信息
 */
public class FollowNewItemViewHolder extends FeedViewHolder<FollowNewCommodityBean> {
    private TextView timeView;
    private FeedAttCommodityView feedAttCommodityView;
    /**
     * Read only by the click log; stays null unless setShopId is called.
     */
    private String shopId;
    private FollowCommodityBean bean;

    public FollowNewItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void prepareView(View contentView) {
        // Looks up views from itemView, the same view FeedViewHolder passes in as contentView.
        feedAttCommodityView = (FeedAttCommodityView)itemView.findViewById(R.id.feed_commdity_view);
        feedAttCommodityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks before any bind, or on a bean without an itemId, do nothing.
                if (bean != null && !TextUtils.isEmpty(bean.itemId)) {
                    WDUT.commitClickEvent("feedcard_pic_item", FeedUtUtil.getPicItem(shopId, bean.itemId));
                    goToCommodityDetailActivity(bean);
                }
            }
        });
        timeView = (TextView) itemView.findViewById(R.id.wdb_group_title);
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowNewCommodityBean itemData) {
        // Stores position and itemData first; a null bean then returns and bean keeps its previous
        // value.
        super.inflateData(position, convertView, parent, itemData);
        if (itemData == null) return;
        bean = itemData;
        if (itemData.showTitle) {
            timeView.setText(itemData.timeOfString);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        feedAttCommodityView.setData(itemData);
    }


    /**
     * Passes only the product id, without the spoor that the base card navigation sends.
     */
    private void goToCommodityDetailActivity(FollowCommodityBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", bean.itemId);
        WDBRoute.goodsDetail(itemView.getContext(), params);
    }
}
