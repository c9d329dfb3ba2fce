/*
 * Implements a draggable mini-player with rounded corners that replays a feed video while its
 * in-list item is off screen. The callback from getVideoCallback ties it to that item: attaching
 * the item hides this view and pauses playback, and detaching it shows this view and resumes.
 * onProgress supplies the position to seek to, and onVideoPath supplies a local file. setFeed must
 * run before show or hide, and the player is created lazily on the first show. Time spent shown
 * and playing is summed for getPlayDuration.
 */
package com.jalnelix.android.wdb.follow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.media.base.util.LocalFileCacheUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.weidian.wdimage.imagelib.widget.WdImageUrl;

public class FloatVideoView extends FrameLayout {
    private FeedVideoBeanVap feed;

    private AutoPlayVideoView videoView;
    private WdRecyclerView outerListView;
    private LoopDisplayVideoPanel mediaPanel;
    private String localFilePath;
    private FrameLayout videoContainer;
    /**
     * Elapsed-realtime start of the current visible stretch; 0 means no stretch is being timed.
     */
    private long playStartTime;
    /**
     * Last position reported through onProgress; 0 means start from the beginning without seeking.
     */
    private long seekPosition = 0;
    private long playedDuration = 0;
    /**
     * Set when initPlayer refuses an in-audit video. Nothing in this class clears it, so show and
     * hide stop early from then on.
     */
    private boolean playBlocked = false;

    public FloatVideoView(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public void setOuterListView(WdRecyclerView outerListView) {
        this.outerListView = outerListView;
    }

    /**
     * Each call builds a new callback. Its attach and detach methods invert visibility: the float
     * hides while the watched view is attached and shows after it detaches.
     */
    public VideoCallback getVideoCallback() {
        return new VideoCallback() {

            @Override
            public void onVideoPath(String path) {
                setLocalFilePath(path);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                hide();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                show();
            }

            @Override
            public void onProgress(long position) {
                seekPosition = position;
            }
        };
    }

    private void initViews() {
        inflate(getContext(), R.layout.wdb_follow_vh_float_video, this);

        mediaPanel = new LoopDisplayVideoPanel(getContext());
        mediaPanel.setAutoSeekBar(false);

        videoContainer = findViewById(R.id.float_player_layout);
        // Clips to a 2.5dp rounded rectangle; outlines exist only from Lollipop on, so earlier
        // versions keep square corners.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtil.DensityUtil.dip2px(getContext(), 2.5f));
                }
            });
        }

        // 默认隐藏
        setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        // Tapping the float scrolls the outer list to the top, so setOuterListView must be called
        // before the first tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回顶
                outerListView.smoothScrollToTop();
                WDUT.trackClickEvent("clickFloatingWindow");
            }
        });

        findViewById(R.id.float_player_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭悬浮窗
                hide();
                WDUT.trackClickEvent("closeFloatingWindow");
            }
        });

        setOnTouchListener(touchListener);
    }

    public void setFeed(FeedVideoBeanVap feed) {
        this.feed = feed;
        if (this.feed != null && this.feed.feed != null) {
            // Assumes the feed content is a VideoContent; the cast throws ClassCastException
            // otherwise.
            adjustSizeByRatio(((FeedVideoBeanVap.VideoContent) this.feed.feed).thumbnail);
        }
    }

    private void adjustSizeByRatio(String cover) {
        // The short side is fixed at 96dp, and the long side follows the cover's aspect ratio,
        // clamped to 0.66..1.5. At 3x density (288px), ratio 0.5 gives a height of 288/0.66 =
        // 436px, and ratio 2 gives a width of 288*1.5 = 432px.
        int minSize = AppUtil.DensityUtil.dip2px(getContext(), 96f);
        float ratio = WdImageUrl.from(cover).getRatioInPath(1);
        int w, h;
        if (ratio < 1) {
            w = minSize;
            h = (int) ((float) w / (ratio < 0.66f ? 0.66f : ratio));
        } else {
            h = minSize;
            w = (int) ((float) h * (ratio > 1.5f ? 1.5f : ratio));
        }
        // Needs existing layout params, so the view must already have them from a parent or from
        // XML before setFeed.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        setLayoutParams(layoutParams);
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void show() {
        if (feed == null || feed.feed == null) {
            return;
        }
        // Audit-failed videos never get a float.
        if (feed.feed.isAuditFail()) {
            return;
        }
        if (playBlocked) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (videoView == null) {
            // Lazy creation. initPlayer may set playBlocked and leave videoView null, hence the
            // second check.
            initPlayer();
        }
        if (videoView == null) {
            return;
        }
        playStartTime = SystemClock.elapsedRealtime();
        // Resumes from the last position reported through onProgress.
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
        }
        videoView.start();
    }

    public void hide() {
        if (feed.feed.isAuditFail()) {
            return;
        }
        // Hidden before the playBlocked check, so a blocked float still disappears.
        setVisibility(INVISIBLE);
        if (playBlocked) {
            return;
        }
        if (videoView == null) {
            return;
        }
        // Folds the running stretch into playedDuration and zeroes playStartTime, so the same span
        // is not counted twice.
        if (playStartTime != 0) {
            playedDuration += SystemClock.elapsedRealtime() - playStartTime;
            playStartTime = 0;
        }
        videoView.pause();
    }


    /**
     * Position saved by pauseOnScroll for resumeOnScroll to seek back to.
     */
    private long pausedPosition = 0;

    public void pauseOnScroll() {
        // Re-reads the player from the container instead of relying on the cached field, and
        // overwrites that field, possibly with null.
        videoView = getCurrentVideoView();
        if (getVisibility() == View.VISIBLE
                && videoView != null
                && videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause(true);
        }
    }

    public void resumeOnScroll() {
        //恢复悬浮窗中被暂停的视频
        videoView = getCurrentVideoView();
        if (videoView != null && getVisibility() == View.VISIBLE
                && (videoView.isPaused() || (!videoView.isPlaying() && pausedPosition > 0))) {

            videoView.start();
            if (pausedPosition > 0) {
                videoView.seekTo(pausedPosition);
            }
        }
    }

    private AutoPlayVideoView getCurrentVideoView() {
        // Returns the player only when it is the container's sole child and that child is itself
        // an AutoPlayVideoView.
        if (videoContainer != null && videoContainer.getChildCount() == 1
                && videoContainer.getChildAt(0) instanceof AutoPlayVideoView) {
            return (AutoPlayVideoView) videoContainer.getChildAt(0);
        } else {
            return null;
        }
    }

    private void initPlayer() {
        // Videos still in audit play only for their author, from a locally cached file; in every
        // other case the float is hidden and blocked.
        if (feed.feed.isInAuditing()) {
            String videoId = ((FeedVideoBeanVap.VideoContent) feed.feed).videoId;
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(LocalFileCacheUtil.getInstance(getContext()).getFilePath(videoId)) || !feed.isAuthor())
                //没有视频id or 没获取到本地路径 or 不是作者自己
            {
                //不出现悬浮窗，并且不再播放
                setVisibility(INVISIBLE);
                playBlocked = true;
                return;
            }
            //作者本人，从本地缓存中取得视频路径
            localFilePath = LocalFileCacheUtil.getInstance(getContext()).getFilePath(videoId);
        }
        // Inflated without a parent, then added as the container's child.
        View playerView = LayoutInflater.from(getContext()).inflate(R.layout.wdb_follow_view_video_fill_parent, null, false);
        videoView = (AutoPlayVideoView) playerView.findViewById(R.id.dync_top_player_view);
        videoContainer.addView(playerView);

        videoView.setLooping(true);
        videoView.setAutoPlay(true);
        videoView.getDefaultLogicController().setAutoSeek(false);
        videoView.getDefaultLogicController().setAutoPlayVisibleAreaRatio(0.01f);
        videoView.setMediaPanel(mediaPanel);
        // Without a local file the player loads by videoId; with one it plays the file. The
        // thumbnail is the cover in both cases.
        if (TextUtils.isEmpty(localFilePath)) {
            videoView.setVideoId(((FeedVideoBeanVap.VideoContent) feed.feed).videoId, ((FeedVideoBeanVap.VideoContent) feed.feed).thumbnail);
        } else {
            videoView.setDataSource(toUri(localFilePath), Uri.parse(((FeedVideoBeanVap.VideoContent) feed.feed).thumbnail));
        }
    }

    private Uri toUri(String path) {
        // Empty or null paths map to null instead of an empty Uri.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Uri.parse(path);
    }

    public long getPlayDuration() {
        // Folds in any running stretch before returning, so the total includes time up to now.
        if (playStartTime != 0) {
            playedDuration += SystemClock.elapsedRealtime() - playStartTime;
            playStartTime = 0;
        }
        return playedDuration;
    }

    /**
     * Zeroes both counters, ending any running stretch without adding it.
     */
    public void resetPlayTime() {
        playedDuration = 0;
        playStartTime = 0;
    }

    private final OnTouchListener touchListener = new OnTouchListener() {
        // State for one drag gesture, plus parent geometry and margins cached on the first touch.
        private int downX = 0, downY = 0;
        private boolean dragged = false;
        private final Rect parentRect = new Rect();
        private int leftMargin, topMargin, rightMargin, bottomMargin, parentHeight, parentWidth;
        private int touchSlop;

        public boolean onTouch(final View v, MotionEvent event) {
            // A touchSlop of 0 marks the cache as empty. The parent's size, its on-screen rect and
            // the margins are captured once and reused for every later gesture.
            if (touchSlop == 0) {
                touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                parentHeight = ((View) v.getParent()).getHeight();
                parentWidth = ((View) v.getParent()).getWidth();
                ((View) v.getParent()).getGlobalVisibleRect(parentRect);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    leftMargin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
                    topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
                    rightMargin = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                    bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
            }

            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    //让触摸事件在ACTION_DOWN分发后，后续事件都直接分发到自身，而不去询问是否拦截
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Crossing touchSlop on either axis turns the gesture into a drag, and it
                    // stays a drag until the next DOWN.
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        dragged = true;
                    }

                    if (dragged) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // Raw screen coordinates are made relative to the parent, and y is shifted
                        // up by half the height so the finger sits at the view's vertical centre.
                        x -= parentRect.left;
                        y -= parentRect.top;
                        y -= v.getHeight() / 2;
                        int moveYBy = 0;
                        // The condition reduces to y + height + bottomMargin > parentHeight.
                        // Example: parentHeight 1000, height 200, top 100, bottomMargin 20 and y
                        // 850 give 1070 > 1000, so moveYBy = 680 and the bottom lands at 980.
                        if ((y - v.getTop() + v.getHeight() + v.getTop() + bottomMargin) > parentHeight) {
                            moveYBy = parentHeight - v.getHeight() - v.getTop() - bottomMargin;
                        } else {
                            moveYBy = y - v.getTop();
                        }

                        // Keeps the top edge at or below topMargin.
                        if ((v.getTop() + moveYBy - topMargin) < 0) {
                            moveYBy = -v.getTop() + topMargin;
                        }

                        // The horizontal position follows the finger, centred, with no clamping
                        // until release.
                        v.setTranslationX(x - v.getWidth() / 2 - v.getLeft() - leftMargin);
                        v.setTranslationY(moveYBy);

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 10px of the DOWN point counts as a tap: the view is pressed
                    // and no snap runs. Otherwise control falls through to the CANCEL branch.
                    if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                        v.setPressed(true);
                        break;
                    }

                case MotionEvent.ACTION_CANCEL:
                    ObjectAnimator animator = null;

                    // 松手后，让View靠近边界
                    if (v.getTranslationX() + v.getLeft() < leftMargin) {
                        // Only an edge that crosses its margin is animated back, over 200ms, to
                        // sit exactly at leftMargin or at parentWidth - rightMargin; a float fully
                        // inside stays put.
                        animator = ObjectAnimator.ofFloat(v, "translationX", new float[]{v.getTranslationX(), -v.getLeft() + leftMargin});
                    } else if (v.getTranslationX() + v.getLeft() + v.getWidth() > parentWidth - rightMargin) {
                        animator = ObjectAnimator.ofFloat(v, "translationX", new float[]{v.getTranslationX(), parentWidth - v.getWidth() - v.getLeft() - rightMargin});
                    }

                    if (animator != null) {
                        animator.setDuration(200);
                        animator.start();
                    }

                    //让触摸事件分发在ACTION_UP后由ViewGroup决定

                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.setPressed(false);
                    WDUT.trackClickEvent("dragFloatingWindow");
                    break;
            }

            // Returning true only for drags consumes them. A tap returns false, so the view's own
            // onTouchEvent still delivers the click.
            return dragged;
        }
    };

    /**
     * Adds path and progress callbacks to the attach-state listener, so one object can drive the
     * float.
     */
    public interface VideoCallback extends View.OnAttachStateChangeListener {
        void onVideoPath(String path);

        void onProgress(long position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //设置在悬浮窗的右上角为关闭按钮
        int btnWidth = AppUtil.DensityUtil.dip2px(getContext(), 25);
        int btnHeight = AppUtil.DensityUtil.dip2px(getContext(), 25);
        // Outside a 25dp square at the top-right corner, every event is intercepted and handled by
        // this view. Inside it the default behavior applies, letting the close button receive the
        // tap.
        if (event.getX() >= getWidth() - btnWidth && event.getY() <= btnHeight) {
            return super.onInterceptTouchEvent(event);
        } else {
            //拦截无需处理的事件，让事件由自己处理
            return true;
        }
    }
}
