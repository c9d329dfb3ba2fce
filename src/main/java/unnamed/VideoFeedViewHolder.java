/*
 * Renders a feed card whose content is a video plus an optional price bar for a linked item.
 * initContentView looks up both views once and wires listeners that read itemData at tap time.
 * bindData hands the bound bean and the position text to the video view, then shows or hides the
 * price bar. The price bar opens the item detail, or a picker dialog when the feed links several
 * items.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.frament.FeedMultipleItemDialogFragment;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.view.FeedItemInfoView;
import com.jalnelix.android.wdb.follow.view.FollowVideoView;

public class VideoFeedViewHolder extends FeedCardViewHolder<FeedVideoBeanVap> {
    private FollowVideoView videoView;
    private FeedItemInfoView priceLayout;

    public VideoFeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.wdb_follow_video_content, parent);
    }

    @Override
    public void initContentView(View contentView) {
        priceLayout = (FeedItemInfoView) contentView.findViewById(R.id.item_price_layout);
        videoView = (FollowVideoView) contentView.findViewById(R.id.follow_video_content_layout);


        //全文回调
        contentTextView.setOnExpandStateChangeListener(new MoreTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isCollsp) {
                // Stores the text's collapsed state on the bound bean.
                itemData.isCollsped = isCollsp;
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only while the price bar is visible. bindItemPrice shows the bar only when
                // itemInfo has a non-empty itemId.
                openGoodsDetail(itemData.feed.itemInfo.itemId, itemData.adsk);
            }
        });

        //去拍同款
        priceLayout.setToItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Several linked items open a picker dialog listing their ids and log a click
                // event. Otherwise the single item's detail page opens.
                if (itemData.getFeed().hasMultipleItem()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("itemIds", itemData.getFeed().getItemIds());
                    FeedMultipleItemDialogFragment dlg = FeedMultipleItemDialogFragment.newIntance(bundle);
                    dlg.show(itemView.getContext());
                    WDUT.commitClickEvent("feedcard_all_item", UtParamsBuilder2.buildUtParams(itemData));
                } else {
                    openGoodsDetail(itemData.feed.itemInfo.itemId, itemData.adsk);
                }
            }
        });
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent, FeedVideoBeanVap data) {
        showContentVideo();
        bindItemPrice(data.feed);
    }

    private void showContentVideo() {
        // The video view receives the whole bound bean and the card's position text, not just the
        // video content.
        videoView.bindFeed(itemData, getPositionText());
    }

    /**
     * 绑定商品价格
     */
    @SuppressWarnings("all")
    private void bindItemPrice(FeedVideoBeanVap.VideoContent videoContent) {
        // The price bar is hidden when the video links no item or the item id is empty.
        if (videoContent.itemInfo == null || CommonUtils.isStringEmpty(videoContent.itemInfo.itemId)) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceLayout.bindData(videoContent.itemInfo, videoContent);
        }
    }
}
