/*
 * Shows followed products as rows with a square image, a name and a price. appendData drops
 * products that are down, deleted or prevented, adds the rest to mData and refreshes the view, and
 * clear empties the list. A single Holder type binds every row.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowProductInfo;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;

public class CollectGoodsItemsAdapter extends BaseQuickAdapter<FollowProductInfo> {

    private Context mContext;
    private int mImageSize;

    public CollectGoodsItemsAdapter(Context context) {
        mContext = context;
        // Sixty dp converted to pixels for the current screen density.
        mImageSize = AppUtil.DensityUtil.dip2px(context,60.0F);
    }

    /**
     * Refreshes the view even when data is null, in which case nothing is added.
     */
    public void appendData(List<FollowProductInfo> data) {
        if (data != null) {
            mData.addAll(filterData(data));
        }
        notifyDataSetChanged();
    }

    /**
     * Removes unwanted products from the caller's list in place and returns that same list. After
     * a removal the index steps back, so the element that slid into slot i is checked too. For
     * [down, ok], removing index 0 shifts ok to 0, i drops to -1, and the next pass checks ok at
     * 0.
     */
    private List<FollowProductInfo> filterData(List<FollowProductInfo> data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        for (int i = 0; i < data.size(); i++) {
            FollowProductInfo info = data.get(i);
            if (info.isDown() || info.isItemDelete() || info.isPrevent()) {
                data.remove(info);
                i--;
            }
        }
        return data;
    }

    /**
     * 清除数据
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public FollowProductInfo getItem(int positon) {
        // Out-of-range positions or null data give null instead of throwing.
        return (mData != null && positon >= 0 && positon < mData.size()) ? mData.get(positon) :
                null;
    }

    @Override
    public long getItemId(int positon) {
        // Position serves as the id, so ids follow row positions rather than products when data
        // shifts.
        return positon;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new Holder(getItemView(R.layout.wdb_follow_items_item,parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowProductInfo item, int position) {
        ((Holder) helper).setData(item);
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

        public void setData(FollowProductInfo item) {
            // An aspect ratio of 1.0 keeps the image square.
            itemImage.setAspectRatio(1.0F);
            itemImage.load(item.itemMainPic);
            itemName.setText(item.itemName);
            // Passes the stored price and 100.0 to NumberParser.parseDivision and shows the result
            // after a yuan sign.
            itemPrice.setText("¥"+ NumberParser.parseDivision(item.itemPrice,100.0));
        }
    }
}
