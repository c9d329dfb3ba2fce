/*
 * Shows a list of selectable commodities, each row with a check mark. The adapter never changes
 * its own checked set on a tap. It reports the requested new state to an ItemSelectListener, and
 * the caller must then send back the updated selection through setCheckedItems for the mark to
 * change. Selecting can be blocked by the listener's canSelect. Unselecting cannot.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.ItemSelectListener;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.viewHoder.SelectItemsViewHolder;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的商品列表：点击勾选或取消，勾选状态由 setCheckedItems 给出
 */
public class FollowItemsAdapter extends BaseQuickAdapter<FollowCommodityBean> {
    /**
     * A private copy of the selection. Membership checks use contains, so they follow
     * FollowCommodityBean's equals.
     */
    private final List<FollowCommodityBean> checkedItems = new ArrayList<>();
    private ItemSelectListener itemSelectListener;

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public FollowCommodityBean getCommodity(int position) {
        return getItem(position);
    }

    /**
     * Replaces the selection with the given list, or clears it on null, then redraws every row so
     * the marks match.
     */
    public void setCheckedItems(List<FollowCommodityBean> items) {
        checkedItems.clear();
        if (items != null) {
            checkedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Copying into a new ArrayList lets a list of any FollowCommodityBean subtype fit the
     * adapter's element type.
     */
    public void setNewData2(List<? extends FollowCommodityBean> data) {
        setNewData(new ArrayList<FollowCommodityBean>(data));
    }

    public void addData2(List<? extends FollowCommodityBean> data) {
        addData(new ArrayList<FollowCommodityBean>(data));
    }

    public void clear() {
        setNewData(null);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SelectItemsViewHolder(getItemView(R.layout.wdb_follow_select_items_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowCommodityBean item, final int position) {
        SelectItemsViewHolder holder = (SelectItemsViewHolder) helper;
        holder.itemName.setText(item.getItemName());
        holder.itemPrice.setText(mContext.getString(R.string.wdb_follow_rmb) + item.getItemPriceFormat());
        holder.itemImg.load(item.getItemMainPic());
        // Captured at bind time, so a tap always asks to flip the state the row showed when it was
        // drawn.
        final boolean checked = checkedItems.contains(item);
        holder.itemChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without a listener. A tap that would select also needs canSelect
                // to return true, while a tap that unselects passes whenever a listener is set.
                if (itemSelectListener == null || (!checked && !itemSelectListener.canSelect())) {
                    return;
                }
                // Sends the desired state and the bind-time position. The row changes only after
                // setCheckedItems is called.
                itemSelectListener.onItemChecked(!checked, position);
            }
        });
    }
}
