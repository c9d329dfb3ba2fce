package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.weidian.wdimage.imagelib.view.WdImageView;

import unnamed.CommonUtils;
import unnamed.ShopPriceUtil;

/**
 * Shows one commodity inside a feed card: its main picture or a placeholder, its name, the first
 * promotion tag, the plain or point price, an installment badge, and a "go to item" button.
 * initView inflates the layout and caches the child views. bindData fills them from a
 * FollowCommodityBean, and uses BaseFeedContent only to word the button. setToItemClickListener
 * attaches a caller's listener to the button layout, and initView must have run first, which every
 * constructor does.
 */
public class FeedItemInfoView extends RelativeLayout{
    private TextView priceText;
    private TextView originPriceText;
    private TextView itemNamePriceText;
    private TextView instalmentsText;
    private TextView tagText;
    private WdImageView image;
    private TextView toItemText;
    private View toItemLayout;

    public FeedItemInfoView(Context context) {
        super(context);
        initView();
    }

    public FeedItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedItemInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_item_feed_to_item_layout, this);
        priceText = (TextView) findViewById(R.id.item_price);
        originPriceText = (TextView) findViewById(R.id.origin_price);
        itemNamePriceText = (TextView) findViewById(R.id.item_name_price);
        image = (WdImageView) findViewById(R.id.item_img);
        instalmentsText = (TextView) findViewById(R.id.instalments_tv);
        tagText = (TextView) findViewById(R.id.item_tag);
        toItemText = (TextView) findViewById(R.id.to_item_tv);
        toItemLayout = (View) findViewById(R.id.to_item_layout);
    }

    public void setToItemClickListener(OnClickListener listener) {
        toItemLayout.setOnClickListener(listener);
    }

    /**
     * Both arguments are dereferenced without checks, so neither may be null.
     */
    public void bindData(FollowCommodityBean bean, BaseFeedContent baseFeedContent) {
        if (!TextUtils.isEmpty(bean.itemMainPic)) {
            image.showImgWithUri(bean.itemMainPic);
        } else {
            image.showImgWithResId(R.drawable.wdb_follow_default_place_holder);
        }
        if (!TextUtils.isEmpty(bean.itemName)) {
            // Newlines are removed so the name stays on its lines. An empty name leaves the
            // previous text in place.
            itemNamePriceText.setText(bean.itemName.replace("\n", ""));
        }
        if (CommonUtils.isCollectionEmpty(bean.getPromotionList())) {
            tagText.setVisibility(View.GONE);
        } else {
            // Only the first promotion tag is used. A null tag or an empty description hides the
            // tag view.
            FollowCommodityBean.PromotionTag promotionTag = bean.getPromotionList().get(0);
            if (promotionTag != null && !CommonUtils.isStringEmpty(promotionTag.getDesc())) {
                tagText.setText(promotionTag.getDesc());
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }
        if (baseFeedContent.hasMultipleItem()) {
            // The size of baseFeedContent's item id list is the only argument to the string
            // resource's format.
            toItemText.setText(String.format(getResources().getString(R.string.wdb_follow_all_item_text), baseFeedContent.getItemIds().size()));
        } else {
            // A single item gets the fixed "去逛逛" text instead of a count.
            toItemText.setText("去逛逛");
        }
        // All price display, both plain and point-priced, goes to ShopPriceUtil along with the
        // currency string and the point-price flag.
        ShopPriceUtil.setPointPrice(priceText, originPriceText,bean.getItemPriceFormat(),bean.getItemOriginalPriceFormat(),bean.getPointPriceFormat(),bean.getGoodsPoint(),getResources().getString(R.string.wdb_follow_rmb),bean.checkIsPointPrice());
        instalmentsText.setVisibility(bean.isSupportInstallment() ?  View.VISIBLE : View.GONE);
    }
}
