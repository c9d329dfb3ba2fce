/*
 * Shows one commodity from a FollowCommodityBean: each constructor inflates the layout into this
 * view, and setData then fills the image, name and price views from the bean.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FeedMarketActivityItemView extends RelativeLayout {

    private WdImageView itemImage;
    private TextView price;

    //原价
    private TextView originalPrice;
    private TextView itemName;

    /**
     * Public so that code outside this view can reach the cart button; nothing here attaches a
     * listener to it.
     */
    public View addCart;
    private FollowCommodityBean commodity;

    public FeedMarketActivityItemView(Context context) {
        super(context);
        initViews(context);
    }

    public FeedMarketActivityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates with this view as parent so the layout's children become its own children, which
     * lets the findViewById calls below find them before setData runs.
     */
    private void initViews(Context context) {
        LayoutInflater
                .from(context).inflate(R.layout.wdb_follow_feed_activity_item, this);
        itemImage = findViewById(R.id.item_img);
        price = findViewById(R.id.wdb_price);
        originalPrice = findViewById(R.id.wdb_original_price);
        itemName = findViewById(R.id.item_name);
        addCart = findViewById(R.id.add_cart);
    }


    /**
     * A null bean is ignored. An empty image URL or name leaves that view's previous content in
     * place.
     */
    public void setData(FollowCommodityBean commodityBean) {
        if (commodityBean != null) {
            this.commodity = commodityBean;
            if (!TextUtils.isEmpty(commodityBean.getImgUrl())) {
                itemImage.load(commodityBean.getImgUrl());
            }
            if (!TextUtils.isEmpty(commodityBean.itemName)) {
                // Trims the ends and then removes newline characters, so " Tea\nSet " is shown as
                // "TeaSet".
                String name = commodityBean.itemName.trim().replace("\n", "");
                itemName.setText(name);
            }

            // PriceUtil fills both price views from the formatted current, original and point
            // prices, the point count, the currency label from resources and the point flag.
            PriceUtil.setPointPrice(price, originalPrice,
                    commodityBean.getItemPriceFormat(), commodityBean.getItemOriginalPriceFormat(),
                    commodityBean.getPointPriceFormat(), commodityBean.getGoodsPoint(),
                    getContext().getString(R.string.wdb_follow_rmb),
                    commodityBean.getIsPointPrice());
        }
    }

}
