/*
 * Fills one item of a row of commodities from a FollowCommodityBean. bind loads the main picture
 * and sets the ad badge, the trailing "more" panel and the price text, based on the item's
 * position and the point flag. Every constructor calls initViews, which inflates the layout and
 * looks up the views that bind later fills.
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
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FollowCpcItemView extends RelativeLayout {

    private WdImageView commodityPic;
    private TextView homePrice;
    public TextView tagPrice;
    private View adIcon;
    private View overMoreLayout;

    public FollowCpcItemView(Context context) {
        super(context);
        this.initViews();
    }

    public FollowCpcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public FollowCpcItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * itemPos is zero-based against listSize. A null bean leaves the views as they were.
     */
    public void bind(FollowCommodityBean data, int itemPos, boolean showAdIcon, int listSize) {
        if (data == null) {
            return;
        }
        // An empty main picture skips loading, so the previous image stays.
        if (!TextUtils.isEmpty(data.itemMainPic)) {
            loadImage(data.itemMainPic, itemPos);
        }

        // Only the item at position 2, the third one, shows the ad badge, and only when showAdIcon
        // is set.
        if (showAdIcon && itemPos == 2) {
            adIcon.setVisibility(View.VISIBLE);
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // tagPrice is hidden on every bind.
        tagPrice.setVisibility(View.GONE);

        // The last item shows the more panel; for example, a listSize of 5 shows it at itemPos 4.
        if (itemPos == listSize - 1) {
            overMoreLayout.setVisibility(View.VISIBLE);
        } else {
            overMoreLayout.setVisibility(View.GONE);
        }

        // 积分商品
        if (data.isPointPrice == 1) {
            homePrice.setVisibility(View.VISIBLE);
            homePrice.setText(data.getPointText());
            // 普通商品
        } else {
            if (!TextUtils.isEmpty(data.getItemPriceFormat())) {
                // Inside this branch the last argument is false, and null is passed for the
                // original-price view and value, so PriceUtil has only homePrice to fill.
                PriceUtil.setPointPrice(homePrice, null,
                        data.getItemPriceFormat(), null,
                        data.getPointPriceFormat(), data.itemPoint, getContext().getString(R.string.wdb_follow_rmb), data.isPointPrice == 1);
                homePrice.setVisibility(View.VISIBLE);
            } else {
                homePrice.setVisibility(View.GONE);
            }

        }
    }

    /**
     * position is not used; the URL goes straight to setReferenceImg.
     */
    public void loadImage(String url, int position) {
        setReferenceImg(url);
    }

    private void setReferenceImg(String url) {
        // An empty URL loads a white block drawable instead.
        if (TextUtils.isEmpty(url)) {
            commodityPic.load(R.drawable.wdb_follow_bg_white_block);
        } else {
            commodityPic.load(url);
        }
    }

    private void initViews() {
        View root = View.inflate(getContext(), R.layout.wdb_follow_cpc_item, this);
        commodityPic = (WdImageView) root.findViewById(R.id.wdb_commodity_pic);
        homePrice = (TextView) root.findViewById(R.id.home_price);
        tagPrice = (TextView) root.findViewById(R.id.tag_price);
        adIcon = root.findViewById(R.id.ad_icon);
        overMoreLayout = root.findViewById(R.id.over_more_layout);
    }
}
