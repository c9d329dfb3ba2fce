/*
 * Shows one feed comment with its replies in an activity that slides up from the bottom, and lets
 * the user post a reply to it. The intent supplies the comment, feed id, shop id and list
 * position. onResume starts the first load through the loading layout, which calls
 * onPullDownToRefresh, then loadComments(1), then handleComments; that rebuilds the adapter with
 * the parent comment at index 0 followed by its replies. Posting a reply or deleting rows through
 * the adapter sets the changed or removed flags. finish() reports those flags on the
 * "feed_refresh_one_comment" message so the opening list can update that one row. The lifecycle,
 * theme and start overrides forward to PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.follow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedMessageCommentNum;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.util.CommentInputManager;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.weidian.framework.bundle.PluginPresenter;

import com.jalnelix.android.wdb.follow.adapter.FeedCommentReplyAdapter;
import com.jalnelix.android.wdb.follow.adapter.FeedCommentDetailAdapter;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

/**
 * 动态评论回复页
 */

public class FeedCommentReplyActivity extends DefaultActivity implements OnRefreshListener {
    private WdRecyclerView recyclerView;
    private WDLoadingLayout loadingLayout;
    private TextView replyView;
    private TextView replyNumView;
    private View closeView;
    private View emptyView;


    private FeedCommentReplyAdapter adapter;
    /**
     * Parent comment read from the intent. Every method after initData dereferences it, and
     * initData finishes the activity when it is absent.
     */
    private FeedOneCommentBean comment;
    /**
     * Next page to request. loadComments overwrites it with its argument, and handleComments
     * increments it after a non-empty result, so once page 1 succeeds it holds 2 and a pull-up
     * asks for page 2.
     */
    private int page = 1;
    private String shopId;
    private long feedId;
    private String replyHint;
    /**
     * Set when replies were added or removed; finish() reports it to the opening list and then
     * clears it.
     */
    private boolean commentChanged;
    /**
     * Set when the parent comment itself (adapter position 0) was deleted or shielded; sent as
     * isRemoveOneComment.
     */
    private boolean commentRemoved;
    /**
     * -1 when the caller passed no position; in that case finish() posts no refresh message.
     */
    private int positionIndex;
    /**
     * Created in the field initializer so it already exists when attachBaseContext and setTheme
     * call it, before onCreate runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's onCreate and the slide-in animation run before super.onCreate.
        pluginPresenter.onCreate();
        overridePendingTransition(R.anim.wdb_bundle_dialog_slide_in_from_bottom, 0);
        super.onCreate(savedInstanceState);
        // Registration with the messenger is undone in onDestroy.
        WDMessager.getInstance().register(this);
        setContentView(R.layout.wdb_follow_activity_feed_reply_comment);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (WdRecyclerView) findViewById(R.id.recycler_view);
        loadingLayout = (WDLoadingLayout) findViewById(R.id.loading_layout);
        replyView = (TextView) findViewById(R.id.tv_reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialog();
            }
        });
        replyNumView = (TextView) findViewById(R.id.tv_reply_num);
        closeView = findViewById(R.id.close_view);
        // Clears focus and hides the keyboard before finishing, so the soft input does not stay on
        // screen over the previous activity.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyView.clearFocus();
                WindowSoftInputManager.closeSoftInput(FeedCommentReplyActivity.this);
                FeedCommentReplyActivity.this.finish();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty area behaves exactly like the close button.
                closeView.performClick();
            }
        });

    }


    private void initData() {
        // Intent extras use the keys "feed_comment", "feed_id" (default 0), "shop_id" and
        // "positionIndex" (default -1).
        comment = (FeedOneCommentBean) getIntent().getSerializableExtra("feed_comment");
        feedId = getIntent().getLongExtra("feed_id", 0);
        shopId = getIntent().getStringExtra("shop_id");
        positionIndex = getIntent().getIntExtra("positionIndex", -1);
        // Without a parent comment nothing can load, so the activity toasts an error and finishes
        // before the adapter exists.
        if (comment == null) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论状态错误");
            finish();
            return;
        }
        adapter = new FeedCommentReplyAdapter(this, feedId, comment.commentId, shopId);
        // Only onNewCommentLoadCallBack acts: it marks the thread changed and reloads from page 1.
        // refreshFeed and scrollToPosition are ignored here.
        adapter.setOnLoadCallBack(new FeedCommentDetailAdapter.onFeedCommentLoadCallBack() {
            @Override
            public void refreshFeed() {
            }

            @Override
            public void onNewCommentLoadCallBack(long commentId, int position) {
                commentChanged = true;
                onPullDownToRefresh();

            }

            @Override
            public void scrollToPosition(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.openPreLoading(20);
        recyclerView.removeDefaultItemDecoration();
        // Only the pull-from-end gesture is enabled, so the user can load more but not refresh;
        // the first page comes from onResume.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);

        // The comment's own author gets no reply box.
        if (comment.isCommentAuthor()) {
            replyView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
        }
        // The "reply to <author>" hint is built only for comments that are not shielded; otherwise
        // replyHint stays null and the view keeps its layout hint.
        if (!comment.isCommentShield()) {
            replyHint = "回复" + comment.authorInfo.authorName;
        }
        if (!TextUtils.isEmpty(replyHint)) {
            replyView.setHint(replyHint);
        }
        adapter.setOnCommentAllClearListener(new FeedCommentReplyAdapter.OnCommentAllClearListener() {
            @Override
            public void onCommentDelOrShield(int position, boolean isDel) {
                // position 0: the comment itself was removed
                if (position == 0) {
                    commentRemoved = true;
                    finish();
                } else {
                    commentChanged = true;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadingLayout.showLoadingOnlyFirst(new WDLoadingLayout.LoadingCallback() {
            @Override
            public void onLoading() {
                // This callback is where the first page is requested.
                onPullDownToRefresh();
            }
        });

        NullMap pageProp = new NullMap();
        // feedId is turned into a string by concatenation, for example 123 becomes "123".
        pageProp.put("feedId", "" + feedId);
        pageProp.put("shopId", shopId);
        // Guards against a null comment, unlike the rest of the class.
        if (comment != null) {
            pageProp.put("commentId", comment.getCommentId());
        }
        WDUT.updatePageProperties(pageProp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WDMessager.getInstance().unregister(this);
        // Resets the shared input-manager singleton that showReplyDialog handed this activity and
        // its listener.
        CommentInputManager.getInstance().reset();
        pluginPresenter.onDestroy();
    }

    private void loadComments(int page) {
        this.page = page;
        SubCommentsRequest request = new SubCommentsRequest();
        // Replies are fetched by the parent's id. The author id sent is the parent comment
        // author's userId, in pages of 20.
        request.commentId = comment.commentId;
        request.feedAuthorId = comment.authorInfo.userId;
        request.setPage(this.page);
        request.setLimit(20);
        FollowApiClient.getInstance().sendRequest(request, new ThorLifecycleCallback<FeedCommentsBean>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, FeedCommentsBean data) {
                handleComments(status, data);
            }

            @Override
            public void onFailureWithLifecycle(ThorException exception) {
                recyclerView.onRefreshComplete();
                // Only a failed first page swaps the list for the retry view; later pages keep
                // their rows and just toast. page is left unchanged, so the same page is retried
                // on the next pull-up.
                if (FeedCommentReplyActivity.this.page == 1) {
                    loadingLayout.showRetry();
                }
                ToastManager.appDefaultToast(AppUtil.getAppContext(), exception);
            }
        });
    }

    private void handleComments(ThorStatus status, FeedCommentsBean response) {
        // A null or empty reply list is handled the same as a failure on page 1. On later pages it
        // stops auto-loading. page is not incremented.
        if (response == null || response.comments == null || response.comments.isEmpty()) {
            if (page == 1) {
                loadingLayout.showRetry();
            }
            recyclerView.onRefreshComplete();
            if (page > 1) {
                recyclerView.pauseAutoLoading();
            }
            return;
        }
        loadingLayout.showNormal();
        // Page 1 rebuilds the data from scratch (parent first, then replies) with a full notify;
        // later pages only append replies.
        if (page == 1) {
            adapter.getData().clear();
            adapter.getData().add(comment);
            adapter.addSubComments(response.comments, comment);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addSubComments(response.comments, comment);
        }
        recyclerView.onRefreshComplete();
        // A first page shorter than the limit, say 7 of 20, means there is nothing more, so
        // auto-loading is paused.
        if (page == 1 && response.comments.size() < 20) {
            recyclerView.pauseAutoLoading();
        }
        // The count shown is the size of this response's page, not a running total.
        replyNumView.setText(response.comments.size() + "条回复");
        page++;
    }

    private void showReplyDialog() {
        // Arguments after the listener are the draft saved under this comment id, the hint or ""
        // when none was built, and the comment id used to key the draft.
        CommentInputManager.getInstance().showInput(this, new CommentInputManager.InputListener() {
            @Override
            public void onContentSubmit(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                AddFeedCommentRequest request = new AddFeedCommentRequest();
                request.content = content;
                request.feedId = feedId;
                // The shop id is sent as the feed author, and parentId makes the new comment a
                // reply to the parent.
                request.feedAuthorId = shopId;
                request.parentId = comment.commentId;
                FollowApiClient.getInstance().sendRequest(request, new ThorCallback<AddFeedCommentBean>() {
                    @Override
                    public void onSuccess(ThorStatus status, AddFeedCommentBean data) {
                        handleAddResult(status, data);
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        // The error is handed to the input manager together with the comment id
                        // its draft is stored under.
                        CommentInputManager.getInstance().handleError(exception, FeedCommentReplyActivity.this, comment.getCommentId());
                    }
                });
            }
        }, CommentInputManager.getInstance().getDraft(comment.getCommentId()), TextUtils.isEmpty(replyHint) ? "" : replyHint, comment.getCommentId());

    }

    private void handleAddResult(ThorStatus status, AddFeedCommentBean data) {
        // A missing response or a commentId of 0 counts as a failed send; the draft is kept.
        if (data == null || data.commentId == 0) {
            CommentInputManager.getInstance().showSendFailed();
            return;
        }
        // On success the draft is dropped and the thread is marked changed. A reload from page 1
        // brings the new reply into the list.
        CommentInputManager.getInstance().clearDraft(comment.getCommentId());
        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
        commentChanged = true;
        onPullDownToRefresh();
        // For a shielded parent the hint is left as it is.
        if (comment.isCommentShield()) {
            return;
        }
        replyHint = "回复" + comment.authorInfo.authorName;
        replyView.setHint(replyHint);
    }

    @Override
    public void onPullDownToRefresh() {
        loadComments(1);
    }

    @Override
    public void onPullUpToRefresh() {
        loadComments(page);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the focus and keyboard are cleared after it.
        super.onBackPressed();
        replyView.clearFocus();
        WindowSoftInputManager.closeSoftInput(FeedCommentReplyActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // Posts only when something changed and the caller gave a position. The message carries
        // the comment id, the position as a string (for example 3 becomes "3") and whether the
        // parent itself was removed.
        if ((commentChanged || commentRemoved) && positionIndex != -1) {
            commentChanged = false;
            FeedMessageCommentNum commentNum = new FeedMessageCommentNum();
            commentNum.commentId = comment.commentId;
            commentNum.positionInList = String.valueOf(positionIndex);
            commentNum.isRemoveOneComment = commentRemoved;
            WDMessager.getInstance().post("feed_refresh_one_comment", commentNum);
        }
        // The exit animation slides the page back down, matching the slide-in from onCreate.
        overridePendingTransition(0, R.anim.wdb_bundle_dialog_slide_out_to_bottom);
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced with the presenter's wrapped context.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        int themeId = pluginPresenter.getTheme(resId);
        // A theme id of 0 from the presenter means it has no override, so the requested theme is
        // applied unchanged.
        if (themeId == 0) {
            themeId = resId;
        }
        super.setTheme(themeId);
    }

    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Records the launch in ActivityStore after the activities start.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch, and the launch is recorded afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Here the launch is recorded before the intent is started.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

}
