/*
 * Commodity tile in a feed update that shows a picture, an optional present marker, a price in
 * point or common form, a "+N" count for items beyond those shown, and a promotion tag. Callers
 * set it up through chained setters, and resetDiscount must come first. It creates the
 * DiscountState that setMoreNum, asPointPrice, asCommonPrice and the other state setters write
 * into. setCommodity and setImageUrl follow, and bindData then applies all of it to the child
 * views. bindData returns early when no state exists, and on each call it sets the visibility of
 * the present marker, price area, count view and tag. Picture clicks reach an OnPicClickListener
 * only after setFunctionListener has been called.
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

import unnamed.CommonUtils;
import unnamed.ShopPriceUtil;

public class FollowUpdateDiscountItem extends RelativeLayout implements View.OnClickListener {
    private TextView originalPriceText;

    /**
     * Set through setFunctionListener, which also wires the picture's click handler; assigning
     * this field directly does not wire it.
     */
    public OnPicClickListener clickListener;

    private View presentView;
    private WdImageView picImage;
    private String imageUrl;
    private TextView pointPriceText;
    public TextView nameText;
    private TextView moreNumText;
    private View moreNumView;
    public View priceArea;
    public View nameArea;
    /**
     * Display state for each bind. It is null until resetDiscount runs, and the setters that write
     * to it throw NullPointerException before then.
     */
    private DiscountState discountInfo;
    private FollowCommodityBean commodity;
    public TextView tagText;

    public FollowUpdateDiscountItem(Context context) {
        super(context);
        initView();
    }

    public FollowUpdateDiscountItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowUpdateDiscountItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setReferenceImg(String img) {
        if (TextUtils.isEmpty(img)) {
            // An empty or null URL shows the default placeholder.
            picImage.load(R.drawable.wdb_follow_default_place_holder);
        } else {
            picImage.load(img);
        }
    }

    public void bindData() {
        if (discountInfo == null) {
            return;
        }
        setReferenceImg(this.imageUrl);
        if (discountInfo.isPresentVisible()) {
            presentView.setVisibility(VISIBLE);
        } else {
            presentView.setVisibility(GONE);
        }
        // Both price branches read commodity, so setCommodity must be given a non-null bean
        // whenever either flag is set. asPointPrice and asCommonPrice keep the two flags
        // exclusive, and with neither flag set the price area is hidden.
        if (discountInfo.isPointPrice()) {
            priceArea.setVisibility(VISIBLE);
            originalPriceText.setVisibility(GONE);
            // When isPointPrice is 1, the bean's own point text is used as is. Otherwise the
            // formatted item price goes to ShopPriceUtil together with the point price, goods
            // points and currency symbol. With no item price, the whole price area is hidden.
            if (commodity.isPointPrice == 1) {
                pointPriceText.setText(commodity.getPointText());
                pointPriceText.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(commodity.getItemPriceFormat())) {
                ShopPriceUtil.setPointPrice(
                        pointPriceText,
                        null,
                        commodity.getItemPriceFormat(),
                        null,
                        commodity.getPointPriceFormat(),
                        commodity.getGoodsPoint(),
                        getContext().getString(R.string.wdb_follow_rmb),
                        commodity.checkIsPointPrice()
                );
            } else {
                priceArea.setVisibility(GONE);
            }
        } else if (discountInfo.isCommonPrice()) {
            priceArea.setVisibility(VISIBLE);
            originalPriceText.setVisibility(GONE);
            if (!TextUtils.isEmpty(commodity.getItemPriceFormat())) {
                // Common pricing passes only the item price and the currency symbol, with no point
                // values and the point flag set to false.
                ShopPriceUtil.setPointPrice(
                        pointPriceText,
                        null,
                        commodity.getItemPriceFormat(),
                        null,
                        null,
                        0,
                        getContext().getString(R.string.wdb_follow_rmb),
                        false
                );
            } else {
                priceArea.setVisibility(GONE);
            }
        } else {
            priceArea.setVisibility(GONE);
        }

        //"+number" text for the rest of the commodities
        if (discountInfo != null) {
            if (discountInfo.hasText()) {
                // For example, setMoreNum(8, 2, 3) stores "+5", so the third tile shows +5. The
                // text size is the one from setMoreNumTextSize, or 24 after reset.
                moreNumText.setText(discountInfo.getText());
                moreNumText.setTextSize(discountInfo.getTextSize());

                moreNumView.setVisibility(VISIBLE);
            } else {
                moreNumView.setVisibility(GONE);
            }
        } else {
            moreNumView.setVisibility(GONE);
        }

        //promotion tag
        if (!CommonUtils.isNull(commodity)
                && !CommonUtils.isCollectionEmpty(commodity.getPromotionList())
                && discountInfo.isTagVisible()) {
            // Only the first promotion is shown. A null first entry or an empty description hides
            // the tag.
            FollowCommodityBean.PromotionTag tag = commodity.getPromotionList().get(0);
            if (tag == null || CommonUtils.isStringEmpty(tag.getDesc())) {
                tagText.setVisibility(GONE);
            } else {
                tagText.setText(tag.getDesc());
                tagText.setVisibility(VISIBLE);
            }
        } else {
            tagText.setVisibility(GONE);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.wdb_follow_update_discount_item, this);
        picImage = findViewById(R.id.wdb_commodity_pic);
        nameArea = findViewById(R.id.wdb_item_name_area_1);
        pointPriceText = findViewById(R.id.wdb_common_price);
        nameText = findViewById(R.id.item_common_name);
        moreNumView = findViewById(R.id.more_num_view);
        moreNumText = findViewById(R.id.more_num_tv);
        originalPriceText = findViewById(R.id.wdb_common_original_price);
        priceArea = findViewById(R.id.price_area);
        presentView = findViewById(R.id.item_present);
        tagText = findViewById(R.id.item_tag);
    }

    @Override
    public void onClick(View v) {
        // setFunctionListener registers only the picture with this listener.
        if (v.getId() == R.id.wdb_commodity_pic) {
            if (discountInfo == null || clickListener == null) {
                return;
            }
            // Passes the stored moreNum, which setMoreNum sets to the tile position, and whether a
            // "+N" count is showing.
            clickListener.onPicClick(discountInfo.moreNum, v, discountInfo.hasText());
        }
    }

    public void setFunctionListener(OnPicClickListener listener) {
        picImage.setOnClickListener(this);
        this.clickListener = listener;
    }

    public FollowUpdateDiscountItem setMoreNum(int itemSize, int position, int listSize) {
        // Only the last shown tile carries the overflow count. For example, 8 items with 3 shown
        // put "+5" on position 2 and empty text on positions 0 and 1. Every other tile clears its
        // text, so reused state shows no count.
        if (itemSize > listSize && position == listSize - 1) {
            discountInfo.setText("+" + (itemSize - listSize));
        } else {
            discountInfo.setText("");
        }
        // moreNum holds the tile position, not the overflow count, and it is what onPicClick
        // reports as groupPosition.
        discountInfo.setMoreNum(position);
        return this;
    }

    public FollowUpdateDiscountItem setMoreNumText(String numberStr) {
        discountInfo.setText(numberStr);
        return this;
    }

    public FollowUpdateDiscountItem setMoreNumTextSize(float textSize) {
        discountInfo.setTextSize(textSize);
        return this;
    }

    public FollowUpdateDiscountItem asPointPrice() {
        discountInfo.setPointPrice(true).setCommonPrice(false);
        return this;
    }

    public FollowUpdateDiscountItem asCommonPrice() {
        discountInfo.setPointPrice(false).setCommonPrice(true);
        return this;
    }

    public FollowUpdateDiscountItem setPresentVisible(boolean visible) {
        discountInfo.setPresentVisible(visible);
        return this;
    }

    /**
     * Creates the state on first use and clears it on every call, so a tile reused for another
     * commodity starts from the defaults.
     */
    public FollowUpdateDiscountItem resetDiscount() {
        if (discountInfo == null) {
            discountInfo = new DiscountState();
        }
        discountInfo.reset();
        return this;
    }

    public FollowUpdateDiscountItem setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public FollowUpdateDiscountItem setCommodity(FollowCommodityBean commodity) {
        this.commodity = commodity;
        return this;
    }

    public FollowUpdateDiscountItem setTagVisible(boolean visible) {
        discountInfo.setTagVisible(visible);
        return this;
    }

    public interface OnPicClickListener {
        void onPicClick(int groupPosition, View v, boolean canShowMore);
    }

    public class DiscountState {
        private String text;
        private float textSize;
        private int moreNum;
        private boolean pointPrice;
        private boolean commonPrice;
        private boolean presentVisible;
        private boolean tagVisible;

        /**
         * With both price flags false, bindData hides the price area. The 24 is passed to
         * TextView.setTextSize(float), which reads it in scaled pixels.
         */
        public void reset() {
            text = "";
            moreNum = 0;
            pointPrice = false;
            commonPrice = false;
            presentVisible = false;
            tagVisible = false;
            textSize = 24;
        }

        public String getText() {
            return text;
        }

        public DiscountState setText(String str) {
            text = str;
            return this;
        }

        public DiscountState setMoreNum(int moreNum) {
            this.moreNum = moreNum;
            return this;
        }

        public boolean isPointPrice() {
            return pointPrice;
        }

        public DiscountState setPointPrice(boolean pointPrice) {
            this.pointPrice = pointPrice;
            return this;
        }

        public boolean isCommonPrice() {
            return commonPrice;
        }

        public DiscountState setCommonPrice(boolean commonPrice) {
            this.commonPrice = commonPrice;
            return this;
        }

        public boolean isPresentVisible() {
            return presentVisible;
        }

        public DiscountState setPresentVisible(boolean presentVisible) {
            this.presentVisible = presentVisible;
            return this;
        }

        public boolean isTagVisible() {
            return tagVisible;
        }

        public DiscountState setTagVisible(boolean tagVisible) {
            this.tagVisible = tagVisible;
            return this;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        /**
         * hasText decides both whether the count view shows and the canShowMore flag passed on a
         * picture click.
         */
        public boolean hasText() {
            return !CommonUtils.isStringEmpty(text);
        }
    }
}
