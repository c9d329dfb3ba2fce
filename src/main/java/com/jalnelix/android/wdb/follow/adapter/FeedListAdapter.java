/*
 * Builds the rows of a staggered grid from FeedItemBase items, and each item's own getViewType
 * picks the row kind. onCreateDefViewHolder uses that number to inflate a layout from LAYOUTS, or
 * to construct a HorizontalItemView for type 2. convert uses the same number again to cast the
 * item and fill the row. The picture in a type 0 row opens an image preview route that carries the
 * post's full picture list.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.ExperienceCardItem;
import com.jalnelix.android.wdb.follow.model.FeedCardItem;
import com.jalnelix.android.wdb.follow.model.FeedItemBase;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.follow.model.FollowImgBuyerTipsCardBean;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.view.FeedImgDetailItemListView;
import com.jalnelix.android.wdb.follow.view.FeedImgTipsHorizontalListView;
import com.jalnelix.android.wdb.follow.view.HorizontalItemView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情页的列表：图文（0）、买家体验（1）、推荐的买家体验卡片（2）、推荐标题（3）、作者卡片（4）
 */
public class FeedListAdapter extends BaseQuickAdapter<FeedItemBase> {

    /**
     * Indexed by view type, so every type must lie in 0–4. Slot 2 holds 0 because type 2 builds
     * its view in code and never inflates a layout.
     */
    private static final int[] LAYOUTS = {R.layout.wdb_follow_img_detail_feed_item, R.layout.wdb_follow_img_detail_experience_item,
            0, R.layout.wdb_follow_img_detail_header_item, R.layout.wdb_follow_img_detail_author_item};

    /**
     * Empties the backing list in place and then redraws every row.
     */
    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void addData2(List<FeedItemBase> items) {
        addData(items);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type comes from the item itself, so the number a FeedItemBase reports must match
        // both its LAYOUTS slot and the cast that convert applies to it.
        return getData().get(position).getViewType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the only view built directly. Every other type inflates its layout against
        // parent.
        View view = viewType == 2 ? new HorizontalItemView(parent.getContext()) : getItemView(LAYOUTS[viewType], parent);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only type 2 cards take a single span of the staggered grid. Every other row stretches
        // across the full width.
        params.setFullSpan(viewType != 2);
        view.setLayoutParams(params);
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedItemBase item, int position) {
        View view = holder.itemView;
        // Type 3 reaches default and gets no binding here, so whatever its inflated layout shows
        // stays as it is.
        switch (item.getViewType()) {
            case 0:
                // A type 0 item must be a ReferenceFeedFlowBeanVap, and its getFeed must return a
                // VapFlowFeedBean. Otherwise these casts throw.
                bindFeed(view, (VapFlowFeedBean) ((ReferenceFeedFlowBeanVap) item).getFeed());
                break;
            case 1:
                // The count is inserted with %s. For example, an experienceNum of 12 gives the
                // title 买家体验(12).
                ExperienceCardItem experience = (ExperienceCardItem) item;
                ((TextView) view.findViewById(R.id.experience_title)).setText(String.format("买家体验(%s)", experience.experienceNum));
                ((FeedImgTipsHorizontalListView) view.findViewById(R.id.experience_list))
                        .setTipsData(experience.experienceList, experience.productId, experience.adsk);
                break;
            case 2:
                ((HorizontalItemView) view).bindData((FollowImgBuyerTipsCardBean) item);
                break;
            case 4:
                ReferenceFeedFlowBeanVap card = ((FeedCardItem) item).feedCard;
                // A missing card or missing author info skips the logo and name binding
                // completely.
                if (card != null && card.authorInfo != null) {
                    ((WdImageView) view.findViewById(R.id.author_logo)).load(card.authorInfo.authorLogo);
                    ((TextView) view.findViewById(R.id.author_name)).setText(card.authorInfo.authorName);
                }
                break;
            default:
                break;
        }
    }

    private void bindFeed(View view, VapFlowFeedBean feed) {
        ((TextView) view.findViewById(R.id.feed_content)).setText(feed.feedContent);
        // Holds every picture url in feedImg order. A null feedImg leaves the list empty. A new
        // list is made on each bind, so each click listener keeps its own post's pictures.
        final ArrayList<String> urls = new ArrayList<>();
        if (feed.feedImg != null) {
            for (VapFeedFlowPicInfo pic : feed.feedImg) {
                urls.add(pic.url);
            }
        }
        WdImageView image = view.findViewById(R.id.feed_img);
        // The view is hidden when there are no pictures. Only the first url is loaded into the
        // row.
        image.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        if (!urls.isEmpty()) {
            image.load(urls.get(0));
        }
        // The listener is attached even when the image is hidden. It passes the whole url list,
        // not just the first one shown.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowImageVideoPreInfo info = new FollowImageVideoPreInfo();
                info.imageUrl = urls;
                Bundle bundle = new Bundle();
                // The preview screen receives the list wrapped in a FollowImageVideoPreInfo under
                // the key "imgs".
                bundle.putSerializable("imgs", info);
                RouteUtils.route(AppUtil.getAppContext(), RouteUtils.getRouteURL("feed_image_preview"), bundle);
            }
        });
        FeedImgDetailItemListView items = view.findViewById(R.id.feed_items);
        // Products are hidden when the list is null or empty. setDatas still receives an empty,
        // non-null list.
        items.setVisibility(feed.itemInfoList == null || feed.itemInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        if (feed.itemInfoList != null) {
            items.setDatas(feed.itemInfoList);
        }
    }
}
