/*
 * Shows one feed post with its comment thread and a reply bar, and lets the user page through
 * comments and post new ones. On create, loadFeedDetail(true) fetches the post and showFeedDetail
 * places it at adapter index 0. It then calls loadComments(1), which adds a title row and the
 * first comment page. Pull-up paging uses the commentPage counter. On the user's own post, once
 * regular comments run out (commentsExhausted), paging switches to the owner-only block comments
 * via ownerCommentPage. WDMessager routes trigger replies, sub-comment refreshes and ad-state
 * updates, and finish reports the post's counts back to the caller.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedListData;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedBlockCommentNumBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedDetailParam;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.FeedCommentsRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.util.FeedEventUpdater;
import com.jalnelix.android.wdb.follow.util.CommentInputManager;
import com.jalnelix.android.wdb.follow.view.FeedDetailUnSupportView;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager.SpeedLinearLayoutManager;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.FeedCommentDetailAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedCommentDetailActivity extends DefaultActivity implements OnRefreshListener {

    private WdRecyclerView commentList;//评论列表
    private WDLoadingLayout loadingLayout;
    private FeedCommentDetailAdapter commentAdapter;
    private String shopId;
    private ViewGroup replyLayout;//回复布局
    private TextView replyView;//评论输入控件
    private String feedId;

    /**
     * Next regular comment page to request: loadComments stores the page it was asked for, and a
     * non-empty response advances it by one, so loadComments(1) succeeding leaves 2 for the next
     * pull-up.
     */
    private int commentPage;
    /**
     * Same counter for the owner-only block comments, set by loadOwnerComments and advanced after
     * each non-empty block page.
     */
    private int ownerCommentPage;//主人的评论
    /**
     * True once the regular comment list returned an empty page on the user's own post;
     * onPullUpToRefresh then pages block comments instead, and loadComments(1) resets it to false.
     */
    private boolean commentsExhausted;

    private String authorShopId;// Feed发布者的shopId
    private String authorName; //feed发布者的昵称
    /**
     * One-shot flag from the needKeyBoard param: the first successful detail load opens the
     * comment input and clears it so later refreshes don't reopen it.
     */
    private boolean needKeyboard;//是否需要打开评论键盘
    private FeedDetailUnSupportView unsupportedView;//不支持的Feed动态
    /**
     * Wraps the base context, theme, lifecycle and activity starts; it must exist before
     * attachBaseContext, which Android calls before onCreate.
     */
    PluginPresenter pluginPresenter;
    /**
     * Copied from the loaded card feed; stays 0 until detail loads, and onResume reports it as the
     * page "type" unless it equals BABY_DYNAMIC_MESSAGE_VIEW_TYPE.
     */
    private int frontType;
    /**
     * Set after any non-empty regular comment page; finish only posts the comment-count message
     * when it is true.
     */
    private boolean hasLoadedComments;

    /**
     * Both pagers start at page 1 and the presenter is built here because attachBaseContext runs
     * before onCreate and needs it; the messenger registration sits in finally so it happens even
     * if building the presenter throws.
     */
    public FeedCommentDetailActivity() {
        super();
        try {
            pluginPresenter = new PluginPresenter(this);
            commentPage = 1;
            ownerCommentPage = 1;
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's onCreate runs before super.onCreate, while its teardown in onDestroy
        // runs after super.onDestroy.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        WDMessager.getInstance().register(this);
        setContentView(R.layout.wdb_follow_activity_feed_comment_list);
        initViews();
        initData();
        // The loading callback fetches the detail with refresh=true, so the first load also resets
        // the list and requests comment page 1.
        loadingLayout.showLoadingOnlyFirst(new WDLoadingLayout.LoadingCallback() {
            @Override
            public void onLoading() {
                loadFeedDetail(true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the messenger so the WDSubscribe routes stop reaching a destroyed
        // activity, and releases the shared input manager.
        WDMessager.getInstance().unregister(this);
        CommentInputManager.getInstance().release();
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    private void initViews() {
        commentList = findViewById(R.id.comment_list);
        loadingLayout = findViewById(R.id.loading);

        replyLayout = findViewById(R.id.reply_layout);
        replyView = findViewById(R.id.tv_reply);
        // Tapping the reply bar goes through the same auth check and input flow as the
        // feed_comment_call_reply route.
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
        unsupportedView = findViewById(R.id.feed_unsupport_card_view);
    }

    /**
     * Reads ids from intent extras first, then fills any still-empty value from mParams. shop_id
     * falls back to authorId and feed_id falls back to feedId. The adapter is built after this, so
     * it receives the resolved ids.
     */
    private void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        feedId = getIntent().getStringExtra("feed_id");

        if (mParams != null && mParams.size() > 0) {
            if (TextUtils.isEmpty(shopId)) {
                shopId = (String) mParams.get("shop_id");
            }
            if (TextUtils.isEmpty(shopId)) {
                shopId = (String) mParams.get("authorId");
            }
            if (TextUtils.isEmpty(feedId)) {
                feedId = (String) mParams.get("feed_id");
            }
            if (TextUtils.isEmpty(feedId)) {
                feedId = (String) mParams.get("feedId");
            }
            // Only the exact string "true" turns the keyboard flag on; any other value leaves it
            // false.
            if (!TextUtils.isEmpty((String) mParams.get("needKeyBoard")) && "true".equals(mParams.get("needKeyBoard"))) {
                needKeyboard = true;
            }
        }

        commentAdapter = new FeedCommentDetailAdapter(this, feedId, shopId);
        commentList.setAdapter(commentAdapter);
        commentList.setOnRefreshListener(this);
        // Registers this activity's onPullDownToRefresh and onPullUpToRefresh with the list. Mode
        // starts as pull-from-start only, and is widened to BOTH only after the first comment page
        // arrives.
        commentList.openPreLoading(20);
        commentList.removeDefaultItemDecoration();
        commentList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_START);

        // Assumes the list's content view is a ReportRecycleView whose layout manager is a
        // SpeedLinearLayoutManager; the casts throw otherwise.
        SpeedLinearLayoutManager layoutManager = (SpeedLinearLayoutManager) ((ReportRecycleView) commentList.getContentView()).getLayoutManager();
        layoutManager.setSpeedSlow();

        // Adapter callbacks: expanding a comment reloads its replies, refreshFeed re-fetches only
        // the header item, and scrollToPosition scrolls smoothly after 200 ms.
        commentAdapter.setOnLoadCallBack(new FeedCommentDetailAdapter.onFeedCommentLoadCallBack() {
            @Override
            public void onNewCommentLoadCallBack(long commentId, int position) {
                loadSubComments(commentId, position);
            }

            @Override
            public void refreshFeed() {
                loadFeedDetail(false);
            }

            @Override
            public void scrollToPosition(final int position) {
                if (commentList == null) {
                    return;
                }
                // Delayed by 200 ms, so the scroll is queued after the current frame rather than
                // run inside the adapter's callback.
                commentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentList.smoothScrollToPosition(position);
                    }
                }, 200);
            }
        });

    }

    /**
     * Fetches up to 20 replies (page 1 only) for one comment and stores them on the adapter row at
     * position. The position is clamped down to the last index, because the list may have shrunk
     * while the request was in flight.
     */
    private void loadSubComments(long commentId, final int position) {
        SubCommentsRequest subCommentsRequest = new SubCommentsRequest();
        subCommentsRequest.commentId = commentId;
        subCommentsRequest.feedAuthorId = shopId;
        subCommentsRequest.setPage(1);
        subCommentsRequest.setLimit(20);

        FollowApiClient.getInstance().getSubComments(subCommentsRequest, new ThorLifecycleCallback<FeedCommentsBean>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, FeedCommentsBean object) {
                handleSubComments(thorStatus, (FeedCommentsBean) object);
            }

            public void handleSubComments(ThorStatus thorStatus, FeedCommentsBean commentBeans) {
                if (commentBeans == null || commentBeans.comments == null) {
                    return;
                }
                // Example: position 7 with 5 items steps down to 4; with 0 items it reaches -1 and
                // the next check stops.
                int targetPosition = position;
                while (targetPosition >= commentAdapter.getData().size()) {
                    targetPosition--;
                }
                if (targetPosition < 0) {
                    return;
                }
                try {
                    BaseFeedBean baseFeedBean = (BaseFeedBean) commentAdapter.getData().get(targetPosition);
                    // The reply count is overwritten with the size of this single page, so a
                    // comment with more than 20 replies shows at most 20. Rows that aren't
                    // FeedOneCommentBean are still notified but unchanged.
                    if (baseFeedBean instanceof FeedOneCommentBean) {
                        ((FeedOneCommentBean) baseFeedBean).subCommentNum = commentBeans.comments.size();
                        ((FeedOneCommentBean) baseFeedBean).subCommentList = commentBeans.comments;
                    }
                    commentAdapter.notifyItemChanged(targetPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
            }
        });
    }

    /**
     * Fetches the post itself; refresh=true rebuilds the whole list and reloads comments, while
     * false only replaces the header row at index 0.
     */
    private void loadFeedDetail(final boolean refresh) {
        FeedDetailParam feedDetailParam = new FeedDetailParam();
        feedDetailParam.setAuthorId(shopId);
        feedDetailParam.setFeedId(feedId);

        FollowApiClient.getInstance().getFeedDetail(feedDetailParam, new ThorLifecycleCallback<JSONObject>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, JSONObject object) {
                handleFeedDetail(thorStatus, (JSONObject) object);
            }

            public void handleFeedDetail(ThorStatus thorStatus, JSONObject object) {
                // A null body is shown as the loading layout's error state, separate from the
                // request-failure path in showLoadError.
                if (object == null) {
                    loadingLayout.showError();
                    return;
                }
                // The parser may return null for post types it can't map, which showFeedDetail
                // shows as the unsupported card.
                BaseFeedBean baseFeedBean = BaseFeedListData.parseBaseFeedBean(object);
                showFeedDetail(baseFeedBean, refresh);

                if (needKeyboard) {
                    needKeyboard = false;
                    showCommentInput();
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                showLoadError(e);
            }
        });
    }


    /**
     * Shows the data state and reply bar first, then handles the unsupported case by hiding the
     * reply bar and stopping auto loading. Otherwise it updates author info and the comment
     * permission, then either rebuilds the list with the post at index 0 or swaps just that row.
     */
    private void showFeedDetail(BaseFeedBean baseFeedBean, boolean needLoadComment) {
        loadingLayout.showData();
        replyLayout.setVisibility(View.VISIBLE);

        if (baseFeedBean == null) {
            unsupportedView.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
            commentList.pauseAutoLoading();
            return;
        }

        if (unsupportedView.getVisibility() != View.GONE) {
            unsupportedView.setVisibility(View.GONE);
        }

        if (baseFeedBean instanceof BaseFollowCardFeedBean) {
            BaseFollowCardFeedBean followCardFeedBean = (BaseFollowCardFeedBean) baseFeedBean;

            if (followCardFeedBean.currentUserInfo != null) {
                // This permission flag in the shared input manager is what showCommentInput checks
                // before opening the input.
                CommentInputManager.getInstance().setHasAuthComment(followCardFeedBean.currentUserInfo.hasAuthComment);
            }

            if (followCardFeedBean.authorInfo != null) {
                authorShopId = followCardFeedBean.authorInfo.shopId;
                authorName = followCardFeedBean.authorInfo.authorName;
            }
            this.frontType = followCardFeedBean.frontType;
        }

        if (needLoadComment) {
            // Rebuilding always puts the post at index 0; the else branch and finish rely on the
            // post being the first item.
            commentAdapter.clearData();
            commentAdapter.appendData(baseFeedBean);
            loadComments(1);
        } else {
            // Requires an already-populated list, since List.set(0) on an empty list throws; this
            // path completes the pull-down refresh without touching comments.
            commentAdapter.getData().set(0, baseFeedBean);
            commentAdapter.notifyItemChanged(0);
            commentList.onRefreshComplete();
        }
    }

    /**
     * Stops the refresh spinner first whatever the outcome, then picks a display by error. Code
     * 1604 shows the deleted-post image and an empty adapter shows retry. Otherwise the loaded
     * content stays and a toast is shown.
     */
    private void showLoadError(ThorException e) {
        commentList.onRefreshComplete();

        if (e == null) {
            return;
        }

        if (e.getCode() == 1604) {//feed删除
            loadingLayout.showImageMessage("该动态已被删除", R.drawable.wdb_follow_feed_deleted);
            replyLayout.setVisibility(View.GONE);
        } else if (commentAdapter.isEmpty()) {//首页网络错误
            loadingLayout.showRetry();
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            loadingLayout.showData();
            ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
        }
    }

    /**
     * Requests one page of 20 regular comments, each with one sub-comment preview. Page 1 resets
     * the exhausted flag, and its success replaces everything from the comment title onward.
     */
    private void loadComments(int page) {
        this.commentPage = page;
        FeedCommentsRequest request = new FeedCommentsRequest();
        try {
            request.feedId = Long.parseLong(feedId);
            request.page = page;
            request.limit = 20;
            request.feedAuthorId = shopId;
            request.subCommentNum = 1;
        } catch (Exception e) {
            //ignore
        }

        if (page == 1) {
            commentsExhausted = false;
        }

        FollowApiClient.getInstance().getFeedComments(request, new ThorLifecycleCallback<FeedCommentsBean>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, FeedCommentsBean object) {
                handleComments(thorStatus, (FeedCommentsBean) object);
            }

            public void handleComments(ThorStatus thorStatus, FeedCommentsBean commentBeans) {
                // An empty page on the user's own post marks regular comments exhausted and starts
                // owner block comments at page 1. For other posts it ends the refresh (page 1) or
                // stops auto loading (later pages).
                if (commentBeans == null || commentBeans.comments == null || commentBeans.comments.isEmpty()) {
                    commentAdapter.notifyDataSetChanged();
                    if (isOwnFeed()) {
                        commentsExhausted = true;
                        loadOwnerComments(1);
                        return;
                    }
                    if (page == 1) {
                        commentList.onRefreshComplete();
                    } else {
                        commentList.pauseAutoLoading();
                    }
                    return;
                }
                hasLoadedComments = true;

                List<BaseFeedBean> commentBeanList = new ArrayList<>();
                commentBeanList.addAll(commentBeans.comments);

                // Page 1 enables pull-up. It clears from the existing title row onward before
                // inserting a fresh title and the comments, so a reload after posting doesn't
                // duplicate rows.
                if (page == 1) {
                    commentList.setMode(WdPullToRefreshBase.Mode.BOTH);
                    commentAdapter.clearByPosition(commentAdapter.findCommentTitleIndex());
                    commentBeanList.add(0, new BaseFeedBean(FeedCommentDetailAdapter.TYPE_FEED_COMMENT_TITLE));
                    commentAdapter.addData(commentBeanList);
                    commentList.onRefreshComplete();
                } else {
                    commentAdapter.addData(commentBeanList);
                    commentList.onAutoLoadingFinish();
                }
                commentPage++;
                commentList.onAutoLoadingFinish();
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
                commentList.onAutoLoadingFinish();
            }
        });
    }

    /**
     * Loads a page of 20 comments through getBlockComments for the owner's view, appended after
     * the regular comments. Unlike loadComments, it uses a plain ThorCallback, which has no
     * lifecycle binding.
     */
    private void loadOwnerComments(int page) {
        this.ownerCommentPage = page;
        FeedCommentsRequest request = new FeedCommentsRequest();
        try {
            request.feedId = Long.parseLong(feedId);
            request.page = page;
            request.limit = 20;
            request.feedAuthorId = shopId;
            request.subCommentNum = 1;
        } catch (Exception e) {
            //ignore
        }

        FollowApiClient.getInstance().getBlockComments(request, new ThorCallback<FeedCommentsBean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FeedCommentsBean object) {
                handleComments(thorStatus, (FeedCommentsBean) object);
            }

            public void handleComments(ThorStatus thorStatus, FeedCommentsBean commentBeans) {
                // An empty block page ends both the refresh and auto loading, so no further
                // pull-up requests are made from this state.
                if (commentBeans == null || commentBeans.comments == null || commentBeans.comments.isEmpty()) {
                    commentAdapter.notifyDataSetChanged();
                    commentList.onRefreshComplete();
                    commentList.pauseAutoLoading();
                    return;
                }

                List<BaseFeedBean> commentBeanList = new ArrayList<>();
                commentBeanList.addAll(commentBeans.comments);

                if (page == 1) {
                    commentList.setMode(WdPullToRefreshBase.Mode.BOTH);
                    // Page 1 clears from any old block title row, then appends a new block title
                    // carrying the server's totalNum with the collapsed flag false, followed by
                    // the comments.
                    commentAdapter.clearByPosition(commentAdapter.findBlockCommentTitleIndex());
                    commentAdapter.add(commentAdapter.getData().size(), new FeedBlockCommentNumBean(FeedCommentDetailAdapter.TYPE_FEED_BLOCK_COMMENT_TITLE, commentBeans.totalNum, false));
                    commentAdapter.addBlockComments(commentBeanList);
                    commentList.onRefreshComplete();
                } else {
                    // Later pages go through addBlockComments while the adapter isn't expanded,
                    // and are appended as ordinary rows once it is.
                    if (!commentAdapter.isExpand()) {
                        commentAdapter.addBlockComments(commentBeanList);
                    } else {
                        commentAdapter.addData(commentBeanList);
                    }
                    commentList.onAutoLoadingFinish();
                }
                ownerCommentPage++;
                commentList.onAutoLoadingFinish();
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e);
                // Failure drops back to pull-from-start only, disabling further pull-up paging
                // until a successful page 1 re-enables it.
                commentList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_START);
                if (page == 1) {
                    commentList.onRefreshComplete();
                }
                commentList.onAutoLoadingFinish();
            }
        });
    }

    /**
     * Without comment permission, a tip naming the post's author is shown instead. Otherwise the
     * input opens prefilled with the saved draft for this feed and the hint "写评论".
     */
    private void showCommentInput() {
        if (!CommentInputManager.getInstance().hasAuthComment()) {
            CommentInputManager.getInstance().showNoAuthTip(authorShopId, authorName, this);
            return;
        }

        CommentInputManager.getInstance().showInput(this, new CommentInputManager.OnCommentSubmitListener() {
            @Override
            public void onSubmit(String content) {
                // Blank submissions are dropped before any request is built.
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                AddFeedCommentRequest request = new AddFeedCommentRequest();
                request.content = content;
                request.feedAuthorId = shopId;
                try {
                    request.feedId = Long.parseLong(feedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FollowApiClient.getInstance().addComment(request, new ThorCallback<AddFeedCommentBean>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, AddFeedCommentBean object) {
                        handleAddComment(thorStatus, (AddFeedCommentBean) object);
                    }

                    public void handleAddComment(ThorStatus thorStatus, AddFeedCommentBean commentBean) {
                        // A missing body or a commentId of 0 counts as failure and is handed back
                        // to the input manager, which keeps the draft.
                        if (commentBean == null || commentBean.commentId == 0) {
                            CommentInputManager.getInstance().handleCommentFailed();
                            return;
                        }
                        // On success the draft is cleared, the header's comment count is raised
                        // through the adapter, and comments reload from page 1 so the new one
                        // appears.
                        CommentInputManager.getInstance().clearDraft(feedId);
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                        commentAdapter.addCommentNum(feedId, 0);
                        loadComments(1);
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        CommentInputManager.getInstance().handleCommentError(e, FeedCommentDetailActivity.this, feedId);
                    }
                });
            }
        }, CommentInputManager.getInstance().getDraft(feedId), "写评论", feedId);
    }

    /**
     * Own post means shopId (the post author id passed in) equals the logged-in user id; an empty
     * shopId is never treated as own.
     */
    private boolean isOwnFeed() {
        return !TextUtils.isEmpty(shopId) && shopId.equals(WdLogin.getInstance().getUserId());
    }

    /**
     * Pull-down reloads the post and, through refresh=true, comment page 1.
     */
    @Override
    public void onPullDownToRefresh() {
        loadFeedDetail(true);
    }

    @Override
    public void onPullUpToRefresh() {
        // After the regular list runs out on the user's own post, pull-up continues with owner
        // block comments at their own page counter.
        if (commentsExhausted && isOwnFeed()) {
            loadOwnerComments(ownerCommentPage);
            return;
        }

        loadComments(commentPage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (not auto-repeat) clears input focus and hides the soft
        // keyboard; the key event is still passed to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinishing()) {
            replyView.clearFocus();
            WindowSoftInputManager.closeSoftInput(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回的参数：commentNum、likeNum、isLike
    @Override
    public void finish() {
        // When opened with a "flutter" param, returns the header post's comment count, like count
        // and isLike as two maps in the result Intent. This happens only if item 0 is a card feed.
        if (mParams != null && mParams.size() > 0 && mParams.containsKey("flutter")) {
            if (commentAdapter.getItemCount() > 0) {
                BaseFeedBean suspensionItemBean = commentAdapter.getItem(0);
                if (suspensionItemBean instanceof BaseFollowCardFeedBean) {
                    Intent intent = new Intent();
                    BaseFollowCardFeedBean feedBean = (BaseFollowCardFeedBean) suspensionItemBean;
                    int commentNum = feedBean.feed.commentNum;
                    long likeNum = feedBean.feed.likeNum;
                    HashMap<Object, Object> feedMap = new HashMap<>();
                    feedMap.put("commentNum", commentNum);
                    feedMap.put("likeNum", likeNum);
                    HashMap<Object, Object> currentUserInfoMap = new HashMap<>();
                    if (feedBean.currentUserInfo != null) {
                        currentUserInfoMap.put("isLike", feedBean.currentUserInfo.isLike);
                    }
                    intent.putExtra("feed", feedMap);
                    intent.putExtra("currentUserInfo", currentUserInfoMap);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        } else if (!TextUtils.isEmpty("positionIndex") && hasLoadedComments) {
            // Otherwise, after comments have loaded, posts a feed_comment_num message with the new
            // comment count, the caller's positionIndex param and the first comments found by the
            // adapter (argument 3).
            FeedMessageCommentNum feedMessageCommentNum = new FeedMessageCommentNum();
            feedMessageCommentNum.feedId = feedId;
            feedMessageCommentNum.newCommentNum = commentAdapter.getCommentNum(commentAdapter.getItem(0));
            feedMessageCommentNum.positionInList = (String) mParams.get("positionIndex");
            feedMessageCommentNum.feedOneCommentBeans = commentAdapter.findFirstCommentInList(3);
            WDMessager.getInstance().post("feed_comment_num", feedMessageCommentNum);
        }
        super.finish();
        // Called after super.finish so the task check sees this activity already finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NullMap properties = new NullMap();
        properties.put("feedId", feedId);
        properties.put("authorId", shopId);
        // Tracking properties for this page are refreshed on every resume, so feedId and authorId
        // are re-sent each time the user returns.
        if (frontType != BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE) {
            properties.put("type", frontType + "");
        }
        WDUT.updatePageProperties(properties);
    }

    /**
     * Lets other components open the reply input on this screen, ignored once the activity is
     * finishing.
     */
    @WDSubscribe(route = "feed_comment_call_reply")
    public void callCommentReply(WDMessage message) {
        if (isFinishing()) {
            return;
        }
        showCommentInput();
    }

    /**
     * 刷新评论列表里指定位置
     */
    @WDSubscribe(route = "feed_refresh_one_comment")
    public void refreshOneComment(WDMessage message) {
        if (isFinishing()) {
            return;
        }
        // Ignored on an empty adapter, since positions in the message are relative to loaded rows.
        if (commentAdapter == null || commentAdapter.isEmpty()) {
            return;
        }
        Object o = message.getValue();
        if (o != null && o instanceof FeedMessageCommentNum) {
            FeedMessageCommentNum commentNum = (FeedMessageCommentNum) o;
            try {
                // For an update, the reply list is reloaded at the message position plus the
                // adapter's header count, and the post header is refreshed without reloading
                // comments. A removal passes the raw position to onCommentDel.
                if (!commentNum.isRemoveOneComment) {
                    loadSubComments(commentNum.commentId, commentNum.getPositionInList() + commentAdapter.getHeaderLayoutCount());
                    loadFeedDetail(false);
                } else {
                    commentAdapter.onCommentDel(commentNum.getPositionInList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告状态改变，内部处理
     */
    @WDSubscribe(route = "follow_ad_state")
    public void onFollowAdState(WDMessage message) {
        // The message value is expected to be a String id; any cast or update failure is caught
        // and only printed.
        if (commentList == null) {
            return;
        }
        if (commentAdapter == null || commentAdapter.isEmpty()) {
            return;
        }
        try {
            String rid = (String) message.getValue();
            FeedEventUpdater.updateAdState(commentAdapter, rid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the presenter's version, so resources and themes resolve
        // through it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // The presenter may map the theme; a result of 0 means no mapping and the requested theme
        // is kept.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme != 0 ? theme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Records the start with the activity store after launching; the two-argument
        // startActivityForResult does the same.
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the Intent before it is launched.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // This overload notifies the presenter but does not record the start with the activity
        // store.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {

        // Recorded before delegating, so it is recorded even when no new activity is started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
