/*
 * Card for one suggested commodity. Each constructor inflates its layout, and bindData then fills
 * the image, ad label, name and price from a FollowCommodityBean. With isOverOne set, an overlay
 * replaces the name and price.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.ShopPriceUtil;

public class FeedGuessLikeItemLayout extends RelativeLayout {

    private WdImageView commodityImage;
    private TextView priceText;
    private TextView adIconText;
    private TextView nameText;
    View overMoreLayout;

    public FeedGuessLikeItemLayout(Context context) {
        super(context);
        initViews();
    }

    public FeedGuessLikeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedGuessLikeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindData(FollowCommodityBean item, boolean isOverOne) {
        // A null item leaves every view as it was last bound.
        if (item == null) {
            return;
        }
        // An empty URL skips loading, so the image bound earlier remains.
        if (!TextUtils.isEmpty(item.itemMainPic)) {
            setReferenceImg(item.itemMainPic);
        }
        if (item.isAd()) {
            adIconText.setVisibility(VISIBLE);
            adIconText.setText(item.dataTypeTitle);
        } else {
            adIconText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(item.itemName)) {
            nameText.setVisibility(VISIBLE);
            nameText.setText(item.itemName);
        } else {
            // INVISIBLE keeps the name's space, so the card's layout does not shift.
            nameText.setVisibility(INVISIBLE);
        }

        // Point items show their point text directly. Otherwise ShopPriceUtil formats the price
        // with the RMB label; its last argument is always false there, since point items were
        // handled first.
        if (item.isPointPrice == 1) {//显示金币
            priceText.setVisibility(VISIBLE);
            priceText.setText(item.getPointText());
        } else if (!TextUtils.isEmpty(item.getItemPriceFormat())) {
            ShopPriceUtil.setPointPrice(
                    priceText,
                    null,
                    item.getItemPriceFormat(),
                    null,
                    item.getPointPriceFormat(),
                    item.itemPoint,
                    getContext().getString(R.string.wdb_follow_rmb),
                    item.isPointPrice == 1);
            priceText.setVisibility(VISIBLE);
        } else {
            priceText.setVisibility(INVISIBLE);
        }
        // Applied last so it overrides the price and name visibility set above.
        if (isOverOne) {
            overMoreLayout.setVisibility(VISIBLE);
            priceText.setVisibility(GONE);
            nameText.setVisibility(GONE);
        } else {
            overMoreLayout.setVisibility(GONE);
        }
    }

    private void setReferenceImg(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            commodityImage.load(R.drawable.wdb_follow_bg_white_block);
        } else {
            commodityImage.load(picUrl);
        }
    }

    /**
     * Must run before bindData, because the view fields stay null until these lookups.
     */
    private void initViews() {
        inflate(getContext(), R.layout.wdb_follow_guess_like_item, this);
        commodityImage = findViewById(R.id.wdb_commodity_pic);
        priceText = findViewById(R.id.item_price);
        adIconText = findViewById(R.id.ad_icon);
        nameText = findViewById(R.id.item_name);
        overMoreLayout = findViewById(R.id.over_more_layout);
    }
}
