/*
 * Supplies a linear section with a video header row at position 0 and, once a feed is set, a feed
 * detail header at position 1. The video holder is created once, cached in topHolder and returned
 * for later type-0 requests. Most public methods act on it: play, pause, release, saving and
 * resuming position, and moving its video view between the row and a floating window. setCover
 * shows a one-row cover of a given size; setFeed clears the cover so both rows appear. playId
 * serves as a bind-once flag, so the feed is bound into the video holder only on its first bind.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.toybox.PlayCardBean;
import com.jalnelix.android.wdb.follow.view.FloatVideoView;
import com.jalnelix.android.wdb.follow.view.LoopDisplayVideoPanel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class VideoHeaderAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {


    //是否是第一次绑定
    private String playId;

    //播放视频信息bean
    private PlayCardBean playCard;

    private BaseFollowCardFeedBean feed;

    /**
     * Width and height in dp, converted to pixels in createHolder.
     */
    private Rect videoRect;

    private String coverUrl;

    private String feedContent;

    private String title;

    private FloatVideoView floatVideoView = null;

    /**
     * -1 means nothing is saved. resumePlayback requires a value above 0, so a save at 0 ms is
     * never resumed.
     */
    private long savedPosition = -1;

    private VideoCommentViewHolder topHolder;

    /**
     * Receives attach and detach events from the video row, plus its URL and seek position on
     * detach.
     */
    private FloatVideoView.VideoCallback videoListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFeed(BaseFollowCardFeedBean feed) {
        this.feed = feed;
        // Clearing coverUrl moves getItemCount out of the one-row cover mode.
        this.coverUrl = null;
        notifyDataSetChanged();
    }

    public void setCover(String coverUrl,Rect videoRect){
        this.coverUrl = coverUrl;
        this.videoRect = videoRect;
        // getItemCount returns 1 whenever coverUrl is non-null, so one row is announced at 0.
        notifyItemRangeInserted(0,1);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlayCard(PlayCardBean bean) {
        this.playCard = bean;
    }

    public void setVideoListener(FloatVideoView.VideoCallback listener) {
        this.videoListener = listener;
    }

    public void pauseVideo() {
        if (topHolder != null) {
            topHolder.pause();
        }
    }

    public BaseFollowCardFeedBean getFeed(){
        return feed;
    }

    public long getDuration() {
        // Returns 0 until the video holder exists.
        return topHolder == null ? 0 : topHolder.getDuration() ;
    }

    /**
     * 获取视频信息
     */
    public long getPosition() {
        return topHolder == null ? 0 : topHolder.videoView.getCurrentPosition();
    }

    public void playVideo(){
        if (topHolder != null) {
            topHolder.play();
        }
    }

    public void releaseVideo() {
        if (topHolder != null) {
            topHolder.release();
        }
    }


    public void setFloatView(FloatVideoView floatView) {
        floatVideoView = floatView;
    }

    /**
     * 将播放器添加到拖着窗口上
     */
    public void attachToFloatView(){
        // The view must currently have a parent. It is detached from that parent before being
        // added to the float container, because a view can have only one parent.
        boolean needAttach = topHolder != null && topHolder.videoView != null && floatVideoView != null && topHolder.videoView.getParent() != null;
        if(needAttach){
            if (floatVideoView.getVisibility() != View.VISIBLE) {
                floatVideoView.setVisibility(View.VISIBLE);
            }
            ViewGroup viewParent = (ViewGroup) topHolder.videoView.getParent();
            viewParent.removeView(topHolder.videoView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            if (floatVideoView.getVideoContainer() != null) {
                floatVideoView.getVideoContainer().addView(topHolder.videoView, layoutParams);
            }
        }
    }

    //从悬浮窗返回到详情页
    public void restoreToFeed(){
        // Restores only when the view is absent from the row's container and present in the float
        // window's container.
        boolean needToRestore = topHolder != null && topHolder.videoContainer != null && topHolder.videoContainer.indexOfChild(topHolder.videoView) < 0 && floatVideoView != null && floatVideoView.getVideoContainer().indexOfChild(topHolder.videoView) >= 0;
        if(needToRestore){
            floatVideoView.getVideoContainer().removeView(topHolder.videoView);
            floatVideoView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            topHolder.videoContainer.addView(topHolder.videoView, layoutParams);
        }
    }


    public void savePosition() {
        // Saves only while playing, so a paused player keeps the previous savedPosition.
        if (hasVideoPlayer() && topHolder.videoView.isPlaying()) {
            savedPosition = topHolder.videoView.getCurrentPosition();
        }
    }

    private boolean hasVideoPlayer() {
        return topHolder != null && topHolder.videoView != null;
    }

    private boolean isInFloatView(){
        // Dereferences topHolder, so callers check hasVideoPlayer first, as resumePlayback does
        // through short-circuit order.
        return floatVideoView != null && floatVideoView.getVideoContainer().indexOfChild(topHolder.videoView) >= 0;
    }


    public void resumePlayback() {
        // Skipped while the video sits in the float window. Resetting to -1 means each save is
        // resumed at most once.
        if (hasVideoPlayer() && savedPosition > 0 && !isInFloatView()) {
            topHolder.videoView.start();
            topHolder.videoView.seekTo(savedPosition);
            savedPosition = -1;
        }
    }

    public void clearIgnoreDestroy() {
        if (topHolder != null && topHolder.videoView != null) {
            Log.i("VideoView", " false ignore destroy");
            topHolder.videoView.setIgnoreDestroy(false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Log.i("ContentHeaderAdapter"," current position: " + position);
        // After the first bind, playId is taken from the holder, so later binds of the row skip
        // rebinding and leave playback alone. If the holder returns a null playId, this binds
        // again every time.
        if(feed != null && playId == null && holder instanceof VideoCommentViewHolder) {
            VideoCommentViewHolder videoHolder = (VideoCommentViewHolder) holder;
            videoHolder.bind(feed,title);
            videoHolder.setPlayCard(playCard);
            playId = videoHolder.getPlayId();
            /** 监听视频播放进度 **/
            if(topHolder.videoView != null) {
                // Registered once thanks to the playId guard. On detach it reports the video URL
                // and seek position before forwarding the event.
                topHolder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if(videoListener != null) videoListener.onViewAttachedToWindow(v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if(videoListener != null) {
                            videoListener.onVideoPath(topHolder.videoView.getVideoUrl());
                            videoListener.onProgress(((LoopDisplayVideoPanel) topHolder.videoView.getMediaPanel()).getCurrentSeekPosition());
                            videoListener.onViewDetachedFromWindow(v);
                        }
                    }
                });
            }
        }


    }


    @Override
    public int getItemCount() {
        // A cover gives 1 row even when a feed is set; no cover and no feed give 0; a feed alone
        // gives 2.
        if(coverUrl != null) return 1;
        if(feed == null) return 0;
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the video row and every other position is the feed header.
        if(position == 0) return 0;
        return 1;
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            if(topHolder != null) {
                return topHolder;
            }
            topHolder = new VideoCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_top, parent, false),parent);
            if(coverUrl != null && videoRect != null) {
                // For example, a rect that is 360 wide gives dip2px of 360 as the pixel width of
                // the row.
                int width = AppUtil.DensityUtil.dip2px(parent.getContext(),videoRect.right - videoRect.left);
                int height = AppUtil.DensityUtil.dip2px(parent.getContext(),videoRect.bottom - videoRect.top);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topHolder.itemView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                topHolder.itemView.setLayoutParams(layoutParams);
                // Uses the cover variant with a title only when the title is non-empty.
                if(TextUtils.isEmpty(title)) {
                    topHolder.showCover(coverUrl,width,height);
                }else{
                    topHolder.showCover(coverUrl,title,width,height);
                }
            }
            return topHolder;
        }else{
            FollowCardViewHolder holder = new FollowCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_detail_head, parent, false),parent);
            // The header is bound only at creation, because onBindViewHolder ignores this holder
            // type. It keeps the feed it was created with.
            holder.bind(feed);
            holder.setVideoHolder(topHolder);
            // Stays null until the feed header holder has been created.
            feedContent = holder.getFeedContent();
            return holder;
        }

    }

    public String getPlayId(){
        return playId;
    }

    public String getFeedContent(){
        return feedContent;
    }
}
