/*
 * Shows the top of a feed detail page. For a video feed, the looping player is loaded from the
 * card's URL, the content URL or the video id. For other feeds, the first image is shown as a
 * cover that opens a full-image preview. playId keeps the image shown, and an optional play-card
 * link sits below it. play, pause and release drive the shared player.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.FollowImageVideoPreInfo;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;
import com.jalnelix.android.wdb.follow.model.toybox.PlayCardBean;
import com.jalnelix.android.wdb.follow.view.AutoPlayVideoView;
import com.jalnelix.android.wdb.follow.view.LoopDisplayVideoPanel;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;

/**
 * 动态详情页顶部：视频动态播放视频，图文动态展示首图；试玩卡的入口
 */
public class VideoCommentViewHolder extends BaseViewHolder {

    /** 顶部播放器；player、videoPlayerFragment 是调用方对同一播放器的另两个称呼 */
    public final AutoPlayVideoView videoView;
    /**
     * player and videoPlayerFragment are the same instance as videoView.
     */
    public final AutoPlayVideoView player;
    public final AutoPlayVideoView videoPlayerFragment;
    public final ViewGroup videoContainer;
    private final WdImageView coverImage;
    private final TextView playCardText;
    private String playId;

    public VideoCommentViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        videoContainer = itemView.findViewById(R.id.dync_top_video_container);
        videoView = itemView.findViewById(R.id.dync_top_player_view);
        player = videoView;
        videoPlayerFragment = videoView;
        coverImage = itemView.findViewById(R.id.dync_top_cover);
        playCardText = itemView.findViewById(R.id.dync_top_play_card);
        // A looping display panel is set once here, and looping applies to every source loaded
        // later.
        videoView.setMediaPanel(new LoopDisplayVideoPanel(itemView.getContext()));
        videoView.setLooping(true);
    }

    /**
     * 数据回来前先展示列表卡片的封面
     */
    public void showCover(String coverUrl, int width, int height) {
        coverImage.setVisibility(View.VISIBLE);
        coverImage.load(coverUrl);
    }

    /**
     * 展示封面，同时播放列表卡片带来的视频地址
     */
    public void showCover(String coverUrl, String videoUrl, int width, int height) {
        showCover(coverUrl, width, height);
        videoView.setDataSource(Uri.parse(videoUrl), Uri.parse(coverUrl));
    }

    /**
     * @param videoUrl 列表卡片带来的视频地址，可为空
     */
    public void bind(BaseFollowCardFeedBean feed, String videoUrl) {
        // A video feed hides the cover image and shows the player container instead.
        if (feed instanceof FeedVideoBeanVap && ((FeedVideoBeanVap) feed).feed != null) {
            FeedVideoBeanVap.VideoContent content = ((FeedVideoBeanVap) feed).feed;
            coverImage.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // The card's URL wins over content.url. Example: card URL empty and content.url set
            // plays content.url; both empty loads by videoId instead.
            String url = TextUtils.isEmpty(videoUrl) ? content.url : videoUrl;
            if (TextUtils.isEmpty(url)) {
                videoView.setVideoId(content.videoId, content.thumbnail);
            } else {
                // No thumbnail gives the player a null cover.
                videoView.setDataSource(Uri.parse(url), TextUtils.isEmpty(content.thumbnail) ? null : Uri.parse(content.thumbnail));
            }
            // For video feeds, playId is the thumbnail, even when it is empty.
            playId = content.thumbnail;
        } else {
            videoContainer.setVisibility(View.GONE);
            // Only reference and buyer-heart feeds give images; any other type gives an empty list
            // and no cover.
            final ArrayList<String> images = images(feed);
            playId = firstImage(feed, images);
            coverImage.setVisibility(TextUtils.isEmpty(playId) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(playId)) {
                coverImage.load(playId);
            }
            final String shopId = feed.authorInfo == null ? null : feed.authorInfo.shopId;
            // Without images the click listener is removed, so a buyer-heart share image with no
            // pics shows but does nothing on tap.
            coverImage.setOnClickListener(images.isEmpty() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 和卡片的图片一样打开大图预览：动态的全部图片，从展示的首图开始
                    FollowImageVideoPreInfo info = new FollowImageVideoPreInfo();
                    info.imageUrl = images;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgs", info);
                    // shopId is null when the feed has no author info.
                    bundle.putString("shopId", shopId);
                    RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("feed_image_preview"), bundle);
                }
            });
        }
    }

    private static ArrayList<String> images(BaseFollowCardFeedBean feed) {
        ArrayList<String> images = new ArrayList<>();
        // The two instanceof checks are independent; each adds its images in its own order.
        if (feed instanceof ReferenceFeedFlowBeanVap && ((ReferenceFeedFlowBeanVap) feed).feed != null
                && !CommonUtils.isCollectionEmpty(((ReferenceFeedFlowBeanVap) feed).feed.feedImg)) {
            for (VapFeedFlowPicInfo pic : ((ReferenceFeedFlowBeanVap) feed).feed.feedImg) {
                images.add(pic.url);
            }
        }
        if (feed instanceof BuyerHeartFeedFlowBean && ((BuyerHeartFeedFlowBean) feed).feed != null
                && ((BuyerHeartFeedFlowBean) feed).feed.buyerExper != null
                && !CommonUtils.isCollectionEmpty(((BuyerHeartFeedFlowBean) feed).feed.buyerExper.pics)) {
            images.addAll(((BuyerHeartFeedFlowBean) feed).feed.buyerExper.pics);
        }
        return images;
    }

    /** 首图；买家心得没有图片时是它的默认分享图 */
    private static String firstImage(BaseFollowCardFeedBean feed, ArrayList<String> images) {
        // For a buyer-heart feed with buyerExper, the share image is returned whether or not pics
        // exist; otherwise the first collected image, or "" when there is none.
        if (feed instanceof BuyerHeartFeedFlowBean && ((BuyerHeartFeedFlowBean) feed).feed != null
                && ((BuyerHeartFeedFlowBean) feed).feed.buyerExper != null) {
            return ((BuyerHeartFeedFlowBean) feed).feed.buyerExper.getShareImg();
        }
        return images.isEmpty() ? "" : images.get(0);
    }

    /**
     * 顶部展示的封面图（视频封面或首图），也用作分享图
     */
    public String getPlayId() {
        return playId;
    }

    public void setPlayCard(final PlayCardBean playCard) {
        // A missing card or empty title hides the entry.
        if (playCard == null || playCard.card == null || TextUtils.isEmpty(playCard.card.title)) {
            playCardText.setVisibility(View.GONE);
            return;
        }
        playCardText.setText(playCard.card.title);
        playCardText.setVisibility(View.VISIBLE);
        // The listener captures this playCard and is replaced on each call.
        playCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(playCard.card.redirectUrl);
            }
        });
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * Stops the player.
     */
    public void release() {
        videoView.stop();
    }

    public long getDuration() {
        // Reads the duration from the player view inside the media panel.
        return videoView.getMediaPanel().getPlayerView().getDuration();
    }
}
