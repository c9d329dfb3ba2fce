/*
 * Renders a product summary card from a FollowImageVideoPreInfo: image, name, price, the first
 * promotion tag and the multi-item marks. initViews binds the child views once, right after
 * inflation, in every constructor. setData then fills them, and a null argument leaves every view
 * as it was.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;

import unnamed.CommonUtils;
import unnamed.ShopPriceUtil;

public class PreItemView extends FrameLayout {

    private TextView price;
    private TextView originalPrice;
    private TextView itemName;
    private TextView tag;
    private TextView allItemText;
    private LinearLayout priceLayout;
    private WDImageView itemImage;
    private ImageView multiBg;

    public PreItemView(Context context) {
        super(context);
        initViews();
    }

    public PreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_to_item_layout, this);
        itemImage = findViewById(R.id.item_img);
        itemName = findViewById(R.id.item_name2);
        tag = findViewById(R.id.item_tag);
        priceLayout = findViewById(R.id.price_layout2);
        price = findViewById(R.id.wdb_price2);
        originalPrice = findViewById(R.id.wdb_original_price2);
        multiBg = findViewById(R.id.muti_bg);
        allItemText = findViewById(R.id.all_item_tv);
    }

    public void setData(FollowImageVideoPreInfo data) {
        if (data == null) {
            return;
        }
        itemImage.load(data.itemImg);
        if (!TextUtils.isEmpty(data.itemName)) {
            // Trims outer whitespace and strips newlines so the name stays on one line: " A\nB "
            // becomes "AB". An empty name leaves the previous text in place.
            String name = data.itemName.trim().replace("\n", "");
            itemName.setText(name);
        }

        // An empty itemPoint counts as 0 points; a non-empty one must be a decimal integer string
        // or parseInt throws. Point-price mode is on only when isPointPrice equals exactly 1.
        ShopPriceUtil.setPointPrice(price, originalPrice, data.itemPrice
                , data.itemOriginalPrice, data.itemPointPrice, CommonUtils.isStringEmpty(data.itemPoint) ? 0 : Integer.parseInt(data.itemPoint), getContext().getString(R.string.wdb_follow_rmb), data.isPointPrice == 1);


        if (CommonUtils.isCollectionEmpty(data.tags)) {
            tag.setVisibility(GONE);
        } else {
            // Only the first tag is shown; a null tag or one with an empty description hides the
            // label.
            FollowCommodityBean.PromotionTag commodityTag = data.tags.get(0);
            if (commodityTag != null && !CommonUtils.isStringEmpty(commodityTag.getDesc())) {
                tag.setText(commodityTag.getDesc());
                tag.setVisibility(VISIBLE);
            } else {
                tag.setVisibility(GONE);
            }
        }

        // The overlay and the "all items" text both follow hasMultipleItem, so they are always
        // shown or hidden together.
        multiBg.setVisibility(data.hasMultipleItem() ? VISIBLE : GONE);
        allItemText.setVisibility(data.hasMultipleItem() ? VISIBLE : GONE);
    }

}
