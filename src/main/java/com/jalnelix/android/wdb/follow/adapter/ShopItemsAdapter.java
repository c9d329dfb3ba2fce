/*
 * Shows a shop's items in a list, each with a square image, a name and a price. Callers build up
 * the rows with appendData and empty them with clear. Each call rebinds the whole list.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedBaseItem;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;

public class ShopItemsAdapter extends BaseQuickAdapter<FeedBaseItem> {


    private int mImageSize;


    public ShopItemsAdapter(Context context) {
        mContext = context;
        // 60dp converted to pixels for this context's screen density.
        mImageSize = AppUtil.DensityUtil.dip2px(context, 60f);
    }
    
    /**
     * Notifies even when data is null, which rebinds the rows unchanged.
     */
    public void appendData(List<FeedBaseItem> data){
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override public FeedBaseItem getItem(int positon) {
        // Returns null instead of throwing for a position outside the data.
        return (mData != null && positon >= 0 && positon < mData.size()) ? mData.get(positon) : null;
    }

    /**
     * Uses the position as the id, so ids shift when rows change.
     */
    public long getItemId(int positon) {
        return positon;
    }

    @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new Holder(getItemView(R.layout.wdb_follow_items_item, parent));
    }

    @Override protected void convert(BaseViewHolder helper, FeedBaseItem item, int position) {
        ((Holder)helper).setData(item);
    }

    private static class Holder extends BaseViewHolder {

        WdImageView itemImage;
        TextView itemName;
        TextView itemPrice;

        public Holder(View convertView) {
            super(convertView);
            itemImage = (WdImageView) convertView.findViewById(R.id.item_image);
            itemName = (TextView) convertView.findViewById(R.id.item_name);
            itemPrice = (TextView) convertView.findViewById(R.id.item_price);
        }

        /**
         * Loads the main picture at a 1:1 ratio and fills in the name and price.
         */
        public void setData(FeedBaseItem item) {
            itemImage.setAspectRatio(1.0f);
            itemImage.load(item.itemMainPic);

            itemName.setText(item.itemName);
            itemPrice.setText("\u00a5" + NumberParser.parseDivision(item.itemPrice, 100.0));
        }
    }
}
