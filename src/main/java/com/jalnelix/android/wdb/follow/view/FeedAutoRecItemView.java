/*
 * Displays one auto-recommended item row: the item's image, name and price, followed by a content
 * text and the creator's avatar and nickname. setData stores the bean in itemBean and then runs
 * bindItem and bindCreator, which both read that shared field, so neither may run before a
 * non-null bean is stored. The isFirst and isLast flags control the top spacer and bottom divider,
 * so rows in a list have no gap above the first and no line after the last.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedAutoRecShopContent;

import unnamed.CommonUtils;
import unnamed.ShopPriceUtil;

public class FeedAutoRecItemView extends RelativeLayout {

    /**
     * Holds the last non-null bean passed to setData; bindItem and bindCreator read it instead of
     * taking a parameter.
     */
    FeedAutoRecShopContent.FollowAutoRecItemBean itemBean;

    private Space topSpace;
    private WDImageView itemImg;
    private TextView nameView;
    private LinearLayout priceLayout;
    private TextView priceView;
    private TextView originalPriceView;

    private TextView contentView;

    private WDImageView userIcon;
    private TextView userNameView;

    private View dividerLine;

    public FeedAutoRecItemView(Context context) {
        super(context);
        initViews();
    }

    public FeedAutoRecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedAutoRecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_auto_rec_item_layout, this);
        topSpace = findViewById(R.id.space_top);
        itemImg = findViewById(R.id.item_img);
        nameView = findViewById(R.id.item_name);
        priceLayout = findViewById(R.id.price_layout);
        priceView = findViewById(R.id.wdb_price);
        originalPriceView = findViewById(R.id.wdb_original_price);

        contentView = findViewById(R.id.content);

        userIcon = findViewById(R.id.user_icon);
        userNameView = findViewById(R.id.user_name);

        dividerLine = findViewById(R.id.divide_line);
    }

    public void setData(FeedAutoRecShopContent.FollowAutoRecItemBean data, boolean isFirst, boolean isLast) {
        // The spacing flags are applied before the null check, so even a row without data gets
        // correct separators; of three rows, only the first hides its top space and only the last
        // hides its divider.
        topSpace.setVisibility(isFirst ? GONE : VISIBLE);
        dividerLine.setVisibility(isLast ? GONE : VISIBLE);

        // With null data, the text and images from the previous bind remain.
        if (data == null) {
            return;
        }
        itemBean = data;
        bindItem();

        bindCreator();
    }

    private void bindItem() {
        // A missing base item blanks the image, name and prices so a reused row shows nothing from
        // before; setData still binds the content and creator afterwards.
        if (CommonUtils.isNull(itemBean.getBaseItem())) {
            itemImg.clear();
            nameView.setText("");
            priceView.setText("");
            originalPriceView.setText("");
            return;
        }
        itemImg.load(itemBean.getBaseItem().getImgUrl());
        nameView.setText(itemBean.getBaseItem().itemName);
        // No point price is given (null, 0, false), so only the regular and original prices are
        // passed.
        ShopPriceUtil.setPointPrice(priceView, originalPriceView, itemBean.getBaseItem().getItemPriceFormat(), itemBean.getBaseItem().getItemOriginalPriceFormat(), null, 0, getContext().getString(R.string.wdb_follow_rmb), false);
    }

    private void bindCreator() {
        // Content is set before the creator check, so it shows even when the creator is missing.
        contentView.setText(itemBean.getContent());
        if (itemBean.getCreator() == null) {
            userIcon.clear();
            userNameView.setText("");
            return;
        }
        userIcon.load(itemBean.getCreator().getUserHeadUrl());
        userNameView.setText(itemBean.getCreator().getUserNickName());
    }
}
