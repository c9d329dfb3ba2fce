/*
 * Binds a hot-tag feed card to a fixed set of tag slots. prepareView looks up each slot view once
 * and attaches a click listener; inflateData stores the bean and page position, then showContents
 * fills or hides each slot. The listeners read the stored bean at click time, so they act on the
 * most recently bound data, logging a click event and opening the tag detail route. prepareView
 * must run before inflateData, because showContents uses viewItems.
 */
package com.jalnelix.android.wdb.follow.viewHoder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.HotTagBean;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 关注 -标签
 * 需要显示3个
 */
public class FollowHotTagAssembler extends FeedViewHolder<HotTagBean> {

    /**
     * Slot views, indexed the same way as ITEM_IDS and the bean's hotTagList.
     */
    private View[] viewItems;
    /**
     * Last bound bean, shared with the click listeners.
     */
    private HotTagBean topItems;

    private static final int TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT = 3;
    private static final int[] ITEM_IDS = {R.id.wdb_item_one,
            R.id.wdb_item_two,
            R.id.wdb_item_three
    };


    public FollowHotTagAssembler(View itemView) {
        super(itemView);
    }


    @Override
    public void prepareView(View contentView) {

        viewItems = new View[TOTAL_UPDATE_AND_DISCOUNT_ITEM_COUNT];

        for (int index = 0; index < viewItems.length; ++index) {
            // Stops lookups past the end of ITEM_IDS if the slot count were larger than it; with
            // three of each it never fires.
            if (index >= ITEM_IDS.length) {
                break;
            }

            // Each listener captures its own slot index.
            final int currentIndex = index;
            viewItems[index] = contentView.findViewById(ITEM_IDS[index]);
            viewItems[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks against the bean bound at click time; if the list is shorter than
                    // this slot's index, the click does nothing.
                    if (topItems != null && topItems.hotTagList != null && topItems.hotTagList.size() > currentIndex) {
                        //ut
                        NullMap<String, String> params = FeedUtUtil.getBaseFollowUT(topItems, getPagePosition());
                        params.put("topicName", topItems.hotTagList.get(currentIndex).tag);
                        WDUT.commitClickEvent("topic_rectopic", params);
                        //route;
                        Bundle bundle = new Bundle();
                        bundle.putString("tagName", topItems.hotTagList.get(currentIndex).tag);
                        WDBRoute.feedTagDetail(AppUtil.getAppContext(), bundle);
                    }
                }
            });

        }

    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, HotTagBean itemData) {
        // A null bean or list returns early and leaves the earlier bean and views as they were.
        if (itemData == null || itemData.hotTagList == null) return;
        topItems = itemData;
        setPagePosition(position);
        showContents(itemData);

    }

    private void showContents(HotTagBean itemData) {
        // With 2 tags, slots 0 and 1 are shown and slot 2 is GONE; with 5 tags, only the first
        // three are shown.
        int totalCount = Math.min(itemData.hotTagList.size(), ITEM_IDS.length);
        for (int index = 0; index < ITEM_IDS.length; ++index) {
            if (index < totalCount) {
                viewItems[index].setVisibility(View.VISIBLE);
                setContent(itemData.hotTagList.get(index), viewItems[index]);
            } else {
                viewItems[index].setVisibility(View.GONE);

            }
        }
    }

    private void setContent(HotTagBean.HotTag hotTag, View itemView) {
        // A null entry hides only its own slot, even though showContents has just made it visible.
        if (hotTag == null) {
            itemView.setVisibility(View.GONE);
        } else {
            WdImageView mTagImg = (WdImageView) itemView.findViewById(R.id.tag_pic);
            TextView mTagDesc = (TextView) itemView.findViewById(R.id.tag_desc);
            TextView mTagName = (TextView) itemView.findViewById(R.id.tag_name);

            // Empty fields get blank text, so a reused slot does not keep the earlier tag's text.
            if (!TextUtils.isEmpty(hotTag.tag)) {
                // Surrounding whitespace is trimmed and inner newlines removed, so " food\n"
                // becomes "#food".
                mTagName.setText("#" + hotTag.tag.trim().replace("\n",""));
            }else {
                mTagName.setText("");
            }

            if (!TextUtils.isEmpty(hotTag.tagDesc)) {
                mTagDesc.setText(hotTag.tagDesc.trim());
            }else {
                mTagDesc.setText("");
            }

            if (!TextUtils.isEmpty(hotTag.tagImg)) {
                mTagImg.load(hotTag.tagImg);
            } else {
                mTagImg.clear();
            }
        }
    }
}
