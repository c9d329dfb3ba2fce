/*
 * Singleton facade over FeedKeyBroadInputManager for comment pages. It covers comment permission,
 * the input bar, drafts keyed by a string and failure toasts. showInput opens the bar and routes
 * its two events: sending goes to the caller's listener, and closing stores the text as a draft
 * under the given key. getDraft and clearDraft take that same key. Several pairs of methods
 * forward to the same call, such as release and reset, or handleError and handleCommentError.
 */
package com.jalnelix.android.wdb.follow.util;

import android.app.Activity;
import android.content.Context;

import com.jalnelix.android.lib.protocol.thor.ThorException;

/**
 * 评论页的输入框：评论权限、输入框、草稿和发送失败的提示，由 FeedKeyBroadInputManager 完成
 */
public class CommentInputManager {

    public interface OnCommentSubmitListener {
        void onSubmit(String content);
    }

    public interface InputListener {
        void onContentSubmit(String content);
    }

    private static final CommentInputManager INSTANCE = new CommentInputManager();

    /**
     * Fetched once when the singleton is built, so every method here acts on the same input
     * manager instance.
     */
    private final FeedKeyBroadInputManager input = FeedKeyBroadInputManager.getInstance();

    public static CommentInputManager getInstance() {
        return INSTANCE;
    }

    public void setHasAuthComment(boolean hasAuthComment) {
        input.setHasAuthComment(hasAuthComment);
    }

    public boolean hasAuthComment() {
        return input.isHasAuthComment();
    }

    public void showNoAuthTip(String shopId, String shopName, Context context) {
        input.showNoAuthCommentDialog(shopId, shopName, context);
    }

    /**
     * 弹出输入框，发送时回调内容，关闭时内容存为 draftKey 的草稿
     */
    public void showInput(Activity activity, final OnCommentSubmitListener listener, String draft, String hint, final String draftKey) {
        input.showCommentBar(activity, new FeedKeyBroadInputManager.OnCommentSendCallback() {
            @Override
            public void onSend(String text) {
                // listener is called without a null check, so callers must pass one.
                listener.onSubmit(text);
            }

            @Override
            public void onSave(String text) {
                // The text is stored under the draftKey given to this showInput call; pass that
                // same key to getDraft or clearDraft.
                input.putHisComment(draftKey, text);
            }
        }, draft, hint);
    }

    public void showInput(Activity activity, final InputListener listener, String draft, String hint, String draftKey) {
        // Wraps the InputListener in an OnCommentSubmitListener so both overloads share one
        // implementation.
        showInput(activity, new OnCommentSubmitListener() {
            @Override
            public void onSubmit(String content) {
                listener.onContentSubmit(content);
            }
        }, draft, hint, draftKey);
    }

    public String getDraft(String draftKey) {
        return input.getHisComment(draftKey);
    }

    public void clearDraft(String draftKey) {
        input.clearHisComment(draftKey);
    }

    public void handleCommentFailed() {
        // Same call as showSendFailed; both show the default toast without an exception.
        input.defaultToast();
    }

    public void showSendFailed() {
        input.defaultToast();
    }

    public void handleCommentError(ThorException e, Context context, String draftKey) {
        input.defaultToast(e, context, draftKey);
    }

    public void handleError(ThorException e, Context context, String draftKey) {
        input.defaultToast(e, context, draftKey);
    }

    public void release() {
        // Dismisses the input bar; reset does exactly the same.
        input.dismiss();
    }

    public void reset() {
        input.dismiss();
    }
}
