/*
 * Shows one commodity card at the bottom of the image detail page: its picture, its name, a styled
 * price, and a struck-through original price. setupData keeps the bean and builds the price text
 * with spans. A click on the card uses that kept bean to open the goods detail page and report a
 * click event, so nothing happens on a click before data is bound.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.math.BigDecimal;
import java.util.Map;

import unnamed.CommonUtils;

/**
 * 图片详情页底部商品列表item的view
 */
public class FeedImgDetailItemView extends FrameLayout {

    private WdImageView image;

    private TextView name;

    private TextView price;

    private TextView originPrice;

    /**
     * Holds the last non-null bean given to setupData and stays null until then; the click handler
     * and openDetail read it.
     */
    private FollowCommodityBean bean;

    public FeedImgDetailItemView(Context context) {
        super(context);
        initView();
    }

    public FeedImgDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedImgDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_feed_img_item_layout, this);
        image = (WdImageView ) findViewById(R.id.feed_item_img);
        name = (TextView) findViewById(R.id.feed_item_name);
        price = (TextView) findViewById(R.id.feed_item_price);
        originPrice = (TextView) findViewById(R.id.feed_item_origin_price);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any data is bound is ignored, because openDetail reads bean's
                // fields directly.
                if (bean == null) {
                    return;
                }
                openDetail();
            }
        });
    }

    /**
     * Needs bean to be non-null. It routes to goods detail with product_id, spoor and adsk, then
     * commits a "feed_item" click event that carries the item and seller ids.
     */
    public void openDetail() {
        Map map = new NullMap();
        map.put("product_id", bean.itemId);
        map.put("spoor", bean.spoor);
        map.put("adsk", bean.adsk);
        WDBRoute.goodsDetail(AppUtil.getAppContext(), map);

        NullMap<String, String> utMap = new NullMap(2);
        utMap.put("itemId", bean.itemId);
        utMap.put("shopId", bean.sellerId);
        WDUT.commitClickEvent("feed_item",utMap);
    }

    public void setupData(FollowCommodityBean itemData) {
        // A null item leaves the view and bean as they were.
        if (itemData == null) {
            return;
        }
        bean = itemData;

        // An empty URL skips loading, so the image is left as it was.
        if (!CommonUtils.isStringEmpty(bean.getImgUrl())) {
            image.load(bean.getImgUrl());
        }
        name.setText(bean.itemName);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("￥");
        // The currency sign is always at index 0; these spans give it 14sp and normal style in
        // both price branches.
        ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //积分商品的展示
        if (bean.checkIsPointPrice()) {
            String priceText = bean.getPointPriceFormat();
            //"￥123+890积分"
            ssb.append(String.format("%s+%s积分", priceText, bean.itemPoint));
            // Example: priceText "123" and itemPoint 890 give "￥123+890积分". The spans 1..4 make
            // "123" bold at 14sp, and the spans 4..10 (3+1+1+3+2) make "+890积分" 12sp and normal.
            ssb.setSpan(new AbsoluteSizeSpan(14, true), 1, priceText.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, priceText.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(12, true), priceText.length() + 1, priceText.length() + 1 + 1 + String.valueOf(bean.itemPoint).length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.NORMAL), priceText.length() + 1, priceText.length() + 1 + 1 + String.valueOf(bean.itemPoint).length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.append(bean.getItemPriceFormat());
        }
        price.setText(ssb);

        // The original price shows only when it is non-empty and differs from the current price
        // string.
        if (!CommonUtils.isStringEmpty(bean.getItemOriginalPriceFormat()) &&
                !TextUtils.equals(bean.getItemOriginalPriceFormat(), bean.getItemPriceFormat())) {
            StrikethroughSpan mStrikethroughSpan = new StrikethroughSpan();
            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
            // The value must parse as a decimal, or the BigDecimal constructor throws
            // NumberFormatException. stripTrailingZeros with toPlainString turns "12.50" into
            // "12.5" and "100.00" into "100" rather than "1E+2".
            priceBuilder.append("￥").append(new BigDecimal(bean.getItemOriginalPriceFormat())
                    .stripTrailingZeros().toPlainString());
            priceBuilder.setSpan(mStrikethroughSpan, 0,
                    priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originPrice.setText(priceBuilder);
            originPrice.setVisibility(VISIBLE);
        } else {
            // Hiding it here keeps an old struck price from showing for an item that has none.
            originPrice.setVisibility(GONE);
        }
    }
}
