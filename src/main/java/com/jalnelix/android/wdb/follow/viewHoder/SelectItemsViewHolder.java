/*
 * Holds the views of one selectable item row, looked up once in the constructor and exposed as
 * public fields so other code can fill in the image, name, price and checked mark.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 选品viewholder
 */

public class SelectItemsViewHolder extends BaseViewHolder {

    public WdImageView itemImg;
    public TextView itemName;
    public TextView itemPrice;
    public ImageView itemChecked;
    /**
     * The child with id item_touch, kept separate from the row's root view.
     */
    public View touchArea;


    public SelectItemsViewHolder(View view) {
        super(view);
        touchArea = view.findViewById(R.id.item_touch);
        itemImg = (WdImageView) view.findViewById(R.id.item_img);
        itemName = (TextView) view.findViewById(R.id.item_name);
        itemPrice = (TextView) view.findViewById(R.id.item_price);
        itemChecked = (ImageView) view.findViewById(R.id.item_choosed);
    }

}
