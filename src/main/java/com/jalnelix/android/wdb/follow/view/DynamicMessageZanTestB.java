/*
 * Renders a feed's action bar with like, comment and share areas and keeps the like button in step
 * with the server. setLikeParams must supply the listener, the current liked state and both ids
 * before a like tap can do anything. A tap on the like area runs toggleLike, which checks ids,
 * login and network, then flips liked at once through setLiked and sends the like or unlike
 * request, restoring the old value only on failure. setLiked notifies LikeListener, redraws the
 * button and, for a new like, plays a one-loop GIF that ends in onAnimationEnd. Share and comment
 * taps reach FunctionListener unless ClickUtils reports a fast click.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.FeedLikeResultVAP;
import com.weidian.wdimage.imagelib.fetch.FetchImgForAnimateCall;
import com.weidian.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.DebouncedClickListener;
import unnamed.FeedLikeManager;

/**
 * @desc 点赞按钮
 */
public class DynamicMessageZanTestB extends RelativeLayout implements View.OnClickListener {

    private WdImageView likeButton;
    private TextView likeCountView;
    private TextView commentCountView;
    /**
     * Reset to false by each like tap and set to true by playLikeAnimation, so the GIF plays at
     * most once per tap.
     */
    private boolean animationPlayed;
    private LikeListener likeListener;
    private FunctionListener functionListener;
    private Handler uiHandler;
    /**
     * Local liked state that toggleLike reads to choose like or unlike; it changes before the
     * server replies.
     */
    private boolean liked;
    private String feedId;
    private String authorId;

    public interface LikeListener {

        void onAnimationEnd();

        void onLikeChanged(boolean isLiked);
    }

    public interface FunctionListener {
        void onShareClick(View view);

        void onCommentClick(View view);
    }

    public DynamicMessageZanTestB(Context context) {
        super(context);
        init(context);
    }

    public DynamicMessageZanTestB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.wdb_follow_dynamic_tweet_btn, this);
        likeCountView = (TextView) findViewById(R.id.wdb_feed_tweet_num);
        likeButton = (WdImageView) findViewById(R.id.wdb_tweet_btn);
        commentCountView = (TextView) findViewById(R.id.wdb_feed_comment_num);
        findViewById(R.id.wdb_comment_layout).setOnClickListener(this);
        findViewById(R.id.wdb_share_layout).setOnClickListener(this);

        // The like area uses this wrapped listener rather than onClick; each tap resets
        // animationPlayed before toggleLike runs.
        findViewById(R.id.wdb_tweet_layout).setOnClickListener(new DebouncedClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animationPlayed = false;
                toggleLike();
            }
        }));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from the like area are ignored here because that area has its own listener.
        if (id == R.id.wdb_tweet_layout) {
            return;
        }
        if (id == R.id.wdb_share_layout) {// 分享
            if (functionListener != null && !ClickUtils.isFastClick()) {
                functionListener.onShareClick(v);
            }
        } else if (id == R.id.wdb_comment_layout) {// 评论
            if (functionListener != null && !ClickUtils.isFastClick()) {
                functionListener.onCommentClick(v);
            }
        }
    }


    public void setTweetNum(long num) {
        String displayStr = CommonUtils.formatCount(num);
        // An empty result from formatCount shows a fixed label in place of a number.
        if (TextUtils.isEmpty(displayStr)) {
            likeCountView.setText("点赞");
        } else {
            likeCountView.setText(displayStr);
        }
    }

    /**
     * Sets the like count and returns this so calls can chain with setCommentCount.
     */
    public DynamicMessageZanTestB setLikeData(long likeCount, List<BaseFeedContent.FollowLikeUserInfo> likeUsers) {
        setTweetNum(likeCount);
        if (likeUsers == null || likeUsers.isEmpty()) {
            return this;
        }
        return this;
    }

    public void setTweetState(boolean isTweeted) {
        if (likeButton == null) {
            return;
        }
        // clear() drops any loaded animation before the selected state picks the static image and
        // the text color.
        likeButton.clear();

        likeButton.setSelected(isTweeted); // 控制按钮图片

        likeCountView.setSelected(isTweeted); // 控制字体颜色
    }

    public DynamicMessageZanTestB setCommentCount(int commentCount) {
        String displayStr = CommonUtils.formatCount(commentCount);
        if (TextUtils.isEmpty(displayStr)) {

            commentCountView.setText("评论");
        } else {
            commentCountView.setText(displayStr);
        }
        return this;
    }

    private void playLikeAnimation() {
        animationPlayed = true;
        String gifUrl = "https://img.example/like_animation_90_90.gif";
        WdFetcherBuilder fetchBuilder = WdFetcherBuilder.newBuilderWithString(gifUrl);
        // Loop count 1 plays the GIF once; when it stops the image is cleared so the
        // selected-state drawable shows, then onAnimationEnd fires.
        fetchBuilder.setAnimationLoopCount(1).setFetchBehavior(new FetchImgForAnimateCall(new FetchImgForAnimateCall.BaseAnimationCall() {
            @Override
            public void onAnimationStop(Animatable animatable) {
                super.onAnimationStop(animatable);
                likeButton.clear();
                notifyLikeListener();
            }
        }));
        likeButton.load(fetchBuilder);
    }

    private void notifyLikeListener() {
        if (likeListener != null) {
            likeListener.onAnimationEnd();
        }
    }

    public void setLikeParams(LikeListener likeListener, boolean liked, String feedId, String authorId) {
        this.likeListener = likeListener;
        this.liked = liked;
        this.feedId = feedId;
        this.authorId = authorId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(likeButton == null){
            return;
        }
        // Reloads the static drawable and reapplies liked, so a view detached mid-animation shows
        // the plain button when it returns.
        likeButton.load(R.drawable.wdb_follow_tweet_btn_bg);
        likeButton.setSelected(liked);
    }

    private void toggleLike() {
        if (uiHandler == null) {
            // Created lazily on the first tap, on the thread handling the click, and handed to
            // checkLogin; any message it receives reapplies the button state from liked.
            uiHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    setTweetState(liked);
                }
            };
        }
        // Without both ids from setLikeParams the tap does nothing.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorId)) {
            return;
        }

        if (!CommonUtils.checkLogin(getContext(), uiHandler)) {
            return;
        }

        if (!AppUtil.hasNetWork(getContext())) {
            ToastManager.appDefaultToast(getContext(), getResources().getString(R.string.wdb_follow_system_fail));
            return;
        }

        final FeedLikeManager.LikeInfo likeParams = new FeedLikeManager.LikeInfo();
        // userId is filled with the login token for the app context.
        likeParams.userId = AuthorityManager.getFenvolinToken(AppUtil.getAppContext());
        likeParams.feedId = feedId;
        likeParams.toUserId = authorId;
        // Optimistic update: the request is sent, then setLiked applies the new value at once;
        // onFailure restores the previous value and onSuccess changes nothing.
        if (!liked) {
            FeedLikeManager.getInstance().like(likeParams, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP respData) {
                }

                @Override
                public void onFailure(ThorException e) {
                    setLiked(false);
                }
            });
            setLiked(true);
        } else {
            // Mirror of the like branch: unliked at once, set back to liked if the request fails.
            FeedLikeManager.getInstance().unlike(likeParams, new ThorCallback<FeedLikeResultVAP>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedLikeResultVAP respData) {
                }

                @Override
                public void onFailure(ThorException e) {
                    setLiked(true);
                }
            });
            setLiked(false);
        }
    }

    private void setLiked(boolean like) {
        // Order matters: the listener hears the new value first, the button redraws, and only a
        // like whose animation has not yet played this tap starts the GIF.
        liked = like;
        if (likeListener != null) {
            likeListener.onLikeChanged(liked);
        }
        setTweetState(liked);
        if (liked && !animationPlayed) {
            playLikeAnimation();
        }
    }


    public void setFunctionBtnListener(FunctionListener listener) {
        functionListener = listener;
    }
}
