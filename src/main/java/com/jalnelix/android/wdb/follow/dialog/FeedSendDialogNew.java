/*
 * Opens the feed publishing flow and submits feeds from it, using a transparent dialog style.
 * show() does not display this fragment. It builds a route URL to "dynamic/feed_send" from an
 * optional tag and tag text, then routes to it. submitFeed() hands the data map to a new
 * DynamicPublisher and, if publish succeeds, closes the hosting activity without a transition
 * animation. The dismiss overrides and onDismiss are arranged so that a registered DismissListener
 * hears about a closed dialog through onDismiss, and otherwise through dismiss() itself.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.route.RouteUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.DynamicPublisher;

public class FeedSendDialogNew extends DialogFragment {

    private DismissListener dismissListener;
    /**
     * Replaced on every submitFeed call, so each submission configures a fresh publisher.
     */
    private DynamicPublisher dialogHelper;

    public static FeedSendDialogNew newInstance() {
        return new FeedSendDialogNew();
    }

    /** 打开发布流程：FollowSendDynamicActivity 经本弹层提交；tagAndText 为话题、话题文案 */
    public void show(Context context, String... tagAndText) {
        // Both keys are always put; a missing vararg becomes a null value. For example, show(ctx,
        // "t") yields tag="t" and feed_tag_text=null.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("tag", tagAndText.length > 0 ? tagAndText[0] : null);
        params.put("feed_tag_text", tagAndText.length > 1 ? tagAndText[1] : null);
        RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/feed_send", params));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.wdb_follow_trans_dialog_style);
    }

    public void submitFeed(final Context context, final String activityTag, final String followTag, Map<String, String> dataMap) {

        // Null tags are skipped, leaving the publisher's own defaults.
        dialogHelper = new DynamicPublisher(context);
        if (activityTag != null) {
            dialogHelper.setTag(activityTag);
        }
        if (followTag != null) {
            dialogHelper.setFromFollow(followTag);
        }
        boolean bool = dialogHelper.publish(dataMap);
        if (bool) {
            // The cast requires the context to be a FragmentActivity; any other context throws
            // ClassCastException on a successful publish.
            FragmentActivity activity = (FragmentActivity) context;
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }

    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss() {
        // Read before super.dismiss(). When a dialog exists, closing it reaches onDismiss, which
        // already notifies the listener; checking here keeps a single notification per dismissal.
        boolean notifiedByDialog = getDialog() != null;
        super.dismiss();
        if (!notifiedByDialog && dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same single-notification rule as dismiss(), for the state-loss variant.
        boolean notifiedByDialog = getDialog() != null;
        super.dismissAllowingStateLoss();
        if (!notifiedByDialog && dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs whenever the underlying dialog is dismissed, including via cancel or outside touch.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }


    /**
     * 消失的回调
     */
    public interface DismissListener {
        void onDismissed();
    }
}
