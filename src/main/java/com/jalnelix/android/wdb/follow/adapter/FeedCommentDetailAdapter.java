/*
 * Drives the comment list on a feed detail page, where the rows are visible top-level comments, a
 * comment title row, and a collapsible title row for comments the user has shielded. Shielding a
 * comment moves it out of the shared row list mData into mBlockCommentsList; expanding the block
 * title appends that list after the title, and collapsing cuts every row after the title.
 * FeedCommentViewHolder binds each comment and its first reply, and posts replies through
 * ThorService. Its delete, shield and reply results come back through ICommentChangeAdapter to
 * this adapter, which edits mData and then calls the onFeedCommentLoadCallBack host.
 * FeedBlockCommentTitleViewHolder toggles the block section through ICommentExpandAdapter, and the
 * adapter's isExpand flag is copied into the title bean on every bind.
 */
package com.jalnelix.android.wdb.follow.adapter;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.text.MoreTextView;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.AddFeedCommentBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedBlockCommentNumBean;
import com.jalnelix.android.wdb.follow.model.FeedOneCommentBean;
import com.jalnelix.android.wdb.follow.model.FeedPageType;
import com.jalnelix.android.wdb.follow.request.AddFeedCommentRequest;
import com.jalnelix.android.wdb.follow.thor.ThorService;
import com.jalnelix.android.wdb.follow.util.FeedKeyBroadInputManager;
import com.jalnelix.android.wdb.follow.view.FeedCommentFuncView;
import com.jalnelix.android.wdb.follow.view.FeedCommentView;
import com.jalnelix.android.wdb.follow.viewHoder.FeedViewHolder;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐详情页-详情页评论列表
 *
 */
@SuppressWarnings("unchecked")
public class FeedCommentDetailAdapter extends BaseFeedFlowAdapter implements ICommentChangeAdapter, ICommentExpandAdapter {

    /**
     * View type ids, compared both with BaseFeedBean.frontType when scanning mData and with
     * viewType in onCreateDefViewHolder.
     */
    public static final int TYPE_FEED_COMMENT = 2001;
    public static final int TYPE_FEED_COMMENT_TITLE = 2002;
    public static final int TYPE_FEED_BLOCK_COMMENT_TITLE = 2003;

    /**
     * Activity handed to each comment holder for resources, the input bar and routing.
     */
    public Activity mContext;

    private String mAuthId;
    /**
     * Stays 0 when the constructor cannot parse the feed id string.
     */
    private long mFeedId;

    /**
     * Shielded comments kept apart from mData; they appear in the list only while expanded, and
     * their count is written into the block title row.
     */
    private List<BaseFeedBean> mBlockCommentsList = new ArrayList<>();

    /**
     * Host callback; it may be unset, so every call site checks it for null first.
     */
    private onFeedCommentLoadCallBack onFeedCommentLoadCallBack;

    /**
     * True while the block list is appended after the block title; convert copies it into the
     * title bean so the arrow state matches.
     */
    private boolean isExpand;

    /**
     * onCommentDel and onCommentShield treat mData index 2 as the first comment and the index just
     * before it (1) as the comment title row.
     */
    public static final int COMMENT_START_INIT = 2;

    public FeedCommentDetailAdapter(Activity context, String feedId, String authId) {
        super(context,FeedPageType.COMMENT_DETAIL);
        this.mContext = context;
        this.mAuthId = authId;
        // Any parse failure is swallowed, so a feed id such as "abc" leaves mFeedId at 0, and that
        // 0 is later sent in reply requests.
        try {
            this.mFeedId = Long.parseLong(feedId);
        } catch (Exception e) {
        }
    }

    /**
     * 等待二级评论回调
     *
     * @param onFeedCommentLoadCallBack
     */
    public void setOnLoadCallBack(onFeedCommentLoadCallBack onFeedCommentLoadCallBack) {
        this.onFeedCommentLoadCallBack = onFeedCommentLoadCallBack;
    }


    /**
     * Empties both lists and redraws everything; isExpand is left as is until addBlockComments
     * next finds the block list empty and resets it.
     */
    public void clear() {
        getData().clear();
        if (mBlockCommentsList != null) {
            mBlockCommentsList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 从list的某个位置截取，并刷新
     *
     * @param startPosition
     */
    public void clearByPosition(int startPosition) {
        // Removing at the same index repeatedly shifts the tail down; e.g. size 5 and start 2
        // removes three rows and reports the range (2, 3).
        if (mData != null && !mData.isEmpty() && startPosition >= 0 && mData.size() > startPosition) {
            int oldCount = mData.size();
            while (mData.size() > startPosition) {
                mData.remove(startPosition);
            }
            notifyItemRangeRemoved(startPosition, oldCount - startPosition);
        }
    }

    /**
     * Returns null for an empty mData but an empty list when no unshielded comment exists;
     * otherwise it collects unshielded comments in list order and stops once size of them are
     * gathered.
     */
    public List<FeedOneCommentBean> findFirstCommentInList(int size) {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        List<FeedOneCommentBean> subList = new ArrayList<>();
        for (BaseFeedBean item : mData) {
            if (item instanceof FeedOneCommentBean ) {
                // 跳过已屏蔽的评论
                if (!((FeedOneCommentBean)item).isCommentShield()) {
                    subList.add((FeedOneCommentBean) item);
                }
            }
            if (subList.size() >= size) {
                return subList;
            }
        }
        return subList;
    }

    /**
     * Falls back to the block title's index, so -1 comes back only when neither title row exists.
     */
    public int findCommentTitleIndex() {
        if (mData == null || mData.isEmpty()) {
            return -1;
        }
        int length = mData.size();
        for (int i = 0; i < length; i++) {
            BaseFeedBean bean = mData.get(i);
            if (bean.frontType == TYPE_FEED_COMMENT_TITLE) {
                return i;
            }
        }
        return findBlockCommentTitleIndex();
    }

    public int findBlockCommentTitleIndex() {
        int blockIndex = -1;
        if (mData == null || mData.isEmpty()) {
            return blockIndex;
        }
        int length = mData.size();
        for (int i = 0; i < length; i++) {
            BaseFeedBean bean = mData.get(i);
            if (bean.frontType == TYPE_FEED_BLOCK_COMMENT_TITLE) {
                blockIndex = i;
                break;
            }
        }
        return blockIndex;
    }

    /**
     * Only changes the bean's totalNum and sends no notification; onCommentShield redraws with
     * notifyDataSetChanged afterwards.
     */
    public void updateBlockCommentTitleNum() {
        if (mData == null || mData.isEmpty() || mBlockCommentsList == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            BaseFeedBean bean = mData.get(i);
            if (bean.frontType == TYPE_FEED_BLOCK_COMMENT_TITLE) {
                FeedBlockCommentNumBean data = (FeedBlockCommentNumBean) bean;
                data.totalNum = mBlockCommentsList.size();
            }
        }
    }

    /**
     * 添加屏蔽的一级评论
     *
     * @param beanList
     */
    public void addBlockComments(List<BaseFeedBean> beanList) {
        // Empty or null input returns before any state changes.
        if (beanList == null || beanList.size() == 0) {//block为空，不加copywriting
            return;
        }
        if (mBlockCommentsList == null) {
            mBlockCommentsList = new ArrayList<>();
        }
        // A block list that starts empty resets isExpand, so a newly started block section begins
        // collapsed.
        if (mBlockCommentsList.size() == 0) {
            isExpand = false; // 控制title的显示，只有第一次才添加
        }
        mBlockCommentsList.addAll(beanList);
        // While expanded, the new page is appended straight to mData so the visible rows keep
        // matching the block list.
        if (isExpand && mBlockCommentsList.size() > 0) {//全部展开，判断是否加载更多
            addData(beanList);
        } else { // 仅仅close
            if(mBlockCommentsList.size()==0){
                BaseFeedBean copywriting = mBlockCommentsList.get(0);//copywriting
                add(mData.size(), copywriting);
            }
        }
    }

    public boolean isExpand(){
        return isExpand;
    }

    /**
     * mData is not changed here; the host gets the parent comment id and position, then a full
     * refresh request.
     */
    @Override
    public void onCommentAdd(int position, long commentId) {
        // 通知回复
        if (onFeedCommentLoadCallBack != null) {
            onFeedCommentLoadCallBack.onNewCommentLoadCallBack(commentId, position);
        }

        if (onFeedCommentLoadCallBack != null) {
            onFeedCommentLoadCallBack.refreshFeed();
        }
    }

    @Override
    public void onCommentDel(int position) {

        // position indexes mData, while notifications add the header count because recycler
        // positions include header rows.
        if (mData.size() > 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position + getHeaderLayoutCount());

            if (onFeedCommentLoadCallBack != null) {
                onFeedCommentLoadCallBack.refreshFeed();
            }

            // Example: mData [x, title, c1, blockTitle]; deleting c1 leaves the block title at
            // index 2, so the empty comment title at index 1 is removed too.
            if (position == COMMENT_START_INIT) {
                if (mData.size() < COMMENT_START_INIT + 1 || findBlockCommentTitleIndex() == COMMENT_START_INIT) {
                    int titlePosition = COMMENT_START_INIT - 1;
                    mData.remove(titlePosition);
                    notifyItemRemoved(titlePosition + getHeaderLayoutCount());
                }
            }

            // A full redraw after the targeted removals rebinds holders, whose stored positions
            // would otherwise point at shifted rows.
            notifyDataSetChanged();
        }
    }

    /**
     * 响应屏蔽点击事件
     *
     * @param isShield
     * @param position
     * @param commentId
     */
    @Override
    public void onCommentShield(boolean isShield, int position, long commentId) {
        if (mData == null || mData.isEmpty() || position >= mData.size()) {
            return;
        }
        BaseFeedBean bean = mData.get(position);
        // Acts only when the row at position still has the same commentId, so a click carrying an
        // outdated position is ignored.
        if (bean instanceof FeedOneCommentBean && commentId == ((FeedOneCommentBean) bean).commentId) {
            FeedOneCommentBean clickBean = (FeedOneCommentBean) bean;
            if (isShield) {
                mData.remove(position);
                if (mBlockCommentsList == null) {
                    mBlockCommentsList = new ArrayList<>();
                }
                // The shielded comment goes to the front of the block list so that it shows first
                // when the section is expanded.
                mBlockCommentsList.add(0, clickBean);//加入关闭的list,并展示到开头
                notifyItemRemoved(position);
                // Same empty-title rule as in onCommentDel, and load-more is reopened once the
                // title row is gone.
                if (position == COMMENT_START_INIT) {
                    if (mData.size() < COMMENT_START_INIT + 1 || findBlockCommentTitleIndex() == COMMENT_START_INIT) {
                        int titlePosition = COMMENT_START_INIT - 1;
                        mData.remove(titlePosition);
                        notifyItemRemoved(titlePosition + getHeaderLayoutCount());
                        openLoadMore(true);
                    }
                }
            } else {
                mData.remove(position);
                // An unshielded comment is shown inside the expanded block section, so it leaves
                // both mData and the block list.
                mBlockCommentsList.remove(clickBean);

                notifyItemRemoved(position);
                // Refreshes the "n blocked" count before the row removals are redrawn by the final
                // notifyDataSetChanged.
                updateBlockCommentTitleNum();
                if (mBlockCommentsList.size() == 0) {//有cpywriting， block为空则需要remove
                    int lastPosition = mData.size()-1;
                    mData.remove(lastPosition);
                    notifyItemRemoved(lastPosition);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 控制block list 的显示，隐藏
     *
     * @param isExpand
     */
    @Override
    public void expandBlockList(boolean isExpand, int startPosition) {

        int titleIndex = findBlockCommentTitleIndex();
        // Without a block title row there is no section to expand or collapse.
        if (titleIndex == -1) {
            return;
        }
        if (isExpand) {
            // Appends at the end of mData, which is right after the title because collapsing
            // removes every row after it.
            addData(mBlockCommentsList);
            if (onFeedCommentLoadCallBack != null) {
                // Scroll target is the title position plus at most 10 rows; e.g. title at 5 with 3
                // blocked gives 8, and with 25 blocked it gives 15.
                int position = Math.min(mBlockCommentsList.size(), 10);
                onFeedCommentLoadCallBack.scrollToPosition(startPosition + position);
            }
        } else {
            clearByPosition(titleIndex + 1);
        }
        // The flag is stored only after mData has changed; the next convert pushes it into the
        // title bean.
        this.isExpand = isExpand;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall through to the base feed adapter's holders.
        if (viewType == TYPE_FEED_COMMENT) {
            return new FeedCommentViewHolder(getItemView(R.layout.wdb_follow_rv_item_feed_comment, parent), mContext, this,mFeedId,mAuthId);
        } else if (viewType == TYPE_FEED_COMMENT_TITLE) {
            return new BaseViewHolder(getItemView(R.layout.wdb_follow_rv_item_feed_comment_title, parent));
        } else if (viewType == TYPE_FEED_BLOCK_COMMENT_TITLE) {
            return new FeedBlockCommentTitleViewHolder(getItemView(R.layout.wdb_follow_rv_item_feed_block_comment_title, parent), this);
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseFeedBean item, int position) {
        if (holder instanceof FeedCommentViewHolder) {
            ((FeedCommentViewHolder) holder).inflateData(position, holder.itemView, (ViewGroup) holder.itemView.getParent(), (FeedOneCommentBean) item);
        } else if (holder instanceof FeedBlockCommentTitleViewHolder) {
            // Keeps the bean's expanded state equal to the adapter's before the title holder reads
            // it.
            if (item instanceof FeedBlockCommentNumBean) {
                ((FeedBlockCommentNumBean) item).isExpand = isExpand;
            }
            ((FeedBlockCommentTitleViewHolder) holder).inflateData(position, holder.itemView, (ViewGroup) holder.itemView.getParent(), (FeedBlockCommentNumBean) item);
        }
        // The base binding runs for every holder type after the type-specific binding.
        super.convert(holder, item, position);
    }



    /**
     * 推荐详情页-评论view的绑定view holder
     *
     */
    public static class FeedCommentViewHolder extends FeedViewHolder<FeedOneCommentBean> {

        public String mAuthId;
        private long mFeedId;

        private Activity mContext;
        private FeedCommentView feedCommentView;
        private FeedCommentFuncView feedCommentFuncView;
        /**
         * Built once in prepareView and reused for every bind; rows pass their current position
         * into each callback.
         */
        private FeedCommentView.FeedCommentActionListener feedCommentFunctionCallBack;
        private ICommentChangeAdapter iCommentChangeAdapter;
        private TextView tvReplayNum;
        private MoreTextView tvSecComment;
        private View secCommentLayout;

        public FeedCommentViewHolder(View itemView, Activity context, ICommentChangeAdapter
                iCommentChangeAdapter, long feedId, String authId) {
            super(itemView);
            this.mContext = context;
            this.iCommentChangeAdapter = iCommentChangeAdapter;
            this.mFeedId = feedId;
            this.mAuthId = authId;
            prepareView(itemView);
        }

        @Override
        public void prepareView(View contentView) {

            this.feedCommentView = (FeedCommentView) itemView.findViewById(R.id.feed_comment_view);
            this.tvSecComment = (MoreTextView) itemView.findViewById(R.id.tv_sec_comment);
            this.tvReplayNum = (TextView) itemView.findViewById(R.id.reply_num);
            this.secCommentLayout = itemView.findViewById(R.id.ll_sec_comment_layout);
            feedCommentFuncView = (FeedCommentFuncView) itemView.findViewById(R.id.comment_fuc_view);
            feedCommentFunctionCallBack = new FeedCommentView.FeedCommentActionListener() {
                @Override
                public void onReply(final FeedOneCommentBean itemData, final int position) {
                    FeedKeyBroadInputManager.getInstance().showCommentBar(
                            mContext,
                            new FeedKeyBroadInputManager.OnCommentSendCallback() {
                                @Override
                                public void onSend(String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        sendOneComment(itemData, message, position);
                                    }
                                }

                                @Override
                                public void onSave(String content) {
                                    FeedKeyBroadInputManager.getInstance().putHisComment(itemData.getCommentId(), content);
                                }
                            },
                            FeedKeyBroadInputManager.getInstance().getHisComment(itemData.getCommentId()),
                            "回复" + (itemData.authorInfo == null ? "" : itemData.authorInfo.authorName));
                }

                @Override
                public void onDeleted(int position) {
                    if (iCommentChangeAdapter != null) {
                        // Deletion is handled by the adapter, which edits mData and redraws.
                        iCommentChangeAdapter.onCommentDel(position);
                    }
                }

                @Override
                public void onStateChanged(FeedOneCommentBean data, int position) {
                    if (iCommentChangeAdapter != null) {
                        // Passes the bean's current shield flag; the adapter decides whether the
                        // comment moves into or out of the block list.
                        iCommentChangeAdapter.onCommentShield(data.isCommentShield(), position, data.commentId);
                    }
                }
            };
        }

        @Override
        public void inflateData(final int position, View convertView, ViewGroup parent, final FeedOneCommentBean itemData) {
            // A null item leaves the recycled views showing what they last displayed.
            if (itemData != null) {

                this.feedCommentView.setData(itemData, position, true, this.mAuthId);
                feedCommentView.setOnFuctionCallBackListener(feedCommentFunctionCallBack);
                this.feedCommentFuncView.setData(itemData, this.mAuthId, true, feedCommentFunctionCallBack,position);

                if (itemData.subCommentList == null || itemData.subCommentList.isEmpty()) {
                    this.secCommentLayout.setVisibility(View.GONE);
                } else {
                    this.secCommentLayout.setVisibility(View.VISIBLE);
                    // Only the first sub-comment is previewed, prefixed by its author's formatted
                    // name.
                    FeedOneCommentBean twoCommentBean = itemData.subCommentList.get(0);
                    if (twoCommentBean == null || twoCommentBean.authorInfo == null) {
                        // Returns before the reply count and click listeners are set, so those
                        // keep what the recycled view last had.
                        return;
                    }
                    SpannableStringBuilder commentContent = new SpannableStringBuilder();
                    String formatAuthName = twoCommentBean.authorInfo.getFormatName() + ": ";
                    if (!TextUtils.isEmpty(twoCommentBean.authorInfo.authorName)) {
                        commentContent.append(formatAuthName);
                        // The colored span covers the whole "name: " prefix, from 0 to its length,
                        // and is added only when authorName is non-empty.
                        commentContent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.wdb_follow_feed_comment_name)), 0, formatAuthName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(twoCommentBean.commentMsg)) {
                        commentContent.append(twoCommentBean.commentMsg);
                    }
                    tvSecComment.setText(commentContent, true);
                    tvSecComment.getShowTextView().setMovementMethod(LinkMovementMethod.getInstance());
                    // The reply counter shows only from 2 replies up; e.g. 5 gives "共5条回复>".
                    if (itemData.subCommentNum >= 2) {
                        tvReplayNum.setText("共" + itemData.subCommentNum + "条回复>");
                        tvReplayNum.setVisibility(View.VISIBLE);
                    } else {
                        tvReplayNum.setVisibility(View.GONE);
                    }

                    // 有评论权限时才可进入回复详情
                    if(FeedKeyBroadInputManager.getInstance().isHasAuthComment()){
                        // Both listeners open the reply detail page with the shop id, feed id,
                        // serialized comment and row position.
                        tvSecComment.getShowTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemData == null) {
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论状态错误");
                                    TraceInfo.TraceBuilder tb = new TraceInfo.TraceBuilder().setEventId(3106).setArg1("feed_one_comment_error");
                                    WDUT.commitEvent(tb);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("shop_id", mAuthId);
                                    bundle.putLong("feed_id", mFeedId);
                                    bundle.putSerializable("feed_comment", itemData);
                                    bundle.putInt("positionIndex", position);
                                    WDBRoute.feedCommentReplyDetail(itemView.getContext(), bundle);
                                }
                            }
                        });
                        tvReplayNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemData == null) {
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论状态错误");
                                    TraceInfo.TraceBuilder tb = new TraceInfo.TraceBuilder().setEventId(3106).setArg1("feed_one_comment_error");
                                    WDUT.commitEvent(tb);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("shop_id", mAuthId);
                                    bundle.putLong("feed_id", mFeedId);
                                    bundle.putSerializable("feed_comment", itemData);
                                    bundle.putInt("positionIndex", position);
                                    WDBRoute.feedCommentReplyDetail(itemView.getContext(), bundle);
                                }
                            }
                        });
                        secCommentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps on the preview area reuse the reply counter's click
                                // handler.
                                tvReplayNum.performClick();
                            }
                        });
                    }else{
                        tvSecComment.setOnClickListener(null);
                        tvReplayNum.setOnClickListener(null);
                        secCommentLayout.setOnClickListener(null);
                    }
                }
            }
        }

        private void sendOneComment(final FeedOneCommentBean feedOneCommentBean, String
                newMsg, final int position) {
            // Nothing is sent without an adapter to notify; parentId is the tapped comment's id,
            // which makes the new comment a reply to it.
            if (iCommentChangeAdapter != null) {
                AddFeedCommentRequest commentRequest = new AddFeedCommentRequest();
                commentRequest.content = newMsg;
                commentRequest.feedId = mFeedId;
                commentRequest.feedAuthorId = mAuthId;
                commentRequest.parentId = feedOneCommentBean.commentId;
                ThorService.getAresThorServer().addFeedComment(commentRequest,
                        new ThorCallback<AddFeedCommentBean>() {
                            @Override
                            public void onSuccess(@NonNull ThorStatus thorStatus, @Nullable AddFeedCommentBean addFeedCommentBean) {
                                // A missing body or a comment id of 0 counts as failure; only a
                                // real id triggers the adapter update, clears the saved draft and
                                // shows "评论成功".
                                if (addFeedCommentBean == null || addFeedCommentBean.commentId == 0) {
                                    FeedKeyBroadInputManager.getInstance().defaultToast();
                                } else {
                                    iCommentChangeAdapter.onCommentAdd(position, feedOneCommentBean.commentId);
                                    FeedKeyBroadInputManager.getInstance().clearHisComment(feedOneCommentBean.getCommentId());
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "评论成功");
                                }
                            }

                            @Override
                            public void onFailure(@NonNull ThorException e) {
                                // On failure the error and the comment id go to the input manager,
                                // which shows the message.
                                FeedKeyBroadInputManager.getInstance().defaultToast(e, mContext, feedOneCommentBean.getCommentId());
                            }
                        });
            }
        }
    }


    /**
     * 推荐详情页-“n条评论已屏蔽” 的viewHolder
     *
     */
    public static class FeedBlockCommentTitleViewHolder extends FeedViewHolder<FeedBlockCommentNumBean> {

        private TextView tvBlockCommentsNum;
        private ImageView ivBlockCommentsSelector;
        private View splitView;
        private View bgSplitView;

        /**
         * Position from the last bind; sent to expandBlockList as the base of the scroll target.
         */
        private int mBlockStartPosition;
        /**
         * Set in inflateData; the click handler reads and flips its isExpand.
         */
        private FeedBlockCommentNumBean itemData;

        private ICommentExpandAdapter iCommentExpandAdapter;

        public FeedBlockCommentTitleViewHolder(View itemView, ICommentExpandAdapter iCommentExpandAdapter) {
            super(itemView);
            this.iCommentExpandAdapter = iCommentExpandAdapter;
        }

        @Override
        public void prepareView(View contentView) {
            this.tvBlockCommentsNum = (TextView) contentView.findViewById(R.id.tv_block_num);
            this.ivBlockCommentsSelector = (ImageView) contentView.findViewById(R.id.iv_block_selector);
            this.splitView = contentView.findViewById(R.id.split_line);
            this.bgSplitView = contentView.findViewById(R.id.bg_split_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // expandBlockList also sets the adapter's isExpand, so the bean flag and the
                    // adapter flag flip together.
                    if (iCommentExpandAdapter != null) {
                        // 点击整个条目即可展开或收起
                        if (itemData.isExpand) {
                            iCommentExpandAdapter.expandBlockList(false, mBlockStartPosition);
                            setArrowUpDown(false);
                        } else {
                            iCommentExpandAdapter.expandBlockList(true, mBlockStartPosition);
                            setArrowUpDown(true);
                        }
                        // Flipped after the list change, so the next click takes the opposite
                        // branch.
                        itemData.isExpand = itemData.isExpand ? false : true;
                    }
                }
            });

        }

        @Override
        public void inflateData(int position, View convertView, ViewGroup parent, FeedBlockCommentNumBean itemData) {

            if (itemData != null) {
                this.itemData = itemData;
                this.ivBlockCommentsSelector.setSelected(itemData.isExpand);
                mBlockStartPosition = position;
                // When the block title sits at position 1, the background divider replaces the
                // thin split line.
                if (position == 1) { // 只有一条的时候，显示背景
                    splitView.setVisibility(View.GONE);
                    bgSplitView.setVisibility(View.VISIBLE);
                } else {
                    splitView.setVisibility(View.VISIBLE);
                    bgSplitView.setVisibility(View.GONE);

                }
                // Shows the blocked count, e.g. totalNum 3 gives "3条评论已屏蔽".
                tvBlockCommentsNum.setText(itemData.totalNum + "条评论已屏蔽");

            }
        }

        private void setArrowUpDown(boolean isUp) {
            if (isUp) {
                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.wdb_follow_rotate_center);
                // Fill-after keeps the arrow at its rotated end state instead of snapping back.
                animation.setFillAfter(true);
                ivBlockCommentsSelector.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.wdb_follow_rotate_center_back);
                animation.setFillAfter(true);
                ivBlockCommentsSelector.startAnimation(animation);
            }
        }

    }


    /**
     * 评论详情回调：新评论、刷新、滚动
     *
     */
    public interface onFeedCommentLoadCallBack {
        /**
         * Called after expanding, with the block title position plus up to 10 rows.
         */
        public void scrollToPosition(int position);

        /**
         * Receives the replied-to comment id and its row position after a reply posts
         * successfully.
         */
        public void onNewCommentLoadCallBack(long commentId, int position);

        /**
         * Asked for after deletes and successful replies so the host can reload feed data.
         */
        public void refreshFeed();
    }


}
