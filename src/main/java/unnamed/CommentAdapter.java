/*
 * Drives the comment section of a feed detail screen inside a delegate-based virtual layout: a
 * header row with the total count and two sort toggles, one row per top-level comment with its own
 * nested reply list, and a footer that either offers more comments or shows an empty state. The
 * host calls setup, then bindData and appendComments, and gets sort changes and "more" taps back
 * through the two listener interfaces. Rows share the adapter's totalCount and the comment beans,
 * and change both in place after likes, replies and deletes. They then rebind the header with
 * notifyItemChanged(0). New top-level comments are not inserted locally; the view model reloads
 * them.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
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
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.activity.DynamicDetailActivity;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedCommentsBean;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.DelFeedCommentRequest;
import com.jalnelix.android.wdb.follow.request.SubCommentsRequest;
import com.jalnelix.android.wdb.follow.view.CommonOperationDialog;
import com.jalnelix.android.wdb.follow.viewModel.DyncDetailViewModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情加载评论adapter
 */
public class CommentAdapter extends DelegateAdapter.Adapter {

    /**
     * Host list whose inner content view supplies the VirtualLayoutManager used for scrolling; set
     * by setup, which must run before any scroll or comment-input call.
     */
    private WdRecyclerView recyclerView;

    /**
     * 头部
     */
    private int TYPE_TITLE = 0;
    /**
     * 评论
     */
    private int TYPE_CONTENT = 1;
    /**
     * 加载更多
     */
    private int TYPE_LOADMORE = 2;

    /**
     * Count taken from the server's totalNum. hasMoreComments compares it against top-level
     * comments plus their reply counts, so it covers replies as well. Local edits change it:
     * replies add one, sub-comment removals subtract one, and a deleted comment subtracts one plus
     * its reply count.
     */
    private long totalCount;

    /**
     * Feed author and feed ids; while either is empty getItemCount returns 0, so nothing renders
     * until bindData supplies both.
     */
    private String feedAuthorId;
    private String feedId;
    /**
     * Top-level comments in display order; adapter position p maps to index p - 1 because the
     * header occupies position 0.
     */
    private final List<FeedOneCommentBean> comments = new ArrayList<>();

    /**
     * Kept in a field so the cancel button's listener can dismiss the dialog it belongs to.
     */
    private CommonDialog dialog;

    private MoreCommentsListener moreListener;
    private SortChangeListener sortListener;

    /**
     * Supplies the current sort order, the id of a comment to highlight, and the reload used after
     * posting a top-level comment. bindHeader calls it without a null check.
     */
    private DyncDetailViewModel viewModel;

    /**
     * Stores the host list and view model; call it before the header binds and before any
     * scrolling helper runs.
     */
    public void setup(WdRecyclerView recyclerView, DyncDetailViewModel viewModel) {
        this.viewModel = viewModel;
        this.recyclerView = recyclerView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the marker helper type that scrollToCommentsSection searches for when it looks
        // for where this section starts in the combined layout.
        return new CommentLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder receives sortListener at creation, so setSortListener must be called
        // before the first header is created to take effect.
        if (viewType == TYPE_TITLE) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_feed_comment_head, parent, false), sortListener);
        } else if (viewType == TYPE_CONTENT) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_feed_comment_content, parent, false));
        } else if(viewType == TYPE_LOADMORE) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_feed_comment_foot, parent, false));
        }else {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_feed_comment_content, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 comments and more available: the count is 5, so 0 is the title, 1 to 3
        // are content and 4 is the load-more footer. Without more, the count is 4 and position 3
        // is a plain comment.
        if (position==0) {
            return TYPE_TITLE;
        } else if(position == getItemCount() - 1 && hasMoreComments()) {
            return TYPE_LOADMORE;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, not view type, so the unknown-type fallback still binds as a
        // comment.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bindHeader(totalCount);
        } else if (holder instanceof CommentHolder) {
            CommentHolder commentHolder = ((CommentHolder) holder);
            // With no comments, getItemCount still reports 2. If hasMoreComments is false,
            // position 1 becomes a content row, so it is hidden here instead of reading
            // comments.get(0).
            if (comments.size() > 0) {
                commentHolder.itemView.setVisibility(View.VISIBLE);
                // Subtracts one so the header at position 0 is skipped when indexing into
                // comments.
                commentHolder.bind(comments.get(position - 1), position - 1);
            } else {
                commentHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bindFooter();
        }
    }

    /**
     * Header row: shows the formatted total count, hides the sort controls when the count is zero
     * or less, opens the top-level comment input, and forwards sort taps to the listener.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView commentCountView;
        private final TextView replyView;
        private final TextView likeSortView;
        private final TextView timeSortView;
        private final SortChangeListener sortListener;


        public HeaderHolder(View view, SortChangeListener listener) {
            super(view);
            this.commentCountView = (TextView) view.findViewById(R.id.tv_comment_num);
            this.replyView = (TextView) view.findViewById(R.id.tv_to_reply);
            this.likeSortView = view.findViewById(R.id.comment_by_like);
            likeSortView.setOnClickListener(this);
            this.timeSortView = view.findViewById(R.id.comment_by_time);
            timeSortView.setOnClickListener(this);
            this.sortListener = listener;
        }

        /**
         * Also runs each time refreshHeader calls notifyItemChanged(0), so the exposure event
         * below is guarded by a view tag.
         */
        public void bindHeader(long count) {
            //ut 曝光
            if (itemView.getTag()==null || !"exposure".equals(itemView.getTag())) {
                // The "comment" flag is "1" when any comments exist and "0" otherwise. The tag set
                // afterwards makes the event fire once per header view, not once per bind.
                HashMap<String, String> params = new NullMap();
                if(count > 0){
                    params.put("comment", "1");
                }else{
                    params.put("comment", "0");
                }

                UTUtil.commitItemExposure(2201, params);
                itemView.setTag("exposure");
            }
            // With a count of 0 or less, both the count text and the sort toggles disappear, since
            // there is nothing to order.
            if(count <= 0){
                commentCountView.setText("");
                itemView.findViewById(R.id.comment_sort_layout).setVisibility(View.GONE);
            }else {
                commentCountView.setText(String.format("(%s)", CommonUtils.formatCount(count)));
                itemView.findViewById(R.id.comment_sort_layout).setVisibility(View.VISIBLE);
            }
            // The reply listener is replaced on each bind. It scrolls the comment section into
            // view first and then opens the input dialog.
            this.replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WDUT.trackClickEvent("comment");
                    scrollToCommentsSection();
                    showCommentInput();
                }
            });
            // Order type 0 highlights the like toggle and 1 the time toggle. Any other value
            // leaves both colors as they were.
            int orderType = viewModel.getOrderType();
            if(orderType == 0){
                likeSortView.setTextColor(Color.parseColor("#F2263F"));
                timeSortView.setTextColor(Color.parseColor("#666666"));
            }else if(orderType == 1){
                likeSortView.setTextColor(Color.parseColor("#666666"));
                timeSortView.setTextColor(Color.parseColor("#F2263F"));
            }
        }

        @Override
        public void onClick(View v) {
            // The colors change right away, before the host reloads. A later bindHeader recolors
            // them from viewModel.getOrderType().
            if (v.getId() == R.id.comment_by_like) {
                dispatchSort(0);
                likeSortView.setTextColor(Color.parseColor("#F2263F"));
                timeSortView.setTextColor(Color.parseColor("#666666"));
            } else if (v.getId() == R.id.comment_by_time) {
                dispatchSort(1);
                likeSortView.setTextColor(Color.parseColor("#666666"));
                timeSortView.setTextColor(Color.parseColor("#F2263F"));
            }
        }

        /**
         * Nothing is dispatched or tracked when no listener was given at construction. The tracked
         * "type" is inverted relative to the sort code: sort 0 records 2 and sort 1 records 1.
         */
        private void dispatchSort(int sortType) {
            if (sortListener != null) {
                sortListener.onSortTypeChanged(sortType);
                Map<String, Object> map = new NullMap(1);
                map.put("type", (sortType == 0)?2:1);
                WDUT.trackClickEvent("comment_ranking", map);
            }
        }
    }

    /**
     * Last row while more comments exist. It shows the "more" entry when totalCount is positive
     * and the empty-data text otherwise.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        public View replyLayout;
        public TextView noDataView;

        public FooterHolder(View view) {
            super(view);
            this.replyLayout = view.findViewById(R.id.layout_to_reply);
            this.noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        }

        public void bindFooter() {
            // The click listener is set only in the positive branch. When the count later drops to
            // zero the listener stays, but its view is hidden.
            if(totalCount > 0) {
                replyLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WDUT.trackClickEvent("commentOpenMore");
                        if (moreListener != null) {
                            moreListener.onMoreClicked();
                        }
                    }
                });
            }else {
                replyLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One top-level comment. It shows the author, time, text and like state, has a nested reply
     * list with its own adapter, and an expand label that pages in replies five at a time, shows
     * all loaded ones, or collapses them.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private final WdImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;
        private final RecyclerView subCommentList;
        /**
         * Each holder builds its own reply adapter in the constructor, using the feedAuthorId and
         * feedId values current at that moment.
         */
        private final FeedSubCommentAdapter subCommentAdapter;
        private final LinearLayout expandLayout;
        private final TextView expandText;
        private final ImageView expandIcon;
        private final TextView topLine;
        private final View tweetLayout;
        private final TextView praiseText;
        private final View mainLayout;

        /**
         * The bean last bound here. Likes, reply paging and reply counts write straight back into
         * it, so the changes survive rebinding.
         */
        private FeedOneCommentBean comment;
        /**
         * Local like state and count, seeded from the bean on every bind and changed in place by
         * toggleLike.
         */
        private boolean liked;
        private long favourCount;

        public CommentHolder(View view) {
            super(view);
            this.avatarView = view.findViewById(R.id.iv_logo);
            this.nameView = view.findViewById(R.id.tv_name);
            this.timeView = view.findViewById(R.id.tv_time);
            this.contentView = view.findViewById(R.id.tv_content);

            this.subCommentList = view.findViewById(R.id.rv_sub_comment);
            this.subCommentAdapter = new FeedSubCommentAdapter(feedAuthorId, feedId);
            this.subCommentAdapter.setDetailHost(this);
            this.subCommentAdapter.setViewModel(viewModel);
            this.subCommentList.setAdapter(this.subCommentAdapter);
            this.subCommentList.setLayoutManager(new LinearLayoutManager(view.getContext()));

            this.expandLayout = view.findViewById(R.id.ll_content_expand);
            this.expandText = view.findViewById(R.id.tv_content_expand);
            this.expandIcon = view.findViewById(R.id.img_content_expand);

            this.topLine = view.findViewById(R.id.top_line);

            this.tweetLayout = view.findViewById(R.id.comment_tweet_layout);
            this.praiseText = view.findViewById(R.id.praise_text);

            tweetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTweetClick();
                }
            });

            this.mainLayout = view.findViewById(R.id.comment_main_layout);
        }

        private void onTweetClick() {
            // Only when checkLogin accepts the current session does the like state toggle.
            if (CommonUtils.checkLogin(itemView.getContext(), null)) {
                toggleLike();
            }
        }

        /**
         * Changes the display and the bean first, then fires the add or remove request; the
         * callbacks leave the local state unchanged. Example: liked with 4 favours becomes not
         * liked with 3, and the count text reads "3". At 0 or below it is blank.
         */
        public void toggleLike() {
            int type = 0; // 取消点赞
            if (liked) {
                // 取消点赞
                liked = false;
                --favourCount;
                tweetLayout.setSelected(false);
                removeLike();
                comment.currentUserFavour = false;
            } else {
                liked = true;
                ++favourCount;
                tweetLayout.setSelected(true);
                addLike();
                comment.currentUserFavour = true;
                type = 1; // 点赞
            }
            comment.favourNum = favourCount;
            String favourCountStr = (favourCount <= 0 ? "" : String.format("%s", CommonUtils.formatCount(favourCount)));
            praiseText.setText(favourCountStr);

            Map<String, Object> map = new NullMap(1);
            map.put("type", type);
            map.put("actionName", "go_thumbs-up");
            WDUT.trackClickEvent("commentary_commentary", map);
        }

        /**
         * Sends the like for this comment with a fixed target type and business group, the comment
         * author's id and the logged-in user's id. Both callbacks leave the UI alone.
         */
        private void addLike() {
            Map<String, String> serviceParams = new HashMap<>(6);
            serviceParams.put("userSource", "0");
            serviceParams.put("targetType", "1");
            serviceParams.put("targetId", String.valueOf(comment.commentId));
            serviceParams.put("targetAuthor", comment.authorInfo.userId);
            serviceParams.put("targetAuthorSource", "0");
            serviceParams.put("bizGroup", String.valueOf(19));
            serviceParams.put("userId", WdLogin.getInstance().getUserId());

            ThorManager.getInstance().getService(FollowApi.class).like(serviceParams, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                    handleResult(thorStatus, aBoolean);
                }

                @Override
                public void onFailure(ThorException e) {
                    e.printStackTrace();
                }

                private void handleResult(ThorStatus thorStatus, Boolean aBoolean) {
                }
            });
        }

        /**
         * Same parameters as addLike, sent to the unlike endpoint.
         */
        private void removeLike() {
            Map<String, String> serviceParams = new HashMap<>(6);
            serviceParams.put("userSource", "0");
            serviceParams.put("targetType", "1");
            serviceParams.put("targetId", String.valueOf(comment.commentId));
            serviceParams.put("targetAuthor", comment.authorInfo.userId);
            serviceParams.put("targetAuthorSource", "0");
            serviceParams.put("bizGroup", String.valueOf(19));
            serviceParams.put("userId", WdLogin.getInstance().getUserId());

            ThorManager.getInstance().getService(FollowApi.class).unlike(serviceParams, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                    handleResult(thorStatus, aBoolean);
                }

                @Override
                public void onFailure(ThorException e) {
                    e.printStackTrace();
                }

                private void handleResult(ThorStatus thorStatus, Boolean aBoolean) {
                }
            });
        }

        public FeedOneCommentBean getComment() {
            return comment;
        }

        /**
         * Rebinds every view and listener for this comment at its list index. A null comment or
         * author returns at once, leaving whatever the view showed before.
         */
        public void bind(final FeedOneCommentBean comment, final int position) {
            if (comment == null || comment.authorInfo == null) {
                return;
            }
            this.comment = comment;
            // The author is captured once so the click and long-press listeners below refer to
            // this bind's author even after the holder is reused.
            final FeedOneCommentBean.FeedCommentAuthInfo author = comment.authorInfo;
            this.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav.from(view.getContext()).toUri("buyerapp://app.example/seller_profile?userId=" + author.userId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("authorId", author.userId);
                    WDUT.commitClickEvent("commentPortrait", params);
                }
            });
            // The shop logo is preferred over the personal logo. With neither, a default image
            // shows and avatar taps are turned off.
            if (!TextUtils.isEmpty(author.shopLogo)) {
                avatarView.load(author.shopLogo);    //店铺logo
            } else if (!TextUtils.isEmpty(author.authorLogo)) {
                avatarView.load(author.authorLogo); //用户logo
            } else {
                avatarView.showImgWithResId(R.drawable.wdb_follow_default_user_avatar);
                avatarView.setOnClickListener(null);
            }

            // A name tap reuses the avatar's click. After the no-logo branch that click is null,
            // so tapping the name does nothing.
            if (!TextUtils.isEmpty(author.authorName)) {
                this.nameView.setText(author.authorName);
                this.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarView.performClick();
                    }
                });
            } else {
                this.nameView.setText("");
                this.nameView.setOnClickListener(null);
            }

            // A long press shows pressed state for 3 seconds, vibrates, and after 500 ms opens the
            // action sheet. Copy is always offered and report only when the remote
            // "showCommentJubao" flag parses as true. Share and delete appear for the comment's
            // writer or the feed's author.
            mainLayout.setLongClickable(true);
            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    pressFeedback(mainLayout);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonOperationDialog dialog = new CommonOperationDialog(comment.commentMsg);
                            dialog.addAction(new CopyCommentAction(comment.commentMsg));
                            boolean showCommentJubao = Boolean.parseBoolean(ConfigUtil.getConfig("jubao_new",
                                    "showCommentJubao", "false"));
                            if (showCommentJubao) {
                                dialog.addAction(new ReportCommentAction(comment));
                            }
                            if (isCommentOwner(author) || isCurrentUserAuthor()) {
                                dialog.addAction(new ShareCommentAction(comment));
                                dialog.addAction(new DeleteCommentAction(position, comment));
                            }
                            dialog.show(CommonUtils.findActivity(itemView));
                        }
                    }, 500);
                    return true;
                }
            });

            // Time is shown relative to the clock when the row binds, so it is not updated while
            // the row stays on screen.
            this.timeView.setText(CommonUtils.formatTimeAgo(System.currentTimeMillis(), comment.createTime));
            this.contentView.setText(comment.commentMsg);
            // Comments from alternate accounts get a different text color only in debug plugin
            // builds. The else branch resets the color for recycled rows.
            if(comment.authorInfo.altAccount && BPluginDebugUtil.isDebug()){
                this.contentView.setTextColor(Color.parseColor("#FF3C90F6"));
            }else{
                this.contentView.setTextColor(Color.parseColor("#FF373C43"));
            }
            this.subCommentAdapter.setComments(comment, comment.subCommentList);
            // Called when the reply adapter reports a change: one reply comes off the section
            // total, the header rebinds, and the expand label hides once the bean says no replies
            // are left.
            this.subCommentAdapter.setChangeListener(new FeedSubCommentAdapter.CommentChangeListener() {
                @Override
                public void onChanged() {
                    decrementTotalCount();
                    refreshHeader();
                    if(comment.subCommentNum == 0){
                        expandLayout.setVisibility(View.GONE);
                    }
                }
            });
            // On the first page the displayed count is reset to the replies that came inside the
            // comment, so the label reads against that.
            if (comment.subCommentPage == 1) { // 拉去第一页的时候，重置展示数量为第一页的数量
                comment.subCommentShowNum = comment.subCommentList.size();
            }
            updateExpandLabel(comment.subCommentNum, comment.subCommentShowNum);

            // Three states. If fewer replies are loaded than subCommentNum, the next page is
            // fetched. If all are loaded but some are hidden, all are shown. Otherwise the list
            // collapses to zero shown.
            this.expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click event is chosen by matching the label's current text, which
                    // updateExpandLabel sets to either an expand or a collapse string.
                    if(expandLayout.getVisibility() == View.VISIBLE){
                        //ut 点击
                        if(expandText.getText().toString().contains("展开")){
                            WDUT.commitClickEvent("commentMore");
                        }else if(expandText.getText().toString().contains("收起")){
                            WDUT.commitClickEvent("retract");
                        }
                    }
                    if (subCommentAdapter.getCommentCount() != comment.subCommentNum) {
                        // 如果当前页面加载的数据还不是已知的所有数据集合的个数
                        try {
                            loadSubComments(comment, comment.subCommentPage, subCommentAdapter);
                            // The page counter moves ahead as soon as the request goes out, before
                            // any response arrives, and any exception thrown while issuing it is
                            // swallowed.
                            comment.subCommentPage++;
                        } catch (Exception e) {
                        }
                    } else if (subCommentAdapter.getCommentCount() != comment.subCommentShowNum) {
                        // 如果当前展示的数据集合不等于已经加载的数据集合的条目数，那么展示所有已加载关联数据
                        comment.subCommentShowNum = subCommentAdapter.getCommentCount();
                        subCommentAdapter.notifyDataSetChanged();
                        updateExpandLabel(comment.subCommentNum, comment.subCommentShowNum);
                    } else {
                        // 收起
                        comment.subCommentShowNum = 0;
                        subCommentAdapter.notifyDataSetChanged();
                        updateExpandLabel(comment.subCommentNum, comment.subCommentShowNum);
                    }
                }
            });

            // Adds spacingPx on every side so the small expand label is easier to tap.
            expandTouchArea(expandLayout, spacingPx, spacingPx, spacingPx, spacingPx);
            // The divider is hidden for the last top-level comment only.
            if(position == comments.size()-1){
                this.topLine.setVisibility(View.GONE);
            }else{
                this.topLine.setVisibility(View.VISIBLE);
            }
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-in user replying to their own comment gets a toast and no dialog.
                    if (WdLogin.getInstance().isLogin() && WdLogin.getInstance().getUserId().equals(comment.authorInfo.userId)) {
                        ToastManager.appDefaultToast(view.getContext(), "自己不能回复自己哦~");
                        return;
                    }
                    WDUT.trackClickEvent("firstComment");
                    // The reply dialog loads and saves its draft under this comment's id, and its
                    // hint names the author. Empty text is ignored; anything else goes to
                    // sendReply.
                    CommentManager.getInstance().showCommentDialog(CommonUtils.findActivity(view), new CommentManager.CommentSendListener() {
                        @Override
                        public void onSend(String content) {
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            sendReply(comment, content);
                        }
                    }, CommentManager.getInstance().getDraft(comment.getCommentId()), "回复 " + (comment.authorInfo == null ? "" : comment.authorInfo.authorName), comment.getCommentId());
                }
            });
            // Like state and count come from the bean on every bind, which undoes any stale state
            // a recycled holder kept from another comment.
            if (comment.currentUserFavour) {
                this.liked = true;
                this.tweetLayout.setSelected(true);
            } else {
                this.liked = false;
                this.tweetLayout.setSelected(false);
            }
            this.favourCount = comment.favourNum;
            String praiseNumStr = (comment.favourNum != 0) ? CommonUtils.formatCount(comment.favourNum) : "";
            this.praiseText.setText(praiseNumStr);
            // The comment matching the view model's topCommentId is tinted briefly so the user can
            // spot it, for example after returning to a reloaded list.
            if(viewModel!=null && !TextUtils.isEmpty(viewModel.topCommentId) && viewModel.topCommentId.equals(String.valueOf(comment.commentId))){
                highlightView(mainLayout);
            }
        }

        /**
         * Holds the pressed state for 3 seconds so the long-press target stays marked while the
         * sheet opens.
         */
        private void pressFeedback(final View view) {
            view.setPressed(true);
            view.postDelayed(() -> view.setPressed(false), 3000);
        }

        /**
         * Tints the view, then after 3 seconds restores the standard selector background.
         */
        private void highlightView(final View view){
            view.setBackgroundColor(Color.parseColor("#FFFCF5EC"));
            view.postDelayed(() -> view.setBackgroundResource(R.drawable.wdb_follow_selector_f6f6f6), 3000);
        }

        /**
         * 点击回复按钮时，回复评论，调用添加评论接口。
         * 要注意回复评论的 parentId 需要写 comment.commentId。
         */
        private void sendReply(final FeedOneCommentBean comment, String content) {
            // parentId ties the new comment to this top-level comment, which makes it a reply
            // rather than a new top-level comment.
            AddFeedCommentRequest request = new AddFeedCommentRequest();
            request.content = content;
            request.feedId = Long.valueOf(feedId);
            request.feedAuthorId = feedAuthorId;
            request.parentId = comment.commentId;
            FollowApiProvider.getFollowApi().addComment(request, new ThorCallback<AddFeedCommentBean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, AddFeedCommentBean addFeedCommentBean) {
                    handleAddResult(thorStatus, addFeedCommentBean);
                }

                private void handleAddResult(ThorStatus thorStatus, AddFeedCommentBean addFeedCommentBean) {
                    // A null result or a comment id of 0 counts as failure even though the call
                    // itself succeeded.
                    if (addFeedCommentBean == null || addFeedCommentBean.commentId == 0) {
                        CommentManager.getInstance().showCommentFailedToast();
                        return;
                    }
                    // Counts are updated and replies reloaded before the draft is cleared and the
                    // row is scrolled into view.
                    onSubCommentAdded(comment);
                    CommentManager.getInstance().removeDraft(comment.getCommentId());
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                    scrollToSelf();
                }

                @Override
                public void onFailure(ThorException e) {
                    CommentManager.getInstance().handleCommentError(e, itemView.getContext(), comment.getCommentId());
                }
            });
        }

        /**
         * getAdapterPosition returns -1 when the holder is detached, and scrollToPosition ignores
         * that value.
         */
        public void scrollToSelf() {
            scrollToPosition(getAdapterPosition());
        }

        /**
         * Adds the reply to both the section total and this comment's reply count, then reloads
         * the first reply page. That replaces the nested list and sets its shown count to all
         * loaded. Other screens are told through the "dynamic_comment_update" message with the
         * feed id.
         */
        public void onSubCommentAdded(FeedOneCommentBean comment) {
            totalCount++;
            comment.subCommentNum++;
            loadSubComments(comment, 1, subCommentAdapter);
            refreshHeader();
            WDMessager.getInstance().post("dynamic_comment_update", feedId);
        }

        /**
         * The header is always adapter position 0, so rebinding it refreshes the shown total.
         */
        private void refreshHeader() {
            notifyItemChanged(0);
        }

        /**
         * True only when the author has a non-empty id equal to the logged-in user id.
         */
        public boolean isCommentOwner(FeedOneCommentBean.FeedCommentAuthInfo author) {
            return author != null && !TextUtils.isEmpty(author.userId) && author.userId.equals(WdLogin.getInstance().getUserId());
        }

        /**
         * True when the logged-in user owns the feed, which also lets them share or delete other
         * people's comments.
         */
        public boolean isCurrentUserAuthor(){
            return WdLogin.getInstance().isLogin()
                    && WdLogin.getInstance().getUserId().equals(feedAuthorId);
        }

        /**
         * 拉取子列表
         * @param oneCommentBean 父层评论
         * @param page           分页页码
         */
        private void loadSubComments(final FeedOneCommentBean oneCommentBean,final int page, final FeedSubCommentAdapter subAdapter) {
            SubCommentsRequest request = new SubCommentsRequest();
            request.commentId = oneCommentBean.commentId;
            request.feedAuthorId = feedAuthorId;
            request.setPage(page);
            // Five replies per page; with subCommentNum 12, pages 1 to 3 load 5, 5 and 2.
            request.setLimit(5);
            FollowApiProvider.getFollowApi().getSubComments(request, new ThorCallback<FeedCommentsBean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, FeedCommentsBean feedCommentsBean) {
                    handleSubComments(thorStatus, feedCommentsBean);
                }

                private void handleSubComments(ThorStatus thorStatus, FeedCommentsBean feedCommentsBean) {
                    // An empty page means nothing more can be loaded, so the known reply total
                    // drops to what is loaded. Then the label either collapses or disappears.
                    if (feedCommentsBean == null || feedCommentsBean.comments == null || feedCommentsBean.comments.size() == 0) {
                        oneCommentBean.subCommentNum = subAdapter.getCommentCount();
                        updateExpandLabel(oneCommentBean.subCommentNum, oneCommentBean.subCommentShowNum);
                        return;
                    }

                    // Page 1 replaces the nested list and later pages append to it. Either way
                    // every loaded reply becomes visible.
                    if (page == 1) {
                        subAdapter.setComments(oneCommentBean, feedCommentsBean.comments);
                    } else {
                        subAdapter.appendComments(oneCommentBean, feedCommentsBean.comments);
                    }
                    oneCommentBean.subCommentShowNum = subAdapter.getCommentCount();
                    updateExpandLabel(oneCommentBean.subCommentNum, oneCommentBean.subCommentShowNum);
                }

                @Override
                public void onFailure(ThorException e) {
                    // Shows the server's error text and reapplies the label with the unchanged
                    // counts.
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
                    updateExpandLabel(oneCommentBean.subCommentNum, oneCommentBean.subCommentShowNum);
                }
            });
        }

        /**
         * Example: total 7 with 5 shown reads "展开2条回复" with a down arrow; 7 shown reads "收起" with
         * an up arrow. A total of 0 hides the label.
         */
        private void updateExpandLabel(final int totalNum, final int showNum) {
            if (totalNum == 0) {
                expandLayout.setVisibility(View.GONE);
            }else{
                int unShowNum = totalNum - showNum;
                if (unShowNum == 0) {
                    expandLayout.setVisibility(View.VISIBLE);
                    expandText.setText("收起");
                    expandIcon.setImageResource(R.drawable.wdb_follow_comment_up_arrow);
                } else {
                    expandLayout.setVisibility(View.VISIBLE);
                    expandText.setText("展开" + unShowNum + "条回复");
                    expandIcon.setImageResource(R.drawable.wdb_follow_comment_down_arrow);
                }
            }
        }
    }

    /**
     * Action sheet entry that opens the report page for one comment.
     */
    @CommonOperationDialog.BottomSheetActionDef(showName = "举报")
    class ReportCommentAction implements CommonOperationDialog.OnActionClickListener {

        private final FeedOneCommentBean comment;

        public ReportCommentAction(FeedOneCommentBean comment) {
            super();
            this.comment = comment;
        }

        @Override
        public void onActionClick(View view) {
            reportComment(view.getContext());
        }

        private void reportComment(Context context) {
            WDUT.trackClickEvent("report");
            // The address comes from remote config, and the built-in default is used when that
            // value is missing or empty. commentId and commentUserId are added after "&", so the
            // base must already carry a query part.
            final String host = "https://h5.shop.example/m/report-center/index.html#/?businessId=11";
            String configHost = ConfigUtil.getConfig("jubao_new", "videoCommentUrl", host);
            if (TextUtils.isEmpty(configHost)) {
                configHost = host;
            }
            String url = configHost + "&"
                    + String.format("commentId=%s", comment.getCommentId()) + "&"
                    + String.format("commentUserId=%s", comment.authorInfo.userId);
            Nav.from(context).toUri(url);
        }
    }

    /**
     * Action sheet entry that shares the comment's share URL through the detail activity.
     */
    @CommonOperationDialog.BottomSheetActionDef(showName = "分享")
    class ShareCommentAction implements CommonOperationDialog.OnActionClickListener {

        private final FeedOneCommentBean comment;

        public ShareCommentAction(FeedOneCommentBean comment) {
            super();
            this.comment = comment;
        }

        @Override
        public void onActionClick(View view) {
            // Does nothing unless the view's context is the detail activity itself or the comment
            // has no share URL. The tracked shareType is "1" for the feed author and "2"
            // otherwise.
            if (view.getContext() instanceof DynamicDetailActivity) {
                String url = comment.shareUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ((DynamicDetailActivity)view.getContext()).share(url);
                Map<String, Object> params = new NullMap(1);
                params.put("shareType", isSelfAuthor() ? "1" : "2");
                WDUT.trackClickEvent("comment_sharing", params);
            }
        }

        public boolean isSelfAuthor() {
            return WdLogin.getInstance().isLogin() && WdLogin.getInstance().getUserId().equals(feedAuthorId);
        }
    }

    /**
     * Action sheet entry that copies the comment text to the clipboard.
     */
    @CommonOperationDialog.BottomSheetActionDef(showName = "复制")
    class CopyCommentAction implements CommonOperationDialog.OnActionClickListener {

        private final String text;

        public CopyCommentAction(String text) {
            super();
            this.text = text;
        }



        @Override
        public void onActionClick(View view) {
            copyText(view.getContext(), text);
        }
        public void copyText(Context context, String text) {
            // Empty text and a missing clipboard service both end in the same failure toast. The
            // clipboard is written through the privacy proxy rather than directly.
            if (TextUtils.isEmpty(text)) {
                ToastManager.appDefaultToast(context, "复制失败，请重试");
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(null, text);
                PrivacyProxyCall.Proxy.setPrimaryClip(clipboard, clip);
                ToastManager.appDefaultToast(context, "复制成功");
            } else {
                ToastManager.appDefaultToast(context, "复制失败，请重试");
            }
        }
    }

    /**
     * Action sheet entry that asks for confirmation, then deletes the comment at the list index
     * saved when the row was bound.
     */
    @CommonOperationDialog.BottomSheetActionDef(showName = "删除")
    class DeleteCommentAction implements CommonOperationDialog.OnActionClickListener {

        private final int position;
        private final FeedOneCommentBean comment;

        public DeleteCommentAction(int position, FeedOneCommentBean comment) {
            super();
            this.position = position;
            this.comment = comment;
        }

        @Override
        public void onActionClick(View view) {
            // Any exception from finding the activity or building the dialog is printed and the
            // tap is dropped.
            try{
                showDeleteConfirm(CommonUtils.findActivity(view), position, comment.commentId, feedAuthorId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the host reload comments in a new order when a header sort toggle is tapped.
     */
    public interface SortChangeListener {
        /**
         * 切换排序方式
         * @param type 0 是热度，1 为时间
         */
        void onSortTypeChanged(int type);
    }

    /**
     * Lets the host fetch the next page when the footer's "more" entry is tapped.
     */
    public interface MoreCommentsListener {
        /**
         * 点击查看更多评论
         */
        void onMoreClicked();
    }

    /**
     * 标记评论区在布局中的位置，用于定位滚动
     */
    class CommentLayoutHelper extends LinearLayoutHelper {
        /**
         * Private because only onCreateLayoutHelper creates it. Its class identity is its only
         * job.
         */
        private CommentLayoutHelper() {

        }
    }


    /**
     * Set when bindData gets null or appendComments gets an empty page. It stops hasMoreComments
     * from ever reporting more, so the footer goes away.
     */
    private boolean hasNoComments = false;
    /**
     * Counts each non-null top-level comment plus its reply count and compares the sum with
     * totalCount. A totalCount of 0 also counts as "more", unless hasNoComments is set. Example:
     * replies 2, 0 and 1 on three comments give 6, which is below a total of 10.
     */
    private boolean hasMoreComments() {
        int count = 0;
        for (FeedOneCommentBean item : comments) {
            if (item == null) {
                continue;
            }
            count++;
            count += item.subCommentNum;
        }
        return ((totalCount == 0 || count < totalCount) && !hasNoComments);
    }

    @Override
    public int getItemCount() {
        // No rows at all until both feed ids are known.
        if(!TextUtils.isEmpty(feedAuthorId)
                && !TextUtils.isEmpty(feedId)){
            if(comments.size() == 0){
                // Empty list: the header plus one more row, which is the footer while more may
                // come and a hidden content row otherwise.
                return 2;
            }
            return comments.size() + (hasMoreComments() ? 2 : 1);
        }
        return 0;
    }

    public void setMoreListener(MoreCommentsListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setSortListener(SortChangeListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * The offset of 40 dp plus the status bar height keeps the target row clear of the top bar.
     */
    private void scrollToPosition(int position) {
        if (position == -1) {
            return;
        }

        VirtualLayoutManager layoutManager = (VirtualLayoutManager) ((ReportRecycleView)recyclerView.getContentView()).getLayoutManager();
        if(layoutManager==null){
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, AppUtil.DensityUtil.dip2px(recyclerView.getContext(), 40) + WDBStatusBarUtils.getStatusBarHeight(recyclerView.getContext()));
    }

    /**
     * Sums the item counts of every layout helper before this section's helper to find its first
     * adapter position. Example: helpers holding 1 and 3 items give position 4. A result of 0
     * means the section is already first, so nothing scrolls.
     */
    public void scrollToCommentsSection() {
        int position = 0;
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) ((ReportRecycleView)recyclerView.getContentView()).getLayoutManager();
        List<LayoutHelper> layoutHelpers = layoutManager.getLayoutHelpers();
        for (LayoutHelper layoutHelper : layoutHelpers) {
            if (layoutHelper instanceof CommentAdapter.CommentLayoutHelper) {
                break;
            }
            position += layoutHelper.getItemCount();
        }
        if (position > 0) {
            scrollToPosition(position);
        }
    }

    /**
     * Opens the top-level comment dialog with a draft keyed by feed id. On success the draft is
     * cleared, the view model reloads comments in the current order highlighting the new id, and
     * the section is scrolled into view.
     */
    public void showCommentInput() {
        CommentManager.getInstance().showCommentDialog(CommonUtils.findActivity(recyclerView), new CommentManager.CommentSendListener() {
            @Override
            public void onSend(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                AddFeedCommentRequest request = new AddFeedCommentRequest();
                request.content = content;
                request.feedAuthorId = feedAuthorId;
                // If feedId does not parse, the request goes out with its default feedId.
                try {
                    request.feedId = Long.parseLong(feedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FollowApiProvider.getFollowApi().addComment(request, new ThorCallback<AddFeedCommentBean>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, AddFeedCommentBean addFeedCommentBean) {
                        handleAddResult(thorStatus, addFeedCommentBean);
                    }

                    private void handleAddResult(ThorStatus thorStatus, AddFeedCommentBean addFeedCommentBean) {
                        if (addFeedCommentBean == null || addFeedCommentBean.commentId == 0) {
                            CommentManager.getInstance().showCommentFailedToast();
                            return;
                        }
                        CommentManager.getInstance().removeDraft(feedId);
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                        if (viewModel != null) {
                            viewModel.reloadComments(viewModel.getOrderType(), String.valueOf(addFeedCommentBean.commentId));
                        }
                        scrollToCommentsSection();
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        CommentManager.getInstance().handleCommentError(e, recyclerView.getContext(), feedId);
                    }
                });
            }
        }, CommentManager.getInstance().getDraft(feedId), "说点什么吧，我都想听", feedId);
    }

    /**
     * Removes by the index captured at bind time. The success path drops that entry, subtracts its
     * replies from the total, refreshes the whole list and broadcasts the update.
     */
    private void deleteComment(final int position, long commentId, String feedAuthorId){
        DelFeedCommentRequest request = new DelFeedCommentRequest();
        request.commentId = commentId;
        request.feedAuthorId = feedAuthorId;
        FollowApiProvider.getFollowApi().deleteComment(request, new ThorCallback<Object>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Object o) {
                // Example: a total of 20 and a removed comment with 3 replies leave 16.
                decrementCounts(comments.remove(position));
                notifyDataSetChanged();
              ToastManager.appDefaultToast(AppUtil.getAppContext(), "删除成功");
                WDMessager.getInstance().post("dynamic_comment_update", feedId);
            }

            @Override
            public void onFailure(ThorException e) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());
            }
        });
    }

    /**
     * Cancel only dismisses the dialog. Confirm records the click and starts the delete request,
     * and a tap outside also dismisses it.
     */
    private void showDeleteConfirm(Context context, int position, long commentId, String feedAuthorId) {
        dialog = CommonDialog.newInstance().isShowLeftButton(true).isShowTitle(true).setTitleText("提示")
                .setBodyText("确认要删除这条评论吗？").setLeftButtonText("取消").setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setCommonButtonText("确认").setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDUT.commitClickEvent("commentDele");
                        deleteComment(position, commentId, feedAuthorId);
                    }
                }).setCanQuitClickOut(true);
        dialog.showDialog(context);
    }

    /**
     * Drops one for a single removed reply, while the removed comment's own reply count is
     * adjusted elsewhere.
     */
    private void decrementTotalCount(){
        totalCount--;
    }

    /**
     * Subtracts the top-level comment itself plus any replies it carried.
     */
    private void decrementCounts(FeedOneCommentBean comment){
        totalCount--;
        if(comment!=null && comment.subCommentNum>0){
            totalCount-=comment.subCommentNum;
        }
    }

    /**
     * 9 dp in pixels, worked out once from the application context and used as the expand label's
     * extra touch margin.
     */
    private final int spacingPx = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);

    /**
     * Null data only marks the list as ended and returns, leaving old comments, ids and total
     * unchanged. Otherwise the list is cleared and everything is replaced before a full refresh.
     */
    public void bindData(final FeedCommentsBean data, final String feedAuthorId, final String feedId) {
        if(data == null){
            hasNoComments = true;
            return;
        }
        hasNoComments = false;
        comments.clear();
        this.feedAuthorId = feedAuthorId;
        this.feedId = feedId;
        this.totalCount = data.totalNum;
        comments.addAll(data.comments);
        notifyDataSetChanged();
    }

    /**
     * An empty or null page marks the end so the footer drops out. Either way the whole list is
     * refreshed.
     */
    public void appendComments(final FeedCommentsBean data) {
        if(data == null || data.comments == null || data.comments.size() == 0){
            hasNoComments = true;
        }else {
            comments.addAll(data.comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Posted to the parent so the hit rect is read after layout. The grown rect becomes the
     * parent's touch delegate, and because a view holds one delegate, it replaces any the parent
     * had before.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (view.getParent() instanceof View) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Exposes the locally adjusted total, including replies, so the host can show the same count
     * the header does.
     */
    public long getTotalCount(){
        return totalCount;
    }

}
