/*
 * Lists search results for items that can be attached to a feed post and, on the page of type
 * 1003, lets the user tick up to three of them. Ticks live in checkedList, the list the caller
 * passes in, and matching is done by item id. Each tap goes through changeItemStatus, which
 * updates checkedList, tells the onItemSelectedListener and decides whether the tick is shown.
 * removeById lets the caller untick an item from outside and refreshes the rows.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowSearchItemDO;
import com.jalnelix.android.wdb.follow.viewHoder.SelectItemsViewHolder;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中要发feed的商品
 */

public class SelectItemsResultAdapter  extends BaseQuickAdapter<FollowSearchItemDO> {

    private Context context;
    private int pageType;
    /**
     * Scratch list of checked ids, rebuilt by every containsItem call so that indexOf can match by
     * id.
     */
    ArrayList<String> idString = new ArrayList<>();
    private static final int MAX_ITEM_NUM = 3;
    /**
     * Holds the caller's list, so the caller sees each change made here; getCheckedList returns
     * the same list.
     */
    private ArrayList<FollowSearchItemDO> checkedList;
    private onItemSelectedListener listener;
    /**
     * pageType 1003 is the only value that shows ticks and makes rows tappable.
     */
    public SelectItemsResultAdapter(Context context,int _pageType) {
        this.context = context;
        pageType = _pageType;
    }
    /**
     * Appends items rather than replacing them; a null checkedList keeps the list set earlier.
     */
    public void setShops(List<FollowSearchItemDO> items,ArrayList<FollowSearchItemDO> checkedList) {
        if(checkedList!=null)
            this.checkedList=checkedList;
        if (items != null) {
            addData(items);
        }
    }

    public void reset() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the position as the id, so ids are not stable across data changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder VH=new SelectItemsViewHolder(getItemView(R.layout.wdb_follow_select_items_item,parent)) ;
        return VH ;
    }

    @Override protected void convert(BaseViewHolder helper, final FollowSearchItemDO itemInfo, int position) {
        if (helper instanceof SelectItemsViewHolder && itemInfo!=null) {
            final SelectItemsViewHolder holder= (SelectItemsViewHolder) helper;

            holder.itemName.setText(itemInfo.getItemName());
            holder.itemPrice. setText(context.getResources().getString(R.string.wdb_follow_rmb)+itemInfo.getItemPriceFormat());
            holder.itemImg.load(itemInfo.getItemMainPic());

            // The tick is redrawn on every bind, so a recycled row never keeps a stale tick.
            if(pageType==1003&&containsItem(itemInfo)!=-1) {

                holder.itemChecked.setVisibility(View.VISIBLE);
            }
            else {
                holder.itemChecked.setVisibility(View.INVISIBLE);
            }
            if(pageType==1003)
            {


                holder.touchArea.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {



                        // True only when the item was just added; a removal or a refusal hides the
                        // tick.
                        if(changeItemStatus(itemInfo)) {
                            holder.itemChecked.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.itemChecked.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

        }



    }
    /**
     * Toggles an item: if it is checked, it is removed and the listener gets isDelete true;
     * otherwise it is added while fewer than 3 are checked. With 3 already checked, a toast warns
     * and nothing changes. Nothing happens while checkedList is null. The listener must be set
     * before the first tap.
     */
    private boolean changeItemStatus(FollowSearchItemDO item)
    {

        if(checkedList!=null) {
            if(containsItem(item)!=-1) {
                removeItem(item);
                listener.changeStatus(true,item);
            }
            else {
                //只能选3个
                if(checkedList.size()<MAX_ITEM_NUM){
                    checkedList.add(item);
                    listener.changeStatus(false,item);
                    return true;
                }
                else {
                    ToastManager.appDefaultToast(context, R.string.wdb_follow_select_items_warnning);
                }
            }
        }

        return false;
    }
    public ArrayList<FollowSearchItemDO> getCheckedList()
    {
        return checkedList;
    }

    public void setOnItemSelectedListener(onItemSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface onItemSelectedListener{

        void changeStatus( boolean isDelete ,FollowSearchItemDO itemDO);
    }
    /**
     * Returns the index in checkedList of the first entry whose itemId equals this item's, or -1
     * when none matches or checkedList is null.
     */
    private int containsItem(FollowSearchItemDO item)
    {
        idString.clear();
        if(checkedList==null)
        {
            return -1;
        }
        for(FollowSearchItemDO temp:checkedList)
        {
            idString.add(temp.getItemId());
        }
        return idString.indexOf(item.getItemId());
    }
    /**
     * Removes the first checked entry with this id, stopping at once because the list was changed
     * during the loop, then rebinds so that row's tick goes away.
     */
    public void removeById(String itemId)
    {
        if(TextUtils.isEmpty(itemId)||checkedList==null||checkedList.size()==0)
        {
            return;
        }
        for (FollowSearchItemDO bean:checkedList) {
            if(bean.getItemId().equals(itemId))
            {
                checkedList.remove(bean);
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Removes by index found through the id, so an equal-id entry is removed even if it is a
     * different object.
     */
    private void removeItem(FollowSearchItemDO item)
    {
        int index = containsItem(item);
        if(index!=-1)
        {
            checkedList.remove(index);
        }
    }

}
