/*
 * Opens feed-publishing dialogs, either from a key map or from direct calls. checkIfShow reads two
 * flags and opens at most one dialog. The old-style and video paths read the feed_send_dialog
 * config to choose between FeedSendDialog and MainReleaseDialog. When the user is not logged in,
 * both paths defer the dialog: the old-style path hands a Handler to CollectionUtil.checkLogin,
 * and the video path observes FollowLoginUtil's login observable.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.follow.dialog.FeedSendDialog;
import com.jalnelix.android.wdb.follow.dialog.FeedSendDialogNew;
import com.jalnelix.android.wdb.follow.dialog.MainReleaseDialog;
import com.weidian.configcenter.ConfigCenter;

public class FollowDynamicDialogUtil {

    private static final String  KEY_SEND_VIDEO_DIALOG = "send_video_dialog";

    private static final String KEY_FEED_SEND_DIALOG = "show_dynamic_dialog";

    /**
     * Opens at most one dialog, and show_dynamic_dialog wins over send_video_dialog. Only the
     * exact value "1" counts, so {show_dynamic_dialog: "0", send_video_dialog: "1"} skips the
     * first branch and opens the video dialog.
     */
    public static void checkIfShow(ArrayMap<String,String> arrayMap,Context context){
        if (arrayMap.containsKey(KEY_SEND_VIDEO_DIALOG)||arrayMap.containsKey(KEY_FEED_SEND_DIALOG)){
            if (arrayMap.containsKey(KEY_FEED_SEND_DIALOG) && "1".equals(arrayMap.get(KEY_FEED_SEND_DIALOG))){
                openFeedSendDialog(context);
            }else if (arrayMap.containsKey(KEY_SEND_VIDEO_DIALOG) && "1".equals(arrayMap.get(KEY_SEND_VIDEO_DIALOG))){
                showSendVideoDialog(context);
            }
        }
    }

    /**
     * The three overloads open a fresh FeedSendDialogNew with no tag, with a tag, or with a tag
     * and its text.
     */
    public static void openFeedSendDialog(Context context){
        FeedSendDialogNew.newInstance().show(context);
    }

    public static void openFeedSendDialog(Context context,String feedTag){
        FeedSendDialogNew.newInstance().show(context,feedTag);
    }

    public static void openFeedSendDialog(Context context,String feedTag,String feedTagText){
        FeedSendDialogNew.newInstance().show(context,feedTag,feedTagText);
    }

    /**
     * 旧版发布弹窗
     */
    public static void openFeedSendDialogOld(Context context) {
        openFeedSendDialogOld(context, "","");
    }

    /**
     * 旧版发布弹窗, 未登录时登录成功后再弹出
     */
    public static void openFeedSendDialogOld(final Context context, final String feedTag, final String feedTagText) {
        // Read synchronously once, before the login check, so the deferred callback uses the same
        // value. Only a non-null true selects FeedSendDialog; null or false select
        // MainReleaseDialog.
        final Boolean isFeedSendDialog = (Boolean) ConfigCenter.getInstance().getConfigSync(context, "feed_send_dialog", Boolean.class);
        // When checkLogin returns false, this call returns and the open is left to the Handler
        // callback. That callback records the same two click events and ignores any exception
        // thrown while building the dialog.
        if(!CollectionUtil.checkLogin(context, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                WDUT.commitClickEvent("home_send");
                WDUT.commitClickEvent("DT_fb");
                try {
                    if(isFeedSendDialog != null && isFeedSendDialog){
                        FeedSendDialog.newInstance(context).buildFeedTag(feedTag).buildFeedTagText(feedTagText).build();
                     }else{
                        MainReleaseDialog.newInstance(context).buildFeedTag(feedTag).buildFeedTagText(feedTagText).build();
                    }
                } catch (Exception e) {
                }
                return true;
            }
        }))){
            return;
        }

        // Logged-in path: the same events and dialog choice run immediately, with no try/catch
        // around the build.
        WDUT.commitClickEvent("home_send");
        WDUT.commitClickEvent("DT_fb");
        if(isFeedSendDialog != null && isFeedSendDialog){
            FeedSendDialog.newInstance(context).buildFeedTag(feedTag).buildFeedTagText(feedTagText).build();
         }else{
            MainReleaseDialog.newInstance(context).buildFeedTag(feedTag).buildFeedTagText(feedTagText).build();
        }

    }

    public static void showSendVideoDialog(final Context context) {
        // Read once, so the deferred open below uses this same value.
        final Boolean isFeedSendDialog = (Boolean) ConfigCenter.getInstance().getConfigSync(context, "feed_send_dialog", Boolean.class);
        // No Handler is passed here; the deferred open relies on the observer registered below.
        if (!CollectionUtil.checkLogin(context, null)) {
            Observer<Boolean> observer = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isLogin) {
                    handleLoginResult(isLogin);
                }

                public void handleLoginResult(Boolean isLogin) {
                    // The observer removes itself on the first change, so it acts at most once per
                    // call whether or not login succeeded; only true opens the video dialog.
                    FollowLoginUtil.getInstance().getIsLoginObserverAble().removeObserver(this);
                    if (isLogin) {
                        try {
                            if (isFeedSendDialog != null && isFeedSendDialog) {
                                FeedSendDialog.newInstance(context).buildToVideoDialog(true).build();
                            } else {
                                MainReleaseDialog.newInstance(context).buildToVideoDialog(true).build();
                            }
                        } catch (Exception ignore) {                        }
                    }
                }
            };
            // Casts the context to LifecycleOwner, so a context that is not one throws
            // ClassCastException.
            FollowLoginUtil.getInstance().getIsLoginObserverAble().observe((LifecycleOwner) context, observer);
            return;
        }

        // Logged-in path opens the chosen dialog straight into video mode.
        if (isFeedSendDialog != null && isFeedSendDialog) {
            FeedSendDialog.newInstance(context).buildToVideoDialog(true).build();
        } else {
            MainReleaseDialog.newInstance(context).buildToVideoDialog(true).build();
        }

    }
}
