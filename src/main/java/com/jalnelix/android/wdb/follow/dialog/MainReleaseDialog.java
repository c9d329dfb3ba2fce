/*
 * Shows a bottom-up chooser for starting a new post: image-text, video, shop note or shop
 * activity. It routes the user to the matching publishing flow. Callers create it with
 * newInstance, chain the build* setters that fill a DynamicDialogBuilder, then call build. build
 * blocks blacklisted users, configures the buttons in init, and then either shows the sheet or
 * goes straight into the video flow. Each button click starts its flow and dismisses the sheet,
 * and the video flow checks real-name certification and upload permission before opening a picker.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.DynamicDialogBuilder;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;

public class MainReleaseDialog extends FollowBaseToUpDialog {

    /**
     * Used for animations, resources and routing; goToVideoDialog casts it to FragmentActivity, so
     * callers must pass one for the fragment path to work.
     */
    private Context mContext;
    private View guideTip;
    /**
     * Mirrors whether the first-time guide tip is shown, so the video flow clears the stored flag
     * only once.
     */
    private boolean isShowGuide = false;

    /**
     * Holds the options set by the build* methods; init, showDialog and the goTo* methods read it,
     * so every setter must be called before build.
     */
    DynamicDialogBuilder dynamicDialogBuilder = new DynamicDialogBuilder();

    private MainReleaseDialog(Context context) {
        super(context, R.layout.wdb_follow_main_release_dialog);
        this.mContext = context;
    }

    public static MainReleaseDialog newInstance(Context context) {
        return new MainReleaseDialog(context);
    }

    /**
     * An empty or null tag is skipped later, so no "tag" entry reaches the publishing routes.
     */
    public MainReleaseDialog buildFeedTag(String feedTag) {
        this.dynamicDialogBuilder.setFeedTag(feedTag);
        return this;
    }

    /**
     * Forwarded only to the image-text route, as "feed_tag_text"; the video and activity flows do
     * not read it.
     */
    public MainReleaseDialog buildFeedTagText(String feedTagText) {
        this.dynamicDialogBuilder.setFeedTagText(feedTagText);
        return this;
    }

    /**
     * When true, init hides the shop note and shop activity buttons and shows the two spacer views
     * in their place.
     */
    public MainReleaseDialog buildOnlyShowImgVideo(boolean isOnlyShowImgVideo) {
        this.dynamicDialogBuilder.setOnlyShowImgVideo(isOnlyShowImgVideo);
        return this;
    }

    /**
     * 是否直接跳过通用发布框,跳转至视频选择发布框.
     *
     * @param isToVideoDialog 是否直接进入视频发布
     */
    public MainReleaseDialog buildToVideoDialog(boolean isToVideoDialog) {
        this.dynamicDialogBuilder.setToVideoDialog(isToVideoDialog);
        return this;
    }

    public static void showFromMainActivity(Context context) {
        // Uses default options: no tag, all buttons allowed, and the sheet shown rather than the
        // video flow.
        MainReleaseDialog.newInstance(context).build();
    }

    public void build() {
        //黑名单，禁止发布动态
        if (FollowUserConfigManaer.isBlackFeeder(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "你已被禁止发布动态");
            return;
        }
        // init must run even when the sheet is skipped for the video flow, because goToVideoDialog
        // reads guideTip and isShowGuide, which are set here.
        init();
        showDialog();
    }

    private void init() {
        // Each setBtn call also reassigns the cancel and rule-link listeners; a view keeps one
        // click listener, so after the four calls each of those views has exactly one handler.
        setBtn(R.id.create_dynamic);
        setBtn(R.id.create_liteav_dynamic);
        setBtn(R.id.create_shop_note);
        setBtn(R.id.create_shop_activity);
        guideTip = findViewById(R.id.tip);
        //如果是达人
        isShowGuide = FollowUserConfigManaer.isVipAndFirstShow(AppUtil.getAppContext());
        if (isShowGuide) {
            guideTip.setVisibility(View.VISIBLE);
        } else {
            guideTip.setVisibility(View.GONE);
        }

        // Only VIP users get the video button; for them showVideoBtn fades it in, and for everyone
        // else it is hidden.
        if (FollowUserConfigManaer.isVip(AppUtil.getAppContext())) {
            showVideoBtn();
        } else {
            dismissVideoBtn();
        }
        if (dynamicDialogBuilder.isOnlyShowImgVideo()) {
            findViewById(R.id.create_shop_note).setVisibility(View.GONE);
            findViewById(R.id.create_shop_activity).setVisibility(View.GONE);
            findViewById(R.id.space_1).setVisibility(View.VISIBLE);
            findViewById(R.id.space_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.create_shop_note).setVisibility(View.VISIBLE);
            findViewById(R.id.create_shop_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.space_1).setVisibility(View.GONE);
            findViewById(R.id.space_2).setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        //直接跳转到视频发布中
        if (dynamicDialogBuilder.isToVideoDialog()) {
            goToVideoDialog();
            return;
        } else {
            super.show();
        }
    }

    private void showVideoBtn() {
        final View videoView = findViewById(R.id.create_liteav_dynamic);
        // Returns early if the button is already visible, so the fade-in runs only when the button
        // actually appears.
        if (videoView.getVisibility() == View.VISIBLE) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        Animation animation =
                AnimationUtils.loadAnimation(mContext, R.anim.wdb_follow_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        videoView.startAnimation(animation);
    }

    private void dismissVideoBtn() {
        findViewById(R.id.create_liteav_dynamic).setVisibility(View.GONE);
    }

    private void setBtn(int id) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four buttons share this handler and branch on the clicked view's id; the
                // sheet is dismissed after every branch, including when the video branch opens the
                // certification prompt.
                if (v.getId() == R.id.create_dynamic) {
                    goToImgTextActivity();
                } else if (v.getId() == R.id.create_liteav_dynamic) {
                    //跳转到视频发布
                    goToVideoDialog();
                } else if (v.getId() == R.id.create_shop_note) {
                    goToSendSellerNote();
                } else if (v.getId() == R.id.create_shop_activity) {
                    goToSendActivity();
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //跳转到动态协议
        findViewById(R.id.feed_rule_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the posting rules page, whose address comes from a string resource; the
                // sheet stays open.
                HybridClient.toStaticH5(mContext, mContext.getResources().getString(R.string.wdb_follow_dynamic_explain_url));
            }
        });
    }

    /**
     * 跳转至图文发布框
     */
    private void goToImgTextActivity() {
        // The tag and tag text are added only when non-empty, so the route gets an empty map when
        // neither was set.
        WDUT.commitClickEvent("home_send_pic");
        HashMap<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            params.put("tag", dynamicDialogBuilder.getFeedTag());
        }
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTagText())) {
            params.put("feed_tag_text", dynamicDialogBuilder.getFeedTagText());
        }
        WDBRoute.releaseDynamic(mContext, params);
    }

    /**
     * 跳转至视频发布框
     */
    private void goToVideoDialog() {
        // Entering the video flow counts as seeing the guide, so the stored first-show flag, the
        // tip view and the field are cleared together.
        if (isShowGuide) {
            FollowUserConfigManaer.setVipFristShow(mContext, false);
            guideTip.setVisibility(View.GONE);
            isShowGuide = false;
        }
        //未实名，提示去实名
        if (!FollowUserConfigManaer.isRealCertify(mContext)) {
            WDUT.commitClickEvent("popup_identify_up");
            CommonDialog.newInstance()
                    .setTitleText("提示")
                    .setBodyText("用视频介绍自己的商品，需要实名认证呢～")
                    .setLeftButtonText("暂不")
                    .setCommonButtonText("实名认证")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WDUT.commitClickEvent("popup_identify_identify");
                            final Nav nav = Nav.from(AppUtil.getAppContext());
                            nav.toUri(FollowUserConfigManaer.getRealCertifyUrl(mContext));
                            dismiss();
                        }
                    })
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WDUT.commitClickEvent("popup_identify_cancel");
                        }
                    })
                    .showDialog(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            bundle.putString("tag",dynamicDialogBuilder.getFeedTag());
        }
        //是否有上传视频权限
        if(FollowUserConfigManaer.canUploadVideo(mContext)){
            FeedVideoSendDialog fragment = FeedVideoSendDialog.newInstance();
            fragment.setArguments(bundle);
            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "FeedVideoSendDialog");
        }else{
            //无上传权限时通过路由跳转至视频选择页
            RouteUtils.route(mContext, RouteUtils.getRouteURL("dynamic_video_parse"), null, null, bundle, null);
        }
    }

    /**
     * 去店铺活动
     */
    private void goToSendActivity() {
        WDUT.commitClickEvent("home_send_sale");
        Bundle bundle = new Bundle();
        // The current shop id and the optional tag go to the activity chooser, which is started
        // with request code 1002.
        bundle.putString("shopId", AuthorityManager.getWeidianId(mContext));
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            bundle.putString("tag",dynamicDialogBuilder.getFeedTag());
        }
        WDBRoute.chooseActivity(mContext, bundle, 1002);
    }

    /**
     * 去选择店长笔记
     */
    private void goToSendSellerNote() {
        WDUT.commitClickEvent("home_send_diary");
        // Records the click and then opens the seller note picker; no tag is passed on this path.
        WDBRoute.selectSellerNote(mContext);
    }
}
