/*
 * Renders one recommended-shop card with a shadow background and 4 dp padding, at a fixed size of
 * 155 by 173 dp. setData fills the card's logo, background image and name from a FeedRecShopsItem.
 * The background image, the logo and the wdb_price_area view all share one click handler. A click
 * logs a "follow_pop_shop" event with the shop id and then opens the person feed list for the
 * item's user id. setData can be called again to rebind the card, and a click before any item is
 * bound does nothing.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedRecShopsBean;
import com.jalnelix.android.wdb.follow.model.WdutParams;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐店铺分页的item
 *
 */
public class FollowShopRecCellView extends RelativeLayout implements View.OnClickListener{

    /**
     * Holds the last item passed to setData. The click handler reads it, so it is null until an
     * item is bound.
     */
    private FeedRecShopsBean.FeedRecShopsItem shopItem;

    private WdImageView logoImage;
    private WdImageView backgroundImage;
    private TextView nameText;

    private final Context context;
    private final WdutParams wdutParams;

    public FollowShopRecCellView(Context context, WdutParams wdutParams) {
        super(context);
        this.context = context;
        this.wdutParams = wdutParams;
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wdb_follow_rec_shops_cell, this, true);

        // getLayoutParams is null right after construction unless a parent has set params, so new
        // RelativeLayout params are created in that case. Otherwise the existing params are
        // resized in place. Either way the card becomes 155 dp wide and 173 dp tall, converted to
        // pixels for the device density.
        ViewGroup.LayoutParams finalParams = getLayoutParams();
        if (finalParams == null) {
            int width = (int) AppUtil.DensityUtil.dip2px(context, 155);
            int height = (int) AppUtil.DensityUtil.dip2px(context, 173);
            finalParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            finalParams.width = (int) AppUtil.DensityUtil.dip2px(context, 155);
            finalParams.height = (int)AppUtil.DensityUtil.dip2px(context, 173);
        }
        setLayoutParams(finalParams);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.wdb_follow_single_tag_shadow));
        // Insets the inflated content by 4 dp on every side from the edges of the shadow
        // background.
        int padding = (int) AppUtil.DensityUtil.dip2px(getContext(), 4);
        setPadding(padding, padding, padding, padding);

        backgroundImage = findViewById(R.id.shop_background);
        logoImage = findViewById(R.id.shop_logo);
        nameText = findViewById(R.id.shop_name);
        // All three targets go to onClick, which handles them alike.
        backgroundImage.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        findViewById(R.id.wdb_price_area).setOnClickListener(this);
    }

    public void setData(FeedRecShopsBean.FeedRecShopsItem item) {
        shopItem = item;
        // A null item clears the stored item but leaves the images and name that were shown
        // before.
        if (shopItem != null) {
            logoImage.load(shopItem.shopLogo);
            backgroundImage.load(shopItem.shopBgImgUrl);
            nameText.setText(shopItem.shopName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_background || id == R.id.shop_logo || id == R.id.wdb_price_area) {
            onShopClick();
        }
    }

    private void onShopClick() {
        if (shopItem == null) {
            return;
        }
        // When the user id is null or empty, no event is logged and no navigation happens, even
        // though the shop id is present.
        if (!TextUtils.isEmpty(shopItem.userId)) {
            Map<String, String> param = new HashMap<>();
            param.put("shopId", shopItem.shopId);
            WDUT.commitClickEvent("follow_pop_shop", param);
            Map<String, String> args = new HashMap<>();
            args.put("user_id", shopItem.userId);
            WDBRoute.personFeedList(context, args);
        }
    }

}
