/*
 * Binds a product card in the recommendation feed and opens the product detail on tap. The card
 * shows a cover image with a bounded aspect ratio, a title that may start with a shop flag image,
 * a styled price and a sales count. bind fills the views from the feed's product item and installs
 * the click handler. A click reports a tracking event and then routes to the goods detail;
 * setFeedId must be called beforehand for the feedId tracking value to be set.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.text.span.WDBImageSpan;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.model.rec.RecFeedItem;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;

import java.util.Map;

public class GoodsCardHolder extends RecFeedHolder {
    private WdImageView coverImage;
    private TextView titleText;
    private TextView priceText;
    private TextView soldoutText;

    /**
     * Product bound last. bind returns without touching the views when the feed or its product is
     * missing, so a recycled holder keeps the previous product.
     */
    private FollowCommodityBean item;
    /**
     * Created on first use and reused by later binds of this holder.
     */
    private WDBImageSpan shopFlagSpan;
    private String feedId;

    public GoodsCardHolder(View itemView) {
        super(itemView);
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public void initViews(View itemView) {
        coverImage = itemView.findViewById(R.id.rec_image);
        titleText = itemView.findViewById(R.id.rec_title);
        priceText = itemView.findViewById(R.id.rec_price);
        soldoutText = itemView.findViewById(R.id.rec_soldout);
    }

    @Override
    public void bind(int position, View convertView, ViewGroup parent, RecFeedItem item, CardActionListener listener) {
        // The base bind runs first; bindTitle later reads the shop flag URL from itemData rather
        // than from item.
        super.bind(position, convertView, parent, item, listener);
        if (item == null || item.feed == null || item.feed.item == null) {
            return;
        }
        this.item = item.feed.item;
        refreshViews();
        bindClick();
    }

    private void refreshViews() {
        loadCover(item.itemMainPic);
        bindTitle();
        bindPrice();
        bindSoldout();
    }

    private void bindTitle() {
        SpannableStringBuilder titleTextBuilder = new SpannableStringBuilder();
        // The flag is shown as an image span over the first character of a two-character
        // placeholder, so the span covers index 0 to 1 and the space separates it from the product
        // name.
        if (!TextUtils.isEmpty(itemData.feed.shopFlagUrl)) {
            if (shopFlagSpan == null) {
                shopFlagSpan = WDBImageSpan.with(titleText)
                        .setVerticalAlignment(1)
                        .build();
            }
            shopFlagSpan.load(Uri.parse(itemData.feed.shopFlagUrl));
            titleTextBuilder.append("图 ");
            titleTextBuilder.setSpan(shopFlagSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleTextBuilder.append(item.itemName);
        titleText.setText(titleTextBuilder);
        // install is called only after setText, and only when a flag URL is present and the span
        // exists.
        if (!TextUtils.isEmpty(itemData.feed.shopFlagUrl) && shopFlagSpan != null) {
            shopFlagSpan.install();
        }
    }

    private void bindPrice() {
        SpannableStringBuilder priceTextBuilder = new SpannableStringBuilder();
        // For a formatted price of "12.50" the text is "¥12.50" (length 6). The symbol at 0-1 gets
        // 12dp, the whole range 0-6 gets the price color, and 1-6 gets 16dp bold; the true flag
        // makes the sizes dp.
        priceTextBuilder.append("¥");
        priceTextBuilder.append(item.getItemPriceFormat());
        priceTextBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTextBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F2263F")), 0, item.getItemPriceFormat().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTextBuilder.setSpan(new AbsoluteSizeSpan(16, true), 1, item.getItemPriceFormat().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTextBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, item.getItemPriceFormat().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AppUtil.setTypeface(Typeface.BOLD, priceText);
        priceText.setText(priceTextBuilder);
    }

    private void bindSoldout() {
        // The sales line appears only above 10: a count of 10 hides it, while 11 shows it
        // formatted by CommonUtils.formatCount.
        if (item.getItemSoldout() > 10) {
            soldoutText.setText(String.format("销量%s", CommonUtils.formatCount(item.getItemSoldout())));
            soldoutText.setVisibility(View.VISIBLE);
        } else {
            soldoutText.setVisibility(View.GONE);
        }
    }

    private void bindClick() {
        itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        // A click with no product or an empty item id does nothing.
        if (item == null || TextUtils.isEmpty(item.itemId)) {
            return;
        }
        // The tracking map carries ids and attribution values; the route map below passes the item
        // id as product_id.
        Map<String, Object> utMap = new NullMap<>(3);
        utMap.put("feedId", feedId);
        utMap.put("adsk", item.adsk);
        utMap.put("spoor", item.spoor);
        utMap.put("itemId", item.itemId);
        utMap.put("shopId", item.sellerId);
        utMap.put("feedType", 506);
        WDUT.trackClickEvent("itemCard", utMap);
        Map<String, Object> params = new NullMap<>(3);
        params.put("product_id", item.itemId);
        params.put("adsk", item.adsk);
        params.put("spoor", item.spoor);
        WDBRoute.goodsDetail(v.getContext(), params);
    }

    private void loadCover(String url) {
        float ratio = 1.0f;
        if (!TextUtils.isEmpty(url)) {
            // The ratio is taken from the image path first. Only when that gives exactly 1 are the
            // w and h query parameters tried; for example, w=600 and h=800 give 0.75.
            ratio = WdImageUrl.from(url).getRatioInPath(1.0f);
            if (ratio == 1.0f) {
                Uri parsedUri = Uri.parse(url);
                try {
                    String w = parsedUri.getQueryParameter("w");
                    String h = parsedUri.getQueryParameter("h");
                    if (w != null && h != null) {
                        float fW = Float.valueOf(w);
                        ratio = fW / Float.valueOf(h);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setCoverRatio(ratio);
                coverImage.load(url);
            } else {
                setCoverRatio(ratio);
                coverImage.load(url);
            }
        } else {
            setCoverRatio(ratio);
            // An empty URL still resets the ratio to 1 and loads an empty string in place of any
            // earlier URL.
            coverImage.load("");
        }
    }

    private void setCoverRatio(float ratio) {
        // Keeps the cover between 0.75 and 1: a ratio of 1.5 becomes 1, and 0.5 becomes 0.75.
        if (ratio > 1f) {
            ratio = 1f;
        } else if (ratio < 0.75f) {
            ratio = 0.75f;
        }
        coverImage.setAspectRatio(ratio);
    }
}
