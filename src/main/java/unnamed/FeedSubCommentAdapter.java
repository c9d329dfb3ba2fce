/*
 * Feeds a RecyclerView with the replies under one parent comment. setComments or appendComments
 * fill a list shared with the parent's subCommentList, while the item count comes from the
 * parent's subCommentShowNum. Each holder binds the avatar, name, relative time, content (with an
 * optional greyed reply prefix) and like state. Tapping the like area toggles the like
 * optimistically. Tapping the content opens a reply input that posts through detailHost. Long
 * press opens an operation sheet with copy, optional report, and delete for the user's own
 * replies. Delete asks for confirmation, removes the item, lowers the parent's counters, notifies
 * changeListener and posts an update message keyed by feedId.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.appconfig.ConfigUtil;
import com.fenvolin.weidian.buyer.util.BPluginDebugUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.view.CommonOperationDialog;
import com.jalnelix.android.wdb.follow.viewModel.DyncDetailViewModel;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedSubCommentAdapter extends RecyclerView.Adapter<FeedSubCommentAdapter.SubCommentViewHolder> {

    /**
     * After setComments this is the same list object as parentComment.subCommentList, so removals
     * and appends here also change the parent's list.
     */
    private List<FeedOneCommentBean> comments = new ArrayList<>();
    private final String feedAuthorId;
    private final String feedId;
    /**
     * Stored so the cancel button's listener can dismiss the confirmation it belongs to.
     */
    private CommonDialog dialog;

    private FeedOneCommentBean parentComment;
    private DyncDetailViewModel viewModel;

    private final int paddingPx = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);

    private CommentChangeListener changeListener;

    /**
     * Holder of the parent comment in the detail list; submitReply needs it for the parent id and
     * silently does nothing while it is null.
     */
    private CommentAdapter.CommentHolder detailHost;

    public void setDetailHost(CommentAdapter.CommentHolder detailHost) {
        this.detailHost = detailHost;
    }

    public void setViewModel(DyncDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public SubCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubCommentViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wdb_follow_feed_sub_comment_content, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull SubCommentViewHolder holder, int position) {
        // Indexes comments by adapter position, so comments must hold at least getItemCount()
        // entries or get throws IndexOutOfBoundsException.
        holder.bind(comments.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Counts come from the parent's shown-reply counter, not from the list size; with no
        // parent set, nothing is shown.
        if (parentComment == null) {
            return 0;
        }
        return parentComment.subCommentShowNum;
    }

    /**
     * Real number of loaded replies, which can differ from getItemCount when the parent's counter
     * and the list disagree.
     */
    public int getCommentCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    /**
     * True only when authInfo is present, its userId is non-empty and equal to the logged-in user
     * id; a null authInfo or empty userId gives false.
     */
    public boolean isCurrentUser(FeedOneCommentBean.FeedCommentAuthInfo authInfo) {
        return !(authInfo == null
                || TextUtils.isEmpty(authInfo.userId)
                || !authInfo.userId.equals(WdLogin.getInstance().getUserId()));
    }

    public FeedSubCommentAdapter(String feedAuthorId, String feedId) {
        this.feedAuthorId = feedAuthorId;
        this.feedId = feedId;
    }

    class SubCommentViewHolder extends RecyclerView.ViewHolder {
        private final WdImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;
        private final View tweetLayout;
        private final TextView praiseView;

        /**
         * Holder-local copies of the bound comment's like state, changed immediately on tap and
         * written back to the comment.
         */
        private FeedOneCommentBean comment;
        private boolean isLiked;
        private long favourCount;

        public SubCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            tweetLayout = itemView.findViewById(R.id.comment_tweet_layout);
            praiseView = itemView.findViewById(R.id.praise_text);
            tweetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTweetClick();
                }
            });
        }

        private void onTweetClick() {
            // The like toggles only when the login check passes.
            boolean status = CommonUtils.checkLogin(itemView.getContext(), null);
            if (status) {
                toggleFavour();
            }
        }

        /**
         * The UI, the local counter and the comment model are updated before the like or unlike
         * request answers; both request callbacks ignore the result beyond printing failures.
         */
        public void toggleFavour() {
            // 1 marks a like and 0 an unlike; the value is sent as "type" in the click tracking
            // event.
            int operType = 0;
            if (isLiked) {
                operType = 0;
                isLiked = false;
                favourCount = favourCount -1;
                tweetLayout.setSelected(false);
                cancelFavour();
                comment.currentUserFavour = false;
            } else {
                operType = 1;
                isLiked = true;
                favourCount = favourCount + 1;
                tweetLayout.setSelected(true);
                addFavour();
                comment.currentUserFavour = true;
            }
            comment.favourNum = favourCount;
            // A count of zero or below shows blank text, e.g. unliking a reply with one like goes
            // 1→0 and clears the label.
            String praiseString = (favourCount <= 0) ? "" : String.format("%s", CommonUtils.formatCount(favourCount));
            praiseView.setText(praiseString);

            Map args = new NullMap(1);
            args.put("type", operType);
            WDUT.trackClickEvent("commentary_commentary", args);
        }

        private void addFavour() {
            // Like and unlike send identical parameters: the comment id as target and its author
            // as target author; only the service method differs.
            Map<String, String> params = new HashMap<>(6);
            params.put("userSource", "0");
            params.put("targetType", "1");
            params.put("targetId", String.valueOf(comment.commentId));
            params.put("targetAuthor", comment.authorInfo.userId);
            params.put("targetAuthorSource", "0");
            params.put("bizGroup", String.valueOf(19));
            params.put("userId", WdLogin.getInstance().getUserId());
            ThorManager.getInstance().getService(FollowApi.class).like(params, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus status, Boolean aBoolean) {
                    onResult(status, aBoolean);
                }

                @Override
                public void onFailure(ThorException exception) {
                    exception.printStackTrace();
                }

                public void onResult(ThorStatus status, Boolean aBoolean) {
                }
            });
        }

        private void cancelFavour() {
            Map<String, String> params = new HashMap<>(6);
            params.put("userSource", "0");
            params.put("targetType", "1");
            params.put("targetId", String.valueOf(comment.commentId));
            params.put("targetAuthor", comment.authorInfo.userId);
            params.put("targetAuthorSource", "0");
            params.put("bizGroup", String.valueOf(19));
            params.put("userId", WdLogin.getInstance().getUserId());
            ThorManager.getInstance().getService(FollowApi.class).unlike(params, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus status, Boolean aBoolean) {
                    onResult(status, aBoolean);
                }

                @Override
                public void onFailure(ThorException exception) {
                    exception.printStackTrace();
                }

                public void onResult(ThorStatus status, Boolean aBoolean) {
                }
            });
        }

        public void bind(final FeedOneCommentBean comment, final int position) {
            // Without a comment or author, binding stops early and the recycled views keep
            // whatever they showed before.
            if (comment == null || comment.authorInfo == null) {
                return;
            }
            this.comment = comment;
            final FeedOneCommentBean.FeedCommentAuthInfo author = comment.authorInfo;
            FeedOneCommentBean.FeedCommentAuthInfo replyUserInfo = comment.replyUserInfo;
            // Avatar taps are tracked and open the seller profile for the reply author's userId.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("authorId", String.valueOf(author.userId));
                    WDUT.commitClickEvent("commentPortrait", params);
                    Nav.from(v.getContext()).toUri("shopbuyer://wdb/seller_profile?userId=" + author.userId);
                }
            });
            // Shop logo is preferred, then the author logo; with neither, a default avatar is
            // shown and avatar clicks are disabled.
            if (!TextUtils.isEmpty(author.shopLogo)) {
                avatarView.load(author.shopLogo);
            } else if (!TextUtils.isEmpty(author.authorLogo)) {
                avatarView.load(author.authorLogo);
            } else {
                avatarView.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                avatarView.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(author.authorName)) {
                nameView.setText(author.authorName);
                // Name taps reuse the avatar's click, so they also do nothing when the default
                // avatar removed its listener.
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarView.performClick();
                    }
                });
            } else {
                nameView.setText("");
                nameView.setOnClickListener(null);
            }
            itemView.setLongClickable(true);
            // Long press holds the pressed look, vibrates, and after 500 ms opens the sheet: copy
            // always, report only if the remote flag parses as true, delete only for the user's
            // own reply.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    pressFeedback(itemView);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonOperationDialog dialog = new CommonOperationDialog(comment.commentMsg);
                            dialog.addAction(new CopyAction(comment.commentMsg));
                            // Boolean.parseBoolean gives true only for "true" ignoring case, so a
                            // missing or odd value hides report.
                            boolean showCommentJubao = Boolean.parseBoolean(ConfigUtil.getConfig("jubao_new", "showCommentJubao", "false"));
                            if (showCommentJubao) {
                                dialog.addAction(new ReportAction(comment));
                            }
                            if (isCurrentUser(author)) {
                                dialog.addAction(new ShowDeleteAction(position, comment));
                            }
                            dialog.show(CommonUtils.findActivity(itemView));
                        }
                    }, 500);
                    return true;
                }
            });
            // Shown relative to the current time at bind, so it does not refresh until the item is
            // rebound.
            timeView.setText(CommonUtils.formatTimeAgo(System.currentTimeMillis(), comment.createTime));
            StringBuilder replyComment = new StringBuilder();
            // The prefix is built only when the replied-to user has a name; otherwise the prefix
            // is empty and the whole text is the message.
            if (replyUserInfo != null && !TextUtils.isEmpty(replyUserInfo.authorName)) {
                replyComment.append("回复");
                replyComment.append(replyUserInfo.authorName);
                replyComment.append(":");
            }
            StringBuilder content = new StringBuilder(replyComment);
            content.append(comment.commentMsg);
            String realContent = content.toString();
            SpannableString spannableString = new SpannableString(realContent);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            // Grey covers just the prefix and the second span covers the message, e.g. "回复Ann:" (6
            // chars) + "hi" gives grey 0–6 and the message color 6–8.
            spannableString.setSpan(foregroundColorSpan, 0, replyComment.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // A blue message color is used only when the author is an alt account and the build is
            // a debug build.
            foregroundColorSpan = comment.authorInfo.altAccount && BPluginDebugUtil.isDebug() ? new ForegroundColorSpan(Color.parseColor("#FF3C90F6")) : new ForegroundColorSpan(Color.parseColor("#FF190000"));
            spannableString.setSpan(foregroundColorSpan, replyComment.length(), content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentView.setText(spannableString);
            contentView.setOnClickListener(v -> replyToComment(comment, v));

            // Like state is reset from the model on every bind because holders are recycled
            // between replies.
            if (comment.currentUserFavour) {
                isLiked = true;
                tweetLayout.setSelected(true);
            } else {
                isLiked = false;
                tweetLayout.setSelected(false);
            }
            favourCount = comment.favourNum;
            praiseView.setText(comment.favourNum != 0 ? CommonUtils.formatCount(comment.favourNum) : "");
            // The reply matching the view model's topCommentId gets a highlight background that is
            // reset after three seconds.
            if (viewModel != null && !TextUtils.isEmpty(viewModel.topCommentId)) {
                if (viewModel.topCommentId.equals(String.valueOf(comment.commentId))) {
                    highlightView(itemView);
                }
            }
        }

        private void replyToComment(FeedOneCommentBean clickedComment, View view) {
            // A logged-in user tapping their own reply gets a toast instead of the input box.
            if (WdLogin.getInstance().isLogin()
                    && WdLogin.getInstance().getUserId().equals(clickedComment.authorInfo.userId)) {
                ToastManager.appDefaultToast(view.getContext(), "自己不能回复自己哦~");
                return;
            }
            WDUT.trackClickEvent("secondComment");
            // The input box is keyed by the clicked reply's id, so its saved draft is restored and
            // a hint naming the author is shown.
            CommentManager.getInstance().showCommentDialog(CommonUtils.findActivity(view), new CommentManager.CommentSendListener() {
                @Override
                public void onSend(String text) {
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    submitReply(clickedComment, text);
                }
            }, CommentManager.getInstance().getDraft(clickedComment.getCommentId()), "回复 " + (clickedComment.authorInfo == null ? "" : clickedComment.authorInfo.authorName), clickedComment.getCommentId());
        }

        private void pressFeedback(View itemView) {
            // The pressed look is held for three seconds and then cleared.
            itemView.setPressed(true);
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.setPressed(false);
                }
            }, 3 * 1000L);
        }

        private void highlightView(final View view) {
            view.setBackgroundColor(Color.parseColor("#FFFCF5EC"));
            view.postDelayed(() -> resetBackground(view), 3 * 1000L);
        }

        private void resetBackground(View view) {
            view.setBackgroundResource(R.drawable.wdb_follow_selector_f6f6f6);
        }

        /**
         * The new reply points at the clicked reply via replyId and at the top-level comment held
         * by detailHost via parentId.
         */
        private void submitReply(FeedOneCommentBean clickedComment, String text) {
            if (detailHost == null) {
                return;
            }
            AddFeedCommentRequest request = new AddFeedCommentRequest();
            request.content = text;
            // feedId must be a decimal number; otherwise Long.valueOf throws before any request is
            // sent.
            request.feedId = Long.valueOf(feedId);
            request.feedAuthorId = feedAuthorId;
            request.replyId = clickedComment.commentId;
            request.parentId = detailHost.getComment().commentId;
            FollowApiProvider.getFollowApi().addComment(request, new ThorCallback<AddFeedCommentBean>() {
                @Override
                public void onSuccess(ThorStatus status, AddFeedCommentBean feedCommentBean) {
                    onResult(status, feedCommentBean);
                }

                public void onResult(ThorStatus status, AddFeedCommentBean feedCommentBean) {
                    // A null body or a comment id of 0 is treated as failure even though the call
                    // itself succeeded.
                    if (feedCommentBean == null || feedCommentBean.commentId == 0) {
                        CommentManager.getInstance().showCommentFailedToast();
                        return;
                    }
                    if (detailHost != null) {
                        // The host refreshes its parent comment first; then the draft for this
                        // reply is dropped, a toast is shown and the host scrolls into view.
                        detailHost.onSubCommentAdded(detailHost.getComment());
                    }
                    CommentManager.getInstance().removeDraft(clickedComment.getCommentId());
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                    if (detailHost != null) {
                        detailHost.scrollToSelf();
                    }
                }

                @Override
                public void onFailure(ThorException exception) {
                    // Failure handling receives the reply's id, letting CommentManager act on that
                    // draft.
                    CommentManager.getInstance().handleCommentError(exception, itemView.getContext(), clickedComment.getCommentId());
                }
            });
        }
    }

    /**
     * The annotation gives the sheet entry its label; the same pattern is used by the other
     * actions.
     */
    @CommonOperationDialog.BottomSheetActionDef(
            showName = "复制"
    )
    class CopyAction implements CommonOperationDialog.OperationAction {
        private final String text;

        public CopyAction(String text) {
            this.text = text;
        }

        @Override
        public void onAction(View view) {
            copyToClipboard(view.getContext(), text);
        }

        public void copyToClipboard(Context context, String text) {
            // Empty text is reported as a failed copy instead of putting an empty clip on the
            // clipboard.
            if (TextUtils.isEmpty(text)) {
                ToastManager.appDefaultToast(context, "复制失败，请重试");
                return;
            }
            ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipMan != null) {
                // The clip is set through PrivacyProxyCall instead of calling ClipboardManager
                // directly.
                PrivacyProxyCall.Proxy.setPrimaryClip(clipMan, ClipData.newPlainText(null, text));
                ToastManager.appDefaultToast(context, "复制成功");
            } else {
                ToastManager.appDefaultToast(context, "复制失败，请重试");
            }
        }
    }
    @CommonOperationDialog.BottomSheetActionDef(
            showName = "举报"
    )

    class ReportAction implements CommonOperationDialog.OperationAction {
        private final FeedOneCommentBean comment;

        public ReportAction(FeedOneCommentBean comment) {
            this.comment = comment;
        }

        @Override
        public void onAction(View view) {
            reportComment(view.getContext());
        }

        private void reportComment(Context context) {
            WDUT.trackClickEvent("report");
            // The report address comes from remote config, falling back to the built-in one when
            // config returns empty.
            String config = ConfigUtil.getConfig("jubao_new", "videoCommentUrl", "https://h5.shop.example/m/report-center/index.html#/?businessId=11");
            if (TextUtils.isEmpty(config)) {
                config = "https://h5.shop.example/m/report-center/index.html#/?businessId=11";
            }
            // The comment id and comment author id are appended each with a leading "&", so the
            // base address must already carry query parameters.
            config += "&";
            config += String.format("commentId=%s", comment.getCommentId());
            config += "&";
            config += String.format("commentUserId=%s", comment.authorInfo.userId);
            Nav.from(context).toUri(config);
        }
    }

    @CommonOperationDialog.BottomSheetActionDef(
            showName = "删除"
    )
    class ShowDeleteAction implements CommonOperationDialog.OperationAction {
        private final int position;
        private final FeedOneCommentBean comment;

        public ShowDeleteAction(int position, FeedOneCommentBean comment) {
            this.position = position;
            this.comment = comment;
        }

        @Override
        public void onAction(View view) {
            // Any exception while opening the confirmation is only printed, so the sheet action
            // then does nothing.
            try {
                showDeleteConfirm(CommonUtils.findActivity(view), position, comment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The outer catch only covers exceptions thrown while building or sending the request, not
     * those thrown later inside the callbacks.
     */
    private void deleteComment(final int position, FeedOneCommentBean comment) {
        try {
            DelFeedCommentRequest request = new DelFeedCommentRequest();
            request.commentId = comment.commentId;
            request.feedAuthorId = feedAuthorId;
            FollowApiProvider.getFollowApi().deleteComment(request,
                    new ThorCallback<Object>() {
                        @Override
                        public void onSuccess(ThorStatus status, Object o) {
                            // Removes by the index captured at bind time, so it relies on the list
                            // not having shifted since that bind.
                            comments.remove(position);
                            decrementSubCommentCount();
                            notifyDataSetChanged();
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), "删除成功");
                            // Posts a "dynamic_comment_update" message carrying feedId after a
                            // successful delete.
                            WDMessager.getInstance().post("dynamic_comment_update", feedId);
                        }

                        @Override
                        public void onFailure(ThorException e) {
                            // The failure toast shows the server's error description.
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                        }
                    });
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Both the shown count and the total count drop by one, which keeps getItemCount in step with
     * the item just removed from the list.
     */
    private void decrementSubCommentCount() {
        parentComment.subCommentShowNum--;
        parentComment.subCommentNum--;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /**
     * The parent's subCommentList is pointed at this same list, so later removals here also change
     * the parent's list.
     */
    public void setComments(FeedOneCommentBean parentComment, List<FeedOneCommentBean> comments) {
        this.parentComment = parentComment;
        this.comments = comments;
        this.parentComment.subCommentList = comments;
        notifyDataSetChanged();
    }

    public void appendComments(FeedOneCommentBean parentComment, List<FeedOneCommentBean> comments) {
        this.parentComment = parentComment;
        // With exactly three replies shown and more than three received, the first three are
        // assumed to be duplicates and skipped, e.g. 3 held + 10 received adds items 3–9 to reach
        // 10. Any other case appends everything. The count still comes from parentComment, so its
        // subCommentShowNum must already match.
        if (this.comments.size() == 3 && comments.size() > 3) {
            // the first three items are already in the list
            this.comments.addAll(comments.subList(3, comments.size()));
        } else {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    private void showDeleteConfirm(Context context, final int position, final FeedOneCommentBean comment) {
        // Cancel closes the dialog through the stored field, confirm tracks the tap and starts the
        // delete, and a tap outside closes it.
        dialog = CommonDialog.newInstance().isShowLeftButton(true).isShowTitle(true)
                .setTitleText("提示")
                .setBodyText("确认要删除这条评论吗？")
                .setLeftButtonText("取消")
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCommonButtonText("确认")
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("commentDele");
                        deleteComment(position, comment);
                    }
                })
                .setCanQuitClickOut(true);
        dialog.showDialog(context);
    }

    public void setChangeListener(CommentChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Called after a delete lowers the parent's counters, so the owner can refresh the parent's
     * display.
     */
    interface CommentChangeListener {
        void onChanged();
    }
}
