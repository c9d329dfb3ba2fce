/*
 * Large first-slot card for a special-attention shop. It reuses the parent's fields with its own
 * layout. Its bind shows the logo and the feed count but no shop name, skips the FollowShopPrefs
 * check, and colors the count with getSpecialTextColor. It installs no click listener, so clicks
 * use whatever listener was set before.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.HistoryBaseShopInfo;

/**
 *
 * 常访店铺模块大Item
 */
public class FrequentlySpecialCollectItemView extends FrequentlyShopsItemView {


    public FrequentlySpecialCollectItemView(Context context, int position) {
        super(context, position, R.layout.wdb_follow_attention_frequently_speical_collect_item_testb);
    }

    @Override
    public void bind(HistoryBaseShopInfo info, int position) {
        this.shopInfo = info;
        this.positionIndex = position;
        if (shopInfo != null) {
            if (shopInfo.baseShop != null) {
                headerImage.load(shopInfo.baseShop.shopLogo);
                if (!TextUtils.isEmpty(info.dynamicNum)) {
                    feedNumView.setVisibility(VISIBLE);
                    feedNumView.setText(info.dynamicNum);
                    feedNumView.setTextColor(info.getSpecialTextColor(getContext()));
                } else {
                    feedNumView.setVisibility(INVISIBLE);
                }
            }
        }
        specialAttView.setVisibility(shopInfo != null && shopInfo.specialCollect ? VISIBLE : GONE);
    }


}
