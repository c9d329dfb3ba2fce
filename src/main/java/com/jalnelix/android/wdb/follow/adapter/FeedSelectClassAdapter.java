/*
 * Lists shop groups, each row showing the group name, a shop count with the suffix "家", a cover
 * image and a check mark. The cover is the first shop's logo, or a placeholder when the group has
 * no shops. The check mark shows only on the group whose id equals mOriginalClassifyId.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowShopCollectItemBean;
import com.jalnelix.android.wdb.follow.model.FollowShopGroup;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class FeedSelectClassAdapter extends BaseQuickAdapter<FollowShopGroup> {

    /**
     * Compared by equals with each group's id. If it is null, no row is marked.
     */
    public String mOriginalClassifyId;

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new Holder(getItemView(R.layout.wdb_follow_layout_select_category_item, parent));

    }

    @Override
    protected void convert(BaseViewHolder helper, FollowShopGroup item, int position) {
        if (item != null) {
            Holder holder = (Holder) helper;
            holder.mShopNameTv.setText(String.valueOf(item.getGroupName()));
            holder.mShopNumTv.setText(String.valueOf(item.getEleNum()) + "家");
            // The placeholder is used when the shop list is empty or the count is 0. Otherwise the
            // first shop is cast to FollowShopCollectItemBean to read its logo.
            if (item.getShops().isEmpty() || item.getEleNum() == 0) {
                holder.mShopHeaderImg.showImgWithResId(R.drawable.wdb_follow_default_place_holder);
            } else {
                holder.mShopHeaderImg.showImgWithUri(String.valueOf(((FollowShopCollectItemBean) item.getShops().get(0)).shopLogo));
            }
            // VISIBLE or GONE is set on every bind, so a recycled row never keeps an earlier row's
            // mark.
            if (item.getGroupId().equals(mOriginalClassifyId)) {
                holder.imgSelected.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelected.setVisibility(View.GONE);
            }
        }
    }

    public static final class Holder extends BaseViewHolder {
        public WdImageView mShopHeaderImg;
        private TextView mShopNameTv;
        private TextView mShopNumTv;
        private View imgSelected;
        public Holder(View itemView) {
            super(itemView);
            mShopHeaderImg = (WdImageView) itemView.findViewById(R.id.img_shop_photo);
            mShopNameTv = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mShopNumTv = (TextView) itemView.findViewById(R.id.tv_shop_num);
            imgSelected = itemView.findViewById(R.id.category_select);
        }
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setmOriginalClassifyId(String mOriginalClassifyId) {
        this.mOriginalClassifyId = mOriginalClassifyId;
    }
}
