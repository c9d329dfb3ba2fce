/*
 * Shows up to two recommended topic tags in fixed left and right slots, and opens a tag's detail
 * page when its slot is tapped. inflateData stores the bound bean in itemData and sets the title's
 * visibility, then showContents fills each slot from recommendTags by index. The click listeners
 * are set once in prepareView but read itemData at click time, so they act on the latest bound
 * bean. toFeedTag logs a click event before routing.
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
import com.jalnelix.android.wdb.follow.model.FollowRecommendTagBean;
import com.jalnelix.android.wdb.follow.model.HotTagBean;
import com.jalnelix.android.wdb.follow.util.FeedUtUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * 首页关注tab推荐话题
 */
public class FollowRecommendTagAssembler extends FeedViewHolder<FollowRecommendTagBean> {

    TextView mTagTitle;
    /**
     * Index 0 is the left slot and index 1 the right; showContents and the click listeners rely on
     * this order matching recommendTags.
     */
    private View[] viewItems;
    private FollowRecommendTagBean itemData;

    public FollowRecommendTagAssembler(View itemView) {
        super(itemView);
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        mTagTitle = (TextView) contentView.findViewById(R.id.tag_title);
        viewItems = new View[2];
        viewItems[0] = contentView.findViewById(R.id.left_tag);
        viewItems[1] = contentView.findViewById(R.id.right_tag);

        viewItems[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 needs at least one tag; this check also covers a click that arrives
                // before any data has been bound, when itemData is still null.
                if (itemData != null && itemData.recommendTags != null && !itemData.recommendTags.isEmpty()) {
                    toFeedTag(itemData.recommendTags.get(0).tag);
                }
            }
        });
        viewItems[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right slot needs a second tag, so with a one-tag list its clicks are
                // ignored.
                if (itemData != null && itemData.recommendTags != null && itemData.recommendTags.size() > 1) {
                    toFeedTag(itemData.recommendTags.get(1).tag);
                }
            }
        });
    }

    @Override
    public void inflateData(int position, View convertView, ViewGroup parent, FollowRecommendTagBean itemData) {
        // On empty input nothing is changed, so itemData and the views keep whatever they were
        // last bound to.
        if (itemData == null || itemData.recommendTags == null || itemData.recommendTags.isEmpty()) {
            return;
        }
        setPagePosition(position);
        this.itemData = itemData;
        if (itemData.isShowTitle) {
            mTagTitle.setVisibility(View.VISIBLE);
        } else {
            mTagTitle.setVisibility(View.GONE);
        }
        showContents(itemData);
    }

    private void showContents(FollowRecommendTagBean itemData) {
        for (int i = 0; i < 2; i++) {
            if (i < itemData.recommendTags.size()) {
                setContent(itemData.recommendTags.get(i), viewItems[i]);
                viewItems[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a single tag stays
                // in the left half.
                viewItems[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setContent(final HotTagBean.HotTag hotTag, View itemView) {
        if (hotTag == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        WdImageView mTagImg = (WdImageView) itemView.findViewById(R.id.tag_pic);
        TextView mTagDesc = (TextView) itemView.findViewById(R.id.tag_desc);
        TextView mTagName = (TextView) itemView.findViewById(R.id.tag_name);
        if (!TextUtils.isEmpty(hotTag.tag)) {
            // trim drops outer whitespace and replace drops inner newlines, e.g. "a\nb " becomes
            // "#ab".
            mTagName.setText("#" + hotTag.tag.trim().replace("\n", ""));
        } else {
            mTagName.setText("");
        }
        if (!TextUtils.isEmpty(hotTag.tagDesc)) {
            mTagDesc.setText(hotTag.tagDesc.trim());
        } else {
            mTagDesc.setText("");
        }
        if (!TextUtils.isEmpty(hotTag.tagImg)) {
            mTagImg.load(hotTag.tagImg);
        } else {
            // Clearing keeps a reused slot from showing the previous tag's image.
            mTagImg.clear();
        }
    }

    private void toFeedTag(String tag) {
        // ut
        NullMap<String, String> params = FeedUtUtil.getBaseFollowUT(itemData, getPagePosition());
        // The tag is added to the base follow tracking params before the click event is committed,
        // then passed to the tag detail route under "tagName".
        params.put("topicName", tag);
        WDUT.commitClickEvent("topic_rectopic", params);

        Bundle bundle = new Bundle();
        bundle.putString("tagName", tag);
        WDBRoute.feedTagDetail(AppUtil.getAppContext(), bundle);
    }
}
