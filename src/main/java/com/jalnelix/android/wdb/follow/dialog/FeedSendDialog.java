/*
 * A bottom publish menu that offers image-text, video and content entries. It is set up through
 * chained build* calls that fill dynamicDialogBuilder, then build(). build() refuses blacklisted
 * users with a toast; otherwise it binds views, asynchronously fetches a praise count to decide
 * whether the content entry and its badge show, and then either shows itself or jumps straight to
 * the video route. Each entry first requires real-name certification, then routes with the
 * optional tag parameters. A "notice" banner and a last-visit timestamp are persisted through
 * FileUtils, so they carry across launches.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FileUtils;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.DynamicDialogBuilder;
import com.jalnelix.android.wdb.follow.model.ShopPraiseCountDo;
import com.jalnelix.android.wdb.follow.request.ShopPraiseCountRequest;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.follow.api.FollowApiClient;

import java.util.HashMap;

/**
 * 发布弹层
 */
public class FeedSendDialog extends FollowBaseToUpDialog {
    /**
     * Stores when the user last opened the content entry; it is sent as lastCheckTime on the next
     * praise-count request.
     */
    private final String KEY_CONTENT_CHECK_TIME = "feed_send_check_time";
    /**
     * Stays true, and the notice shows, until the user taps notice_btn once.
     */
    private final String KEY_NOTICE_SHOW = "feed_send_show_notice";
    private View imgLayout;
    private View videoLayout;
    private View contentLayout;
    private View noticeLayout;
    private View noticeBtn;
    private TextView mContentTv;
    private TextView mContentNoticeTv;
    private Context mContext;

    /**
     * Holds the tag, tag text and go-to-video flag set by the builder methods and read when
     * routing.
     */
    DynamicDialogBuilder dynamicDialogBuilder = new DynamicDialogBuilder();

    /**
     * Private so that instances come from newInstance() and are shown only through build().
     */
    private FeedSendDialog(Context context){
        super(context, R.layout.wdb_follow_feed_send_dialog);
        mContext = context;
    }

    public static FeedSendDialog newInstance(Context context) {
        FeedSendDialog dialog = new FeedSendDialog(context);
        return dialog;
    }

    public FeedSendDialog buildFeedTag(String tagName) {
        dynamicDialogBuilder.setFeedTag(tagName);
        return this;
    }

    public FeedSendDialog buildFeedTagText(String tagText) {
        dynamicDialogBuilder.setFeedTagText(tagText);
        return this;
    }

    /**
     * build() must be the last call in the chain, because showDialog() reads the flags the builder
     * methods set. For a blacklisted user no views are bound and nothing is shown.
     */
    public void build(){
        //检查是否是黑名单
        if (FollowUserConfigManaer.isBlackFeeder(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "你已被禁止发布动态");
            return ;
        }
        init();
        showDialog();
    }

    private void init() {
        imgLayout = findViewById(R.id.send_img_layout);
        imgLayout.setOnClickListener(this);
        videoLayout = findViewById(R.id.send_video_layout);
        videoLayout.setOnClickListener(this);
        contentLayout = findViewById(R.id.send_content_layout);
        contentLayout.setOnClickListener(this);

        noticeLayout = findViewById(R.id.notice_view);
        noticeBtn = findViewById(R.id.notice_btn);
        noticeBtn.setOnClickListener(this);

        mContentTv = (TextView) findViewById(R.id.feed_send_content_tv);
        mContentNoticeTv = (TextView) findViewById(R.id.dot_tv);
        // The video entry shows with a fade-in only for VIP users and is hidden for everyone else.
        if (FollowUserConfigManaer.isVip(AppUtil.getAppContext())){
            // 是vip.
            showVideoBtn();
        } else {
            // 不是vip.
            dismissVideoBtn();
        }

        findViewById(R.id.cancel).setOnClickListener(this);

        checkShowNoticeView();
        // The request is fired even when showDialog() will skip this dialog and go to the video
        // route.
        requestContentInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_img_layout){
            // 图文发布入口
            goToImgTextActivity();
            // Routing happens first and the click is then passed to the base handler. This also
            // happens when the certification check inside the go-to method failed and showed its
            // prompt instead.
            super.onClick(v);
        } else if (v.getId() == R.id.send_video_layout){
            // 视频入口
            goToVideoDialog();
            super.onClick(v);
        } else if (v.getId() == R.id.send_content_layout){
            // 内容
            goToSendContent();
            super.onClick(v);
        } else if (v.getId() == R.id.notice_btn){
            // 提示点击按钮
            FileUtils.saveBoolean(getContext(), KEY_NOTICE_SHOW, false);
            noticeLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cancel){
            super.onClick(v);
        }
    }

    private void checkShowNoticeView(){
        boolean isShow = FileUtils.loadBoolean(getContext(), KEY_NOTICE_SHOW, true);
        if (isShow){
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**向内容库请求最新的赞 */
    private void requestContentInfo(){
        ShopPraiseCountRequest request = new ShopPraiseCountRequest();
        request.setShopId(AuthorityManager.getWeidianId(getContext()));
        // The value is whatever goToSendContent last saved; the loadLong default applies before
        // the first visit.
        request.setLastCheckTime(FileUtils.loadLong(getContext(), KEY_CONTENT_CHECK_TIME));
        FollowApiClient.getInstance().execute(request, new ThorCallback<ShopPraiseCountDo>() {
            @Override
            public void onSuccess(ThorStatus status, ShopPraiseCountDo data) {
                handlePraiseCount(status, data);
            }

            @Override
            public void onFailure(ThorException e) {

            }

            public void handlePraiseCount(ThorStatus status, ShopPraiseCountDo data){
                // With no praise content the entry is hidden. Otherwise it shows with the praise
                // text, and the badge shows the new-count string only when that string is
                // non-empty.
                if (data.hasPraiseContent()){
                    showContentBtn();
                    mContentTv.setText(data.getPraiseText(getContext()));
                    String newCountStr = data.getNewPraiseCount();
                    if (CollectionUtil.isEmpty(newCountStr)){
                        mContentNoticeTv.setVisibility(View.GONE);
                    } else {
                        mContentNoticeTv.setVisibility(View.VISIBLE);
                        mContentNoticeTv.setText(newCountStr);
                    }
                } else {
                    dismissContentBtn();
                }
            }
        });
    }

    public FeedSendDialog buildToVideoDialog(boolean flag) {
        dynamicDialogBuilder.setToVideoDialog(flag);
        return this;
    }

    private void showDialog() {
        // In go-to-video mode this dialog is never shown; the user lands directly on the video
        // route, subject to the same certification check.
        if (dynamicDialogBuilder.isToVideoDialog()) {
            goToVideoDialog();
            return;
        }
        FeedSendDialog.super.show();
    }

    private void showVideoBtn(){
        // The early return keeps the fade-in from replaying when the entry is already visible; the
        // animation listener does nothing.
        if (videoLayout.getVisibility() == View.VISIBLE){
            return ;
        }
        videoLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.wdb_follow_fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        videoLayout.startAnimation(anim);
    }
    private void dismissVideoBtn(){
        videoLayout.setVisibility(View.GONE);
    }

    private void showContentBtn(){
        // Same guard as showVideoBtn, so repeated praise-count results do not restart the fade-in.
        if (contentLayout.getVisibility() == View.VISIBLE){
            return ;
        }
        contentLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.wdb_follow_fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        contentLayout.startAnimation(anim);
    }
    private void dismissContentBtn(){
        contentLayout.setVisibility(View.GONE);
    }

    private void goToImgTextActivity(){
        if (!checkRealCertify()) {
            return;
        }
        WDUT.commitClickEvent("home_send_pic");

        // The tag and tag text are added only when non-empty, so the route URL carries zero, one
        // or two parameters.
        HashMap<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            params.put("tag", dynamicDialogBuilder.getFeedTag());
        }
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTagText())) {
            params.put("feed_tag_text", dynamicDialogBuilder.getFeedTagText());
        }
        RouteUtils.route(mContext, RouteUtils.getRouteURL("dynamic/feed_img_send", params));
    }

    private void goToVideoDialog(){
        if (!checkRealCertify()) {
            return;
        }
        // Clears the VIP first-show flag as soon as a certified user goes to video publishing.
        FollowUserConfigManaer.setVipFristShow(mContext, false);

        HashMap<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            params.put("tag", dynamicDialogBuilder.getFeedTag());
        }
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTagText())) {
            params.put("feed_tag_text", dynamicDialogBuilder.getFeedTagText());
        }
        RouteUtils.route(mContext, RouteUtils.getRouteURL("dynamic/feed_video_send", params));
    }

    private void goToSendContent(){
        if (!checkRealCertify()) {
            return;
        }
        // Saving the current time means the next praise-count request asks relative to this visit.
        FileUtils.saveLong(getContext(), KEY_CONTENT_CHECK_TIME, System.currentTimeMillis());

        HashMap<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTag())) {
            params.put("tag", dynamicDialogBuilder.getFeedTag());
        }
        if (!TextUtils.isEmpty(dynamicDialogBuilder.getFeedTagText())) {
            params.put("feed_tag_text", dynamicDialogBuilder.getFeedTagText());
        }
        RouteUtils.route(mContext, RouteUtils.getRouteURL("dynamic/feed_content_send", params));
    }

    /**
     * Returns the certification state. When it is false, the prompt is shown as a side effect and
     * the caller aborts its routing.
     */
    private boolean checkRealCertify() {
        boolean isRealCertify = FollowUserConfigManaer.isRealCertify(mContext);
        if (!isRealCertify) {
            WDUT.commitClickEvent("popup_identify_up");
            CommonDialog.newInstance()
                    .setTitleText("提示")
                    .setBodyText("为了保障买卖家权益，发布图片、文字、视频等内容需要进行实名认证")
                    .setLeftButtonText("暂不")
                    .setCommonButtonText("实名认证")
                    .setCommonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WDUT.commitClickEvent("popup_identify_identify");
                            Nav.from(AppUtil.getAppContext())
                                    .toUri(FollowUserConfigManaer.getRealCertifyUrl(mContext));
                            // View.OnClickListener declares no dismiss(), so this closes the
                            // enclosing FeedSendDialog after opening the certification page.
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
        }
        return isRealCertify;
    }
}
