/*
 * Displays one commodity tile (image, name, price pair and a promotion label) and opens the goods
 * detail page when tapped. bindItem is the feed path: it also reads the wrapper's frontType to
 * choose which promotion views show, and it installs a click listener that logs an event before
 * routing. setData renders the same fields without a wrapper or a click listener, using the same
 * label layout as the update-discount branch. Both bind methods skip empty image URLs and names,
 * leaving what the view showed before.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.DiscountAndUpdateFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ShopPriceUtil;
import unnamed.UtParamsBuilder2;

/**
 * desc: Feed关注 商品View
 */
public class FeedAttCommodityView extends RelativeLayout {

    private WdImageView imgView;

    private TextView nameView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView proView;
    private TextView pointProView;

    public FeedAttCommodityView(Context context) {
        super(context);
        init(context);
    }

    public FeedAttCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wdb_follow_feed_att_item, this);
        imgView = (WdImageView) findViewById(R.id.item_img);
        priceView = findViewById(R.id.wdb_price);
        originalPriceView = findViewById(R.id.wdb_original_price);
        nameView = findViewById(R.id.item_name);
        proView = findViewById(R.id.item_pro);
        pointProView = findViewById(R.id.item_point_pro);
    }

    /**
     * A null bean returns before anything is touched, so the view keeps its previous content and
     * click listener; vap must be non-null because frontType is read before any check.
     */
    public void bindItem(final FollowCommodityBean bean, final DiscountAndUpdateFeedFlowBeanVap vap) {
        if (bean == null) {
            return;
        }
        int frontType = vap.frontType;
        // An empty URL skips the load, so the previously loaded image stays.
        if ((!TextUtils.isEmpty(bean.getImgUrl()))) {
            imgView.load(bean.getImgUrl());
        }

        if (!TextUtils.isEmpty(bean.itemName)) {
            // The name is trimmed and has its line breaks removed, e.g. "  Tea\nSet " becomes
            // "TeaSet".
            String name = bean.itemName.trim();
            name = name.replace("\n", "");
            nameView.setText(name);
        }

        // All price inputs go to ShopPriceUtil together with the flag from checkIsPointPrice and
        // the currency string from resources.
        ShopPriceUtil.setPointPrice(priceView,
                originalPriceView,
                bean.getItemPriceFormat(),
                bean.getItemOriginalPriceFormat(),
                bean.getPointPriceFormat(),
                bean.getGoodsPoint(),
                getContext().getString(R.string.wdb_follow_rmb),
                bean.checkIsPointPrice());

        // A new listener replaces the previous one on every bind, so a reused view always routes
        // to the current bean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is committed before navigation and is tagged with the wrapper
                // and the item id.
                WDUT.commitClickEvent("feedcard_pic_item", UtParamsBuilder2.buildUtParams(vap, bean.itemId));
                openGoodsDetail(bean);
            }
        });

        // frontType picks the promotion label. Group cards show maxJoinCount as text (12 becomes
        // "12"), time-discount cards show an empty label, update-discount feeds show an empty
        // label plus the point badge only for point-priced items, and any other type hides both.
        if (frontType == BaseFeedBean.FOLLOW_GROUP_CARD) {
            proView.setText(bean.maxJoinCount + "");
            proView.setVisibility(View.VISIBLE);
            pointProView.setVisibility(View.GONE);
        } else if (frontType == BaseFeedBean.FOLLOW_TIME_DIS_CARD) {
            proView.setText("");
            proView.setVisibility(View.VISIBLE);
            pointProView.setVisibility(View.GONE);
        } else if (frontType == BaseFeedBean.WEI_SHOP_UPDATE_DISCOUNT_FEED_TYPE) {
            proView.setText("");
            proView.setVisibility(View.VISIBLE);
            if (bean.checkIsPointPrice()) {
                pointProView.setVisibility(View.VISIBLE);
            } else {
                pointProView.setVisibility(View.GONE);
            }
        } else {
            proView.setVisibility(View.GONE);
            pointProView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds without a wrapper and sets no click listener, so a listener left by an earlier
     * bindItem call stays attached.
     */
    public void setData(FollowCommodityBean data) {
        if (data == null) {
            return;
        }
        if ((!TextUtils.isEmpty(data.getImgUrl()))) {
            imgView.load(data.getImgUrl());
        }

        if (!TextUtils.isEmpty(data.itemName)) {
            String name = data.itemName.trim();
            name = name.replace("\n", "");
            nameView.setText(name);
        }

        ShopPriceUtil.setPointPrice(priceView,
                originalPriceView,
                data.getItemPriceFormat(),
                data.getItemOriginalPriceFormat(),
                data.getPointPriceFormat(),
                data.getGoodsPoint(),
                getContext().getString(R.string.wdb_follow_rmb),
                data.checkIsPointPrice());

        proView.setText("");
        proView.setVisibility(View.VISIBLE);
        if (data.checkIsPointPrice()) {
            pointProView.setVisibility(View.VISIBLE);
        } else {
            pointProView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开商品详情页
     */
    private void openGoodsDetail(FollowCommodityBean commodity) {
        // The route parameters carry only the item id, under product_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", commodity.itemId);
        WDBRoute.goodsDetail(getContext(), params);
    }
}
