/*
 * Binds a mixed list of shop activities for choosing. Each bean's type field picks one of three
 * view holders, for discount, full-cut reduce or group-buy rows, and convert casts the bean to the
 * matching item class and passes it to that holder's setData. In click mode, group-buy rows with
 * status 2 can be toggled: a toggle flips the bean's choosed flag in place and notifies the
 * OnGroupCheckedListener, and checkEnable and getGroupActivity later read those same flags from
 * mData. setChoosedList supplies items to mark as chosen at bind time, matched by itemId. Click
 * mode and the listener reach holders only when the holders are created.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.content.Context;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseActivityBean;
import com.jalnelix.android.wdb.follow.model.DiscountActivityBean;
import com.jalnelix.android.wdb.follow.model.GroupActivityBean;
import com.jalnelix.android.wdb.follow.model.ReduceActivityBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseActivityAdapter extends BaseQuickAdapter<BaseActivityBean> {

    /**
     * Passed into each holder at construction, so a later change affects only holders created
     * afterwards; set it before the list is first laid out.
     */
    private boolean clickMode = true;
    /**
     * Reused result buffer for getGroupActivity: it is cleared and refilled on each call, so every
     * call returns this same instance.
     */
    private List<BaseActivityBean> list = new ArrayList<>();
    /**
     * Handed only to group-buy holders when they are created, so a listener set after rows exist
     * does not reach those rows.
     */
    private OnGroupCheckedListener mListener;
    /**
     * Items to show as already chosen. checkChoosed removes each entry as it matches, so binding
     * consumes this list, and the removals also change the list the caller passed in.
     */
    private List<BaseActivityBean> choosedList;

    /**
     * Collects the group-buy items whose choosed flag is set, in adapter order. Every element of
     * mData is cast to GroupActivityItem, so this is valid only when the list holds group-buy
     * items alone. A null or empty mData yields an empty list.
     */
    public List<BaseActivityBean> getGroupActivity(){
        list.clear();
        if (mData != null && mData.size()>0){
            for (BaseActivityBean bean : mData) {
                GroupActivityBean.GroupActivityItem item = (GroupActivityBean.GroupActivityItem) bean;
                if (item.choosed){
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Stops at the first chosen item and returns true; null or empty data, or data with nothing
     * chosen, gives false. Like getGroupActivity, it casts every element to the group-buy item
     * class.
     */
    public boolean checkEnable(){
        if (mData != null) {
            for (BaseActivityBean bean : mData) {
                GroupActivityBean.GroupActivityItem item = (GroupActivityBean.GroupActivityItem) bean;
                if (item.choosed) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnGroupCheckedListener(OnGroupCheckedListener listener){
        mListener = listener;
    }

    public void setClickMode(boolean mode){
        clickMode = mode;
    }

    public void setChoosedList(List<BaseActivityBean> list){
        choosedList = list;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // 0: discount, 1: full-cut reduce, otherwise: group buying
        if (viewType == 0) {
            // Each holder gets the current clickMode; only the group-buy holder also receives
            // mListener.
            viewHolder = new ActivityDiscountVH(getItemView(R.layout.wdb_follow_activity_discount_itemview, parent), mContext,clickMode);
        } else if (viewType == 1) {
            viewHolder = new ActivityReduceVH(getItemView(R.layout.wdb_follow_activity_reduce_itemview, parent), mContext,clickMode);
        } else {
            viewHolder = new ActivityGroupVH(getItemView(R.layout.wdb_follow_activity_group_itemview, parent), mContext,clickMode,mListener);
        }
        return viewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseActivityBean item, int position) {
        // Dispatch follows the holder class made in onCreateDefViewHolder, so a bean's type value
        // and its runtime class must agree or the cast throws.
        if (helper instanceof ActivityGroupVH) {
            ActivityGroupVH viewHolder = (ActivityGroupVH) helper;
            GroupActivityBean.GroupActivityItem groupActivityItem = (GroupActivityBean.GroupActivityItem) item;
            // Applies any preselection from choosedList before binding, so the checkbox shows it
            // on first display.
            groupActivityItem = checkChoosed(groupActivityItem);
            viewHolder.setData(groupActivityItem);
        } else if(helper instanceof ActivityDiscountVH){
            ActivityDiscountVH activityDiscountVH = (ActivityDiscountVH) helper;
            DiscountActivityBean.DiscountActivityItem discountActivityBean = (DiscountActivityBean.DiscountActivityItem) item;
            activityDiscountVH.setData(discountActivityBean);
        }else{
            ActivityReduceVH activityReduceVH = (ActivityReduceVH) helper;
            ReduceActivityBean.ReduceActivityItem reduceActivityBean = (ReduceActivityBean.ReduceActivityItem) item;
            activityReduceVH.setData(reduceActivityBean);
        }
    }

    /**
     * Searches choosedList for an entry with the same itemId. On a match it sets choosed on the
     * given item and removes that entry, returning at once so the for-each iterator is not
     * advanced after the list changed. For example, with choosedList [A(id 5)] and a bound item
     * with id 5, the item becomes chosen and choosedList becomes empty, so later binds skip the
     * loop. The same object is returned, not a copy.
     */
    private GroupActivityBean.GroupActivityItem checkChoosed(GroupActivityBean.GroupActivityItem item) {
        GroupActivityBean.GroupActivityItem newItem = item;
        if (choosedList == null || choosedList.size() == 0) {
            return newItem;
        }
        for (BaseActivityBean choosed:choosedList){
            if (choosed instanceof GroupActivityBean.GroupActivityItem){
                GroupActivityBean.GroupActivityItem choosedItem = (GroupActivityBean.GroupActivityItem) choosed;
                if (choosedItem.itemId.equals(newItem.itemId)){
                    choosedList.remove(choosed);
                    newItem.choosed = true;
                    return newItem;
                }
            }
        }
        return newItem;

    }

    /**
     * The bean's own type value, which onCreateDefViewHolder uses to pick the layout.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).type;
    }

    public static class ActivityReduceVH extends BaseViewHolder{

        private Context mContext;
        private TextView title;
        private TextView subTitle;
        private TextView status;
        private TextView content;
        private View cover;
        private View touch;
        private boolean clickMode;

        public ActivityReduceVH(View itemView, Context context,boolean mode) {
            super(itemView);
            mContext = context;
            touch = itemView;
            clickMode = mode;
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            status = (TextView) itemView.findViewById(R.id.status);
            content = (TextView) itemView.findViewById(R.id.content);
            cover = itemView.findViewById(R.id.cover);
        }

        /**
         * Leaves the row as it was when the bean or its fullCutInfo is null.
         */
        public void setData(ReduceActivityBean.ReduceActivityItem bean){
            if (bean == null || bean.fullCutInfo == null) {
                return;
            }
            title.setText(bean.fullCutInfo.getActivityTitle());
            subTitle.setText(bean.fullCutInfo.title);
            status.setText(bean.fullCutInfo.getActivityState());
            if (bean.detail != null && bean.detail.size() > 0) {
                content.setText(bean.getReduceResult());
            }
            // Status 2 keeps the row in normal style, with a red title for fullCutInfo type 1 and
            // a yellow one for any other type. Every other status greys the title, shows the cover
            // and clears the row's click listener.
            if (bean.fullCutInfo.status == 2 ) {
                title.setTextColor(bean.fullCutInfo.type == 1 ? mContext.getResources().getColor(R.color.wdb_follow_red00) : mContext.getResources().getColor(R.color.wdb_follow_yellow2));
                cover.setVisibility(View.GONE);
                status.setEnabled(true);
            }else{
                title.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray30));
                cover.setVisibility(View.VISIBLE);
                touch.setOnClickListener(null);
                status.setEnabled(false);
            }
        }
    }

    public static class ActivityDiscountVH extends BaseViewHolder{


        private WdImageView[] imgs = new WdImageView[3];
        private int[] imgIds = new int[3];
        private Context mContext;
        private TextView title;
        private TextView subTitle;
        private TextView status;
        private View touch;
        private View cover;
        private boolean clickMode;

        /**
         * The three image views are looked up through the ids stored in imgIds, so imgs[i] is
         * layout slot i.
         */
        public ActivityDiscountVH(View itemView, Context context,boolean mode) {
            super(itemView);
            mContext = context;
            touch = itemView;
            clickMode = mode;
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            status = (TextView) itemView.findViewById(R.id.status);
            imgIds[0] = R.id.img_01;
            imgIds[1]  = R.id.img_02;
            imgIds[2] = R.id.img_03;
            imgs[0] = (WdImageView) itemView.findViewById(imgIds[0]);
            imgs[1] = (WdImageView) itemView.findViewById(imgIds[1]);
            imgs[2] = (WdImageView) itemView.findViewById(imgIds[2]);
            cover = itemView.findViewById(R.id.cover);
        }

        public void setData(DiscountActivityBean.DiscountActivityItem bean){

            if (bean == null) {
                return;
            }
            title.setText(bean.activity_name);
            subTitle.setText(bean.items_cnt+"件商品");
            status.setText(bean.getActivityState());

            if (bean.items != null ) {
                int size = bean.items.size();
                // Fills up to three image slots: slot i loads the i-th item image if one exists
                // and is hidden otherwise. With 2 items, slots 0 and 1 load and slot 2 is GONE;
                // with 5 items, only the first three appear. When items is null, the slots keep
                // their previous visibility.
                for (int i = 0; i < 3; i++) {
                    if (i <= size - 1) {
                        imgs[i].setVisibility(View.VISIBLE);
                        imgs[i].load(bean.items.get(i).img);
                    } else {
                        imgs[i].setVisibility(View.GONE);
                    }
                }
            }
            // Only status 2 leaves the row uncovered and the status label enabled; otherwise the
            // cover overlays the row and its click listener is removed.
            if (bean.activity_status == 2 ) {
                cover.setVisibility(View.GONE);
                status.setEnabled(true);
            }else{
                cover.setVisibility(View.VISIBLE);
                touch.setOnClickListener(null);
                status.setEnabled(false);
            }
        }

    }

    public static class ActivityGroupVH extends BaseViewHolder {

        private Context mContext;
        private TextView title;
        private TextView groupNum;
        private TextView price;
        private TextView originPrice;
        private WdImageView groupImg;
        private AppCompatCheckBox checkBox;
        private ImageView groupStatus;
        private View touch;
        private boolean clickMode;
        private OnGroupCheckedListener listener;

        public ActivityGroupVH(View itemView, Context context,boolean mode,OnGroupCheckedListener listener) {
            super(itemView);
            mContext = context;
            touch = itemView;
            clickMode = mode;
            this.listener = listener;
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            groupImg = (WdImageView) itemView.findViewById(R.id.group_img);
            groupStatus = (ImageView) itemView.findViewById(R.id.group_status);
            title = (TextView) itemView.findViewById(R.id.title);
            groupNum = (TextView) itemView.findViewById(R.id.group_num);
            price = (TextView) itemView.findViewById(R.id.price);
            originPrice = (TextView) itemView.findViewById(R.id.origin_price);
        }

        public void setData(GroupActivityBean.GroupActivityItem data) {
            if (data == null) {
                return;
            }
            title.setText(data.itemName);
            groupNum.setText(data.maxJoinCount + "人团");
            groupImg.load(data.itemMainPic);
            // The label 拼团价: is four characters, so span 0..4 gets the small price style and
            // 4..end the big one. For example, price text 9.90 makes the string 8 long, and the
            // big span covers 4..8.
            SpannableString dateStr = new SpannableString("拼团价:"+data.getItemPromotionPrice());
            dateStr.setSpan(new TextAppearanceSpan(mContext,R.style.wdb_follow_PriceStyleSmall),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateStr.setSpan(new TextAppearanceSpan(mContext,R.style.wdb_follow_PriceStyleBig),4,dateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setText(dateStr, TextView.BufferType.SPANNABLE);
            originPrice.setText(data.getItemOriginPrice());
            // setPaintFlags replaces all paint flags with strike-through alone, which is why
            // anti-aliasing is switched back on in the next line.
            originPrice.setPaintFlags(Paint. STRIKE_THRU_TEXT_FLAG);
            originPrice.getPaint().setAntiAlias(true);

            // A status 2 row is selectable only in click mode. The click listener is set again on
            // each bind because holders are recycled and an earlier bind may have cleared it.
            if (data.status == 2) {
                if(clickMode){
                    touch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the flag on the bean itself, the same object that
                            // getGroupActivity and checkEnable read, then mirrors it on the
                            // checkbox before notifying.
                            data.choosed = !data.choosed;
                            checkBox.setChecked(data.choosed);
                            if (listener != null){
                                listener.onCheckedChange();
                            }
                        }
                    });
                    // Set from the flag on every bind so a recycled row does not keep the previous
                    // item's check state.
                    checkBox.setChecked(data.choosed);
                    checkBox.setVisibility(View.VISIBLE);
                }else{
                    touch.setOnClickListener(null);
                    checkBox.setVisibility(View.GONE);
                }
                price.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_red00));
                title.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray00));
                groupNum.setEnabled(true);
                groupStatus.setVisibility(View.GONE);
            } else {
                // Other statuses show an unchecked checkbox and grey text with no click listener,
                // so the item cannot be toggled from this row.
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                title.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray30));
                price.setTextColor(mContext.getResources().getColor(R.color.wdb_follow_gray30));
                groupNum.setEnabled(false);
                groupStatus.setVisibility(View.VISIBLE);
                touch.setOnClickListener(null);
            }
        }
    }

    
    /**
     * Called after a group-buy row toggles its choosed flag. It carries no arguments, so the
     * receiver reads the new state through checkEnable or getGroupActivity.
     */
    public interface OnGroupCheckedListener{
        
        void onCheckedChange();
    }
}
