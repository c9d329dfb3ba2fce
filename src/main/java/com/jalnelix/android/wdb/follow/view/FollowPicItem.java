/*
 * A single product tile showing an image, an optional ad badge and a price label. initViews runs
 * from every constructor, inflates the layout into this view and caches the child views.
 * bindCommodity and bindCommodityPlain then fill those views from a FollowCommodityBean. The first
 * handles the ad badge and point-based prices, while the second always hides the badge and formats
 * an ordinary price. Both hide tagPrice, and both skip reloading the image when the main picture
 * URL is empty.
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

public class FollowPicItem extends RelativeLayout {
    private WdImageView commodityPic;
    private View adIcon;
    private TextView homePrice;
    /**
     * Hidden again by each bind call, so any text set on it from outside lasts only until the next
     * bind.
     */
    public TextView tagPrice;

    public FollowPicItem(Context context) {
        super(context);
        initViews();
    }

    public FollowPicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowPicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * 绑定商品信息
     *
     * @param commodity
     * @param index
     */
    public void bindCommodity(FollowCommodityBean commodity, int index, boolean needShowAd) {
        // A null bean returns early, so every view keeps whatever the previous bind put there.
        if (commodity == null) {
            return;
        }
        //商品图
        if (!TextUtils.isEmpty(commodity.itemMainPic)) {
            setMainPic(commodity.itemMainPic, index);
        }
        //广告标
        if (index == 2 && needShowAd) {
            adIcon.setVisibility(View.VISIBLE);
        } else {
            adIcon.setVisibility(View.GONE);
        }

        tagPrice.setVisibility(View.GONE);

        //价格
        if (commodity.isPointPrice ==1) {
            homePrice.setVisibility(View.VISIBLE);

            homePrice.setText(commodity.getPointText());

        } else {
            if (!TextUtils.isEmpty(commodity.getItemPriceFormat())) {
                ShopPriceUtil.setPointPrice(
                        homePrice,
                        null,
                        commodity.getItemPriceFormat(),
                        null,
                        commodity.getPointPriceFormat(),
                        commodity.itemPoint,
                        getContext().getString(R.string.wdb_follow_rmb),
                        commodity.isPointPrice==1);

                homePrice.setVisibility(View.VISIBLE);
            } else {
                homePrice.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Same as bindCommodity, but with no ad badge and no point handling.
     */
    public void bindCommodityPlain(FollowCommodityBean commodity, int index) {
        if (commodity == null) {
            return;
        }
        //商品图
        if (!TextUtils.isEmpty(commodity.itemMainPic)) {
            setMainPic(commodity.itemMainPic, index);
        }

        adIcon.setVisibility(View.GONE);

        tagPrice.setVisibility(View.GONE);

        //价格
        if (!TextUtils.isEmpty(commodity.getItemPriceFormat())) {
            // The point-related arguments are fixed at null, 0 and false. Only the formatted price
            // and the currency string come from the bean and resources.
            ShopPriceUtil.setPointPrice(
                    homePrice,
                    null,
                    commodity.getItemPriceFormat(),
                    null,
                    null,
                    0,
                    getContext().getString(R.string.wdb_follow_rmb),
                    false);

            homePrice.setVisibility(View.VISIBLE);
        } else {
            homePrice.setVisibility(View.GONE);
        }
    }


    /**
     * 设置主图
     *
     * @param mainPic
     */
    public void setMainPic(String mainPic, int position) {
        if (getParent() != null && getParent() instanceof FollowWeiShopUpdateDiscountView) {
            FollowWeiShopUpdateDiscountView parent = (FollowWeiShopUpdateDiscountView) getParent();
        }
        setReferenceImg(mainPic);
    }


    /**
     * An empty URL loads the white block drawable, so the image area still shows a placeholder.
     */
    private void setReferenceImg(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            commodityPic.load(R.drawable.wdb_follow_bg_white_block);
        } else {
            commodityPic.load(imgUrl);
        }
    }

    /**
     * Must run before any bind call, since every bind method uses the fields set here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.wdb_follow_pic_item, this);
        commodityPic = (WdImageView) findViewById(R.id.wdb_commodity_pic);
        homePrice = (TextView) findViewById(R.id.home_price);
        tagPrice = (TextView) findViewById(R.id.tag_price);
        adIcon = findViewById(R.id.ad_icon);
    }

    


}
