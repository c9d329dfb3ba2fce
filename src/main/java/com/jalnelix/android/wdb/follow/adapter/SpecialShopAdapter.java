/*
 * Lists special-follow shops (type 1030), a title row, and similar-shop recommendation cards (type
 * 503). removeShop removes shop rows after an unfollow. A card's refresh button reports the card's
 * shop id and position to OnShopActionListener. A new card sent later as a bind payload is written
 * over that list slot and then rebound. Tapping any bound shop row opens that shop's detail page.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FollowBaseShopBean;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecBean;
import com.jalnelix.android.wdb.follow.model.FollowSpecialShopRecInfo;
import com.jalnelix.android.wdb.follow.model.SpecialBaseShopInfo;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SpecialShopAdapter
 *
 * @description 特别关注的店铺（1030）、“为你推荐”标题（1032）与相似店铺推荐卡片（503，可换一批）
 */
public class SpecialShopAdapter extends BaseQuickAdapter<BaseFeedBean> {

    public interface OnShopActionListener {
        /** 换一批：position 为卡片在列表中的位置 */
        void onRefreshItem(String shopId, int position);
    }

    private OnShopActionListener listener;

    public void setOnShopActionListener(OnShopActionListener listener) {
        this.listener = listener;
    }

    public void addData2(List<? extends BaseFeedBean> data) {
        // The cast changes only the static type. The caller's list object itself is handed to
        // addData.
        addData((List<BaseFeedBean>) data);
    }

    /** 取消特别关注后移出列表 */
    public void removeShop(String shopId) {
        // Removes every shop row whose shop id matches, so duplicates all go. Recommendation cards
        // and rows with a null base shop are kept. TextUtils.equals lets a null shopId match a
        // null id.
        Iterator<BaseFeedBean> it = mData.iterator();
        while (it.hasNext()) {
            BaseFeedBean bean = it.next();
            if (bean instanceof SpecialBaseShopInfo && ((SpecialBaseShopInfo) bean).getBaseShop() != null
                    && TextUtils.equals(shopId, ((SpecialBaseShopInfo) bean).getBaseShop().shopId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Any type other than 1030 or 503 gets the title layout.
        return mData.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1030) {
            return new BaseViewHolder(getItemView(R.layout.wdb_follow_special_shop_item, parent));
        } else if (viewType == 503) {
            return new BaseViewHolder(getItemView(R.layout.wdb_follow_special_rec_card, parent));
        }
        return new BaseViewHolder(getItemView(R.layout.wdb_follow_special_rec_title, parent));
    }

    /** 换一批的结果（payload）替换该位置的推荐卡片 */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload positions include header rows, so the header count is subtracted to get the
        // mData index. For example, with one header, position 5 updates mData index 4.
        int index = position - getHeaderLayoutCount();
        // Only the first payload counts, and only when it is a BaseFeedBean and the index falls
        // inside mData. The slot is replaced before the full bind below, so convert sees the new
        // card.
        if (!payloads.isEmpty() && payloads.get(0) instanceof BaseFeedBean && index >= 0 && index < mData.size()) {
            mData.set(index, (BaseFeedBean) payloads.get(0));
        }
        // The normal two-argument bind runs whether or not a payload was applied.
        onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BaseFeedBean item, int position) {
        if (item instanceof SpecialBaseShopInfo) {
            SpecialBaseShopInfo info = (SpecialBaseShopInfo) item;
            bindShop(helper.itemView, info.getBaseShop());
            TextView tag = helper.itemView.findViewById(R.id.shop_tag);
            // Only the first tag's name is shown. With no tags, the view is hidden and its text is
            // cleared.
            boolean hasTag = info.getTagList() != null && !info.getTagList().isEmpty();
            tag.setVisibility(hasTag ? View.VISIBLE : View.GONE);
            tag.setText(hasTag ? info.getTagList().get(0).getTagName() : "");
        } else if (item instanceof FollowSpecialShopRecBean) {
            final FollowSpecialShopRecBean.SpecialShopRecFeed feed = ((FollowSpecialShopRecBean) item).getFeed();
            // A card with no feed returns before anything is bound.
            if (feed == null) {
                return;
            }
            LinearLayout shops = helper.itemView.findViewById(R.id.rec_shops);
            // Rows are rebuilt on each bind, so a recycled card never keeps shops from a card it
            // showed before.
            shops.removeAllViews();
            if (feed.getFeedShopList() != null) {
                for (FollowSpecialShopRecInfo recInfo : feed.getFeedShopList()) {
                    View shopView = LayoutInflater.from(shops.getContext()).inflate(R.layout.wdb_follow_special_shop_item, shops, false);
                    bindShop(shopView, recInfo);
                    ((TextView) shopView.findViewById(R.id.shop_tag)).setText(recInfo.recommendReason);
                    shops.addView(shopView);
                }
            }
            helper.itemView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id sent is the card's own shop, not one of the listed shops.
                    // getAdapterPosition is read at click time, so it reflects any moves since the
                    // bind. It is in the same header-including coordinates that onBindViewHolder
                    // converts back.
                    if (listener != null && feed.getShopInfo() != null) {
                        listener.onRefreshItem(feed.getShopInfo().shopId, helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    private void bindShop(View view, final FollowBaseShopBean shop) {
        // A null shop returns without binding the icon, the name or the click handler.
        if (shop == null) {
            return;
        }
        ((WdImageView) view.findViewById(R.id.shop_icon)).load(shop.shopLogo);
        ((TextView) view.findViewById(R.id.shop_name)).setText(shop.shopName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // The shop detail route gets the shop id under "shop_id".
                params.put("shop_id", shop.shopId);
                WDBRoute.shopDetail(AppUtil.getAppContext(), params);
            }
        });
    }
}
