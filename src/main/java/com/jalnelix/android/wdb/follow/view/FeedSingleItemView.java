/*
 * Renders one commodity card: an image with a present badge, the name, a regular or point price,
 * an optional activity label, an installment line and the first promotion tag. Child views are
 * looked up in onFinishInflate. setCommodityWithActivity binds a FollowCommodityBean into them and
 * returns this, so calls chain with setContentBackground and setAddCartListener. A
 * SingleItemBuilder held by each view sets the name's line count and whether the installment and
 * tag rows may appear.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;

import java.io.Serializable;

import unnamed.CommonUtils;
import unnamed.ShopPriceUtil;

public class FeedSingleItemView extends RelativeLayout {

    private FollowUpdateDiscountItem itemImg;

    private TextView priceTv;

    private TextView originalPriceTv;

    private TextView itemNameTv;

    private TextView activityNameTv;

    private TextView instalmentsTv;

    private View contentLayout;

    public View addCartView;

    private TextView itemTagTv;

    private FeedSingleItemView.SingleItemBuilder builder;

    public FeedSingleItemView(Context context) {
        super(context);
        initView(context);
        // A view built in code is not inflated from XML, so the framework never calls
        // onFinishInflate for it; calling it here binds the child fields. The XML constructor
        // leaves that call to the inflater.
        onFinishInflate();
    }

    public FeedSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_follow_feed_single_item_layout, this);
        // Defaults: tag hidden, installment allowed, name limited to two lines.
        builder = new FeedSingleItemView.SingleItemBuilder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemImg = findViewById(R.id.item_img);
        priceTv = findViewById(R.id.wdb_price2);
        originalPriceTv = findViewById(R.id.wdb_original_price2);
        itemNameTv = findViewById(R.id.item_name2);
        activityNameTv = findViewById(R.id.activity_name2);
        instalmentsTv = findViewById(R.id.instalments_tv2);
        contentLayout = findViewById(R.id.content_layout);
        addCartView = findViewById(R.id.add_cart);
        itemTagTv = findViewById(R.id.item_tag2);
    }

    public FeedSingleItemView setCommodity(FollowCommodityBean item) {
        if (item == null) {
            return this;
        }
        // A null activity name makes the activity label GONE.
        return setCommodityWithActivity(item, null);
    }

    public FeedSingleItemView setCommodityWithActivity(FollowCommodityBean item, String activityName) {

        if (item == null) {
            return this;
        }

        if (CommonUtils.isStringEmpty(activityName)) {
            activityNameTv.setVisibility(View.GONE);
        } else {
            activityNameTv.setText(activityName);
            activityNameTv.setVisibility(View.VISIBLE);
        }

        // Rebinds the image view in one chain: reset, present flag, image URL, then bindData to
        // apply them.
        itemImg.resetDiscount()
                .setPresentVisible(item.present)
                .setImageUrl(item.getImgUrl())
                .bindData();

        itemNameTv.setMaxLines(builder.getItemNameMaxLine());

        if (!TextUtils.isEmpty(item.itemName)) {
            // Trims surrounding whitespace, then drops embedded newlines, so " Red\nShoe " becomes
            // "RedShoe". An empty name leaves the text view as it was.
            String str = item.itemName.trim().replace("\n", "");
            itemNameTv.setText(str);
        }

        // Price display is handed to ShopPriceUtil. It receives the regular and original price
        // strings, the point-price string and point count, the currency label, and the flag that
        // selects point pricing.
        ShopPriceUtil.setPointPrice(priceTv, originalPriceTv,
                item.getItemPriceFormat(), item.getItemOriginalPriceFormat(),
                item.getPointPriceFormat(), item.getGoodsPoint(),
                this.getContext().getString(R.string.wdb_follow_rmb), item.checkIsPointPrice());

        // The installment row needs both an item that supports installments and a builder that
        // allows the row. The monthly payment is formatted through NumberParser.formatDouble into
        // the localized template.
        if (item.isSupportInstallment() && builder.isShowItemInstallment()) {
            instalmentsTv.setVisibility(View.VISIBLE);
            instalmentsTv.setText(String.format(getResources().getString(R.string.wdb_follow_instalments_text), NumberParser.formatDouble(item.getMonPay())));

        } else {
            instalmentsTv.setVisibility(View.GONE);
        }

        // Only the first promotion tag is used. A null tag or an empty description hides the row,
        // just as an empty list or a disabled builder flag does.
        if (!CommonUtils.isCollectionEmpty(item.getPromotionList()) && builder.isShowItemTag()) {
            FollowCommodityBean.PromotionTag tag = item.getPromotionList().get(0);

            if (tag != null && !CommonUtils.isStringEmpty(tag.getDesc())) {
                itemTagTv.setText(tag.getDesc());
                itemTagTv.setVisibility(View.VISIBLE);
            } else {
                itemTagTv.setVisibility(View.GONE);
            }
        } else {
            itemTagTv.setVisibility(View.GONE);
        }

        return this;
    }

    public FeedSingleItemView setContentBackground(int color) {
        contentLayout.setBackgroundColor(color);
        return this;
    }

    public FeedSingleItemView setAddCartListener(final View.OnClickListener listener) {
        // Installing a listener also makes the add-to-cart control visible.
        addCartView.setVisibility(VISIBLE);
        addCartView.setOnClickListener(listener);
        return this;
    }

    /**
     * Serializable holder of the display options that setCommodityWithActivity reads; its setters
     * return this for chaining.
     */
    public static class SingleItemBuilder implements Serializable {

        private boolean showItemTag = false;

        private boolean showItemInstallment = true;

        /**
         * Passed directly to TextView.setMaxLines on each bind.
         */
        private int itemNameMaxLine = 2;

        public boolean isShowItemTag() {
            return showItemTag;
        }

        public FeedSingleItemView.SingleItemBuilder setShowItemTag(boolean showItemTag) {
            this.showItemTag = showItemTag;
            return this;
        }

        public boolean isShowItemInstallment() {
            return showItemInstallment;
        }

        public FeedSingleItemView.SingleItemBuilder setItemNameMaxLine(int maxLine) {
            this.itemNameMaxLine = maxLine;
            return this;
        }

        public int getItemNameMaxLine() {
            return this.itemNameMaxLine;
        }

        public FeedSingleItemView.SingleItemBuilder setShowItemInstallment(boolean showItemInstallment) {
            this.showItemInstallment = showItemInstallment;
            return this;
        }
    }
}
