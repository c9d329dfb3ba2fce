/*
 * A share-target picker for a just-published feed, laid over a blurred background image. Callers
 * check shouldShowDialog() first, then call showWithBlur(). A tap on friend, group or Weibo
 * reports the choice through ShareCallback.onShareSelected. Cancel or a tap on the blurred area
 * reports onDismissed instead; shareClicked tells dismiss() which case applies. A "don't show
 * again" checkbox is persisted on dismiss under a key tied to the app's version prefix. shareFeed
 * and shareFeedVariant map a ShareType to the channel codes passed to CollectionUtil.share.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenvolin.weidian.buyer.login.AuthorityManager;
import com.jalnelix.android.wdb.business.tool.FileUtils;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.view.FollowBlurPostprocessor;
import com.jalnelix.android.wdb.share.interfaces.OnShareCallbackListener;

public class FeedSendShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Set before dismiss() by every branch that closes the dialog, so dismiss() knows whether a
     * share target was chosen.
     */
    private boolean shareClicked = false;
    private ShareCallback shareCallback;

    public interface ShareCallback {
        void onDismissed();
        void onShareSelected(ShareType shareType);
    }

    public enum ShareType{
        friend,
        group,
        sina
    }

    private SimpleDraweeView blurImage;
    private AppCompatCheckBox checkBox;

    public FeedSendShareDialog(Context context, ShareCallback callback) {
        super(context, R.style.wdb_follow_feed_share_dialog);
        setContentView(R.layout.wdb_follow_feed_send_share_dialog);
        this.shareCallback = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.wdb_feed_img_wx_friend).setOnClickListener(this);
        findViewById(R.id.wdb_feed_img_wx_groups).setOnClickListener(this);
        findViewById(R.id.wdb_feed_img_sina).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.check_layout).setOnClickListener(this);
        // dialog_layout gets a listener but has no branch in onClick, so taps on it are consumed
        // with no effect.
        findViewById(R.id.dialog_layout).setOnClickListener(this);
        blurImage = findViewById(R.id.blur_img);
        blurImage.setOnClickListener(this);
        checkBox = findViewById(R.id.check_box);
    }

    /** 显示弹层并加载模糊背景 */
    public void showWithBlur(){
        // The dialog is shown first and the blurred drawable then loads asynchronously into
        // blurImage; setOldController lets Fresco reuse the previous controller.
        super.show();

        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.wdb_follow_bg_feed_shadow)
                .setPostprocessor(new FollowBlurPostprocessor(1, 10))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(blurImage.getController())
                .build();
        blurImage.setController(controller);
    }

    /** 是否显示动态分享弹层 */
    public boolean shouldShowDialog(){
        // Defaults to true until the user dismisses with the checkbox ticked, which stores false
        // under the same version-prefixed key.
        return FileUtils.loadBoolean(getContext(), getDismissKey(), true);
    }
    private String getDismissKey(){
        // Because the key embeds the version prefix, a new prefix brings back the default and the
        // dialog shows again.
        return getVersionPrefix() + "_feed_share_dialog";
    }

    /** 获取版本前缀，版本名含三个及以上“.”时去掉最后一段，否则取整个版本名*/
    private String getVersionPrefix() {
        String versionName = CollectionUtil.getVersionName(getContext());
        if (TextUtils.isEmpty(versionName)){
            return versionName;
        }
        int index = 0, count = 0;
        while (index < versionName.length()) {
            if('.' == versionName.charAt(index)){
                count++;
            }
            index++;
        }
        //不少于三个，则去掉最后一个“.”及其后内容
        if (count >= 3) {
            return versionName.substring(0, versionName.lastIndexOf('.'));
        }
        return versionName;
    }

    private void saveDismissState(){
        if (!checkBox.isChecked()) {
            return;
        }
        FileUtils.saveBoolean(getContext(), getDismissKey(), false);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if(id == R.id.wdb_feed_img_wx_friend) {
            shareClicked = true;
            shareCallback.onShareSelected(ShareType.friend);
            dismiss();
        } else if(id == R.id.wdb_feed_img_wx_groups) {
            shareClicked = true;
            shareCallback.onShareSelected(ShareType.group);
            dismiss();
        } else if(id == R.id.wdb_feed_img_sina) {
            shareClicked = true;
            shareCallback.onShareSelected(ShareType.sina);
            dismiss();
        } else if(id == R.id.check_layout){
            boolean check = checkBox.isChecked();
            // Toggles the checkbox so the whole row is tappable, not only the box.
            checkBox.setChecked(!check);
        } else if(id == R.id.cancel) {
            shareClicked = false;
            dismiss();
        } else if(id == R.id.blur_img) {
            shareClicked = false;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a ticked box is saved, and only as false; unticking never resets a stored false.
        if (checkBox.isChecked()){
            saveDismissState();
        }
        // onDismissed fires only for closes that were not a share choice, including back-press and
        // outside touch, which leave shareClicked at its last value.
        if (!shareClicked) {
            shareCallback.onDismissed();
            shareClicked = false;
        }
    }

    public void shareFeed(ShareUtil.ShareInfo shareInfo, OnShareCallbackListener callback, ShareType type){
        // friend maps to 1 and group to 2. Every other value, including sina and a null type (null
        // == friend is false), maps to 5.
        if(type == ShareType.friend) {
            CollectionUtil.share(shareInfo, 1, callback);
        } else{
            if(type == ShareType.group){
                CollectionUtil.share(shareInfo, 2, callback);
            } else{
                CollectionUtil.share(shareInfo, 5, callback);
            }
        }
    }

    /** 分享动态，使用另一组渠道类型 */
    public void shareFeedVariant(ShareUtil.ShareInfo shareInfo, OnShareCallbackListener callback, ShareType type){
        // Same mapping shape as shareFeed but with codes 13 and 17 for friend and group; the last
        // branch still uses 5.
        if(type == ShareType.friend) {
            CollectionUtil.share(shareInfo, 13, callback);
        } else{
            if(type == ShareType.group){
                CollectionUtil.share(shareInfo, 17, callback);
            } else{
                CollectionUtil.share(shareInfo, 5, callback);
            }
        }
    }

    public String getUserNickName() {
        // Returns "" when logged out or when the login response or its info is missing.
        if (!AuthorityManager.isLogin(getContext())){
            return "";
        }
        String nickName = "";
        AuthorityManager.FenvolinUserInfo info = AuthorityManager.getFenvolinUserInfo(getContext());
        if (info.loginResponse != null && info.loginResponse.info != null) {
            nickName = info.loginResponse.info.nickName;
        }
        return nickName;
    }

    public Bitmap decodeSampledBitmap(int inSampleSize, String bgPath){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory decodes at 1/inSampleSize per side: 4 turns a 4000×3000 file into
        // 1000×750. It returns null when the file cannot be decoded.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(bgPath, options);
    }
}
