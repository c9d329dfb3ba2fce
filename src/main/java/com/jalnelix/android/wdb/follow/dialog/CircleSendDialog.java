/*
 * Offers picture, video and text entries for posting to a circle, then opens the matching post
 * editor route with the chosen media. showWithParams must supply circleParams, which need a
 * circleId, and it shows the fragment. onStart plays the entry animation once, and each entry
 * first passes the real-name check in ensureCertified. Picture and video results return through
 * onActivityResult under request codes 9101 and 9201, where circleParams are merged with media
 * details into the route URL; text goes straight to its route. Every exit runs animateOut, whose
 * end calls dismissAllowingStateLoss, overridden here to only notify dismissListener.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.imagecompress.VDImageCompress;
import com.jalnelix.android.lib.imagecompress.base.request.CompressRequest;
import com.jalnelix.android.lib.imagecompress.base.result.CompressResult;
import com.jalnelix.android.lib.imagecompress.request.AutoCompressOptions;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.video.base.VideoRouteHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.util.FollowUserConfigManaer;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.imagechooser.imageChooser.ImagePicker;
import com.jalnelix.imagechooser.imageChooser.bean.FilterImageItem;
import com.jalnelix.imagechooser.imageChooser.loader.PreviewImageLoader;
import com.jalnelix.imagechooser.imageChooser.loader.WdImageLoader;
import com.jalnelix.imagechooser.imageChooser.ui.ImageGridActivity;
import com.weidian.lib.imagefilter.util.FilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleSendDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Route query parameters for the target circle, passed on to every send route; only
     * showWithParams sets them.
     */
    private Map<String, String> circleParams;

    /**
     * Takes no arguments; circleParams and withText are filled in later by showWithParams.
     */
    public static CircleSendDialog newInstance() {
        CircleSendDialog dialog = new CircleSendDialog();
        return dialog;
    }

    private ViewGroup picView;
    private ViewGroup videoView;
    private ViewGroup textView;
    private ImageView closeView;
    private View backgroundView;
    // 是否显示发文字帖入口
    private boolean withText = false;
    /**
     * Set by the first animateIn, so later onStart calls, such as on return from a picker
     * activity, don't replay the entry animation.
     */
    private boolean enterStarted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the module's own dialog style resource together with the normal dialog style.
        setStyle(STYLE_NORMAL, R.style.wdb_follow_trans_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wdb_follow_dialog_circle_send_layout, container);
        closeView = (ImageView) view.findViewById(R.id.close_view);
        picView = (ViewGroup) view.findViewById(R.id.send_pic);
        videoView = (ViewGroup) view.findViewById(R.id.send_video);
        textView = (ViewGroup) view.findViewById(R.id.send_text);
        backgroundView = view.findViewById(R.id.animation_bg_view);
        // The close button and the background both lead to dismissWithAnimation through onClick.
        closeView.setOnClickListener(this);
        picView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        textView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        // Outline providers exist only from API 21. Each one copies the outline of the view's
        // background drawable and lowers its alpha to 0.3, which lightens the shadow the view
        // casts at its elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            picView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });

            videoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });

            textView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.getBackground().getOutline(outline);
                    outline.setAlpha(0.3f);
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the five registered views map to four actions, with close and
        // background sharing the exit.
        if (v.getId() == R.id.send_pic) {
            openImagePicker();
        } else if (v.getId() == R.id.send_video) {
            openVideoPicker();
        } else if (v.getId() == R.id.send_text) {
            openTextEditor();
        } else if (v.getId() == R.id.close_view || v.getId() == R.id.animation_bg_view) {
            dismissWithAnimation();
        }
    }

    /**
     * ImagePicker.getInstance() returns a shared picker, so it is configured again on each launch.
     * It allows multi-select of up to 9 images, shows the camera, does no cropping, and enables
     * filters with none preselected.
     */
    private void openImagePicker() {
        if (!ensureCertified()) {
            return;
        }
        WDUT.trackClickEvent("home_send_pic");
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new WdImageLoader());
        imagePicker.setPreViewImageLoader(new PreviewImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setResumeState(false);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(9);
        imagePicker.setNeedFilter(true, FilterType.NONE);
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        // onActivityResult checks request code 9101 for picture results.
        startActivityForResult(intent,9101);
    }

    private void openVideoPicker() {
        if (!ensureCertified()) {
            return;
        }
        WDUT.trackClickEvent("home_send_video");
        Intent intent = VideoRouteHelper.getInstance().buildGallerIntent(getContext());
        // onActivityResult checks request code 9201 for video picker results.
        startActivityForResult(intent,9201);
    }

    private void openTextEditor() {
        if (!ensureCertified()) {
            return;
        }
        WDUT.trackClickEvent("home_send_tiezi");
        // Text posts need no picker: circleParams go straight into the route URL, and the dialog
        // closes at once.
        String uri = RouteUtils.getRouteURL("dynamic/assemble_text_send", circleParams);
        RouteUtils.route(Globals.getApplication().getApplicationContext(), uri);
        dismissWithAnimation();
    }

    /**
     * Returns true when the user is real-name certified. Otherwise it shows a prompt and returns
     * false, so the caller stops. The certify button opens the certification URL and closes this
     * dialog; the cancel button only logs a click and leaves this dialog open.
     */
    private boolean ensureCertified() {
        if (!FollowUserConfigManaer.isRealCertify(AppUtil.getAppContext())) {
            WDUT.trackClickEvent("popup_identify_up");
            CommonDialog realName = CommonDialog.newInstance()
                    .setTitleText("提示")
                    .setBodyText("为了保障买卖家权益，发布图片、文字、视频等内容需要进行实名认证")
                    .setLeftButtonText("暂不").setCommonButtonText("实名认证").setCommonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("popup_identify_identify");
                    Nav.from(AppUtil.getAppContext()).toUri(FollowUserConfigManaer.getRealCertifyUrl(AppUtil.getAppContext()));
                    dismissWithAnimation();
                }
            }).setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("popup_identify_cancel");

                }
            });
            realName.showDialog(getContext());
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but the enterStarted guard in animateIn limits the entry animation
        // to the first one.
        animateIn();
    }


    public void showWithParams(Context context, Map<String, String> params) {
        // A missing or empty circleId finishes the host activity instead of showing the dialog.
        // The context must therefore be an Activity, and a FragmentActivity for the show call
        // below.
        if (params == null || TextUtils.isEmpty(params.get("circleId"))) {
            Activity activity = (Activity) context;
            activity.finish();
            return;
        }
        circleParams = params;
        // Only the exact string "1" turns on the text entry; an absent or different value leaves
        // it off.
        withText = "1".equals(circleParams.get("withText"));
        show(((FragmentActivity) context).getSupportFragmentManager(), "CircleSendDialog");
    }


    /**
     * The single exit path; the close completes when the end callback of animateOut runs.
     */
    private void dismissWithAnimation() {
        animateOut();
    }

    private void animateIn() {
        if (enterStarted) {
            return;
        }
        enterStarted = true;
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{0, 1});
        ObjectAnimator imageAnimatorAlpha = ObjectAnimator.ofFloat(picView, "alpha", new float[]{0, 1});
        // The picture entry rises from 282 dp below its resting place, and video and text from 207
        // dp, converted to pixels for the current density. All parts run together for 200 ms.
        ObjectAnimator imageAnimatorY = ObjectAnimator.ofFloat(picView, "translationY", new float[]{AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 282), 0});
        ObjectAnimator videoAnimatorAlpha = ObjectAnimator.ofFloat(videoView, "alpha", new float[]{0, 1});
        ObjectAnimator videoAnimatorY = ObjectAnimator.ofFloat(videoView, "translationY", new float[]{AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 207), 0});

        ObjectAnimator textAnimatorAlpha = ObjectAnimator.ofFloat(textView, "alpha", new float[]{0, 1});
        ObjectAnimator textAnimatorY = ObjectAnimator.ofFloat(textView, "translationY", new float[]{AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 207), 0});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is switched on as the set starts, while every alpha is still at 0;
                // the text entry is included only when withText is set.
                backgroundView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                if (withText) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        });
        // play(...).with(...) runs all the animators at once. The text animators join only when
        // withText is true, so a text entry that is not offered is never animated.
        AnimatorSet.Builder builder = animatorSet.setDuration(200).play(bgAnimator).with(imageAnimatorAlpha).with(imageAnimatorY).with(videoAnimatorAlpha).with(videoAnimatorY);
        if (withText) {
            builder.with(textAnimatorAlpha).with(textAnimatorY);
        }
        animatorSet.start();
    }

    private void animateOut() {
        // The reverse of animateIn, with the same offsets and duration. There is no guard, so each
        // call starts a new exit animation.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{1, 0});
        ObjectAnimator imageAnimatorAlpha = ObjectAnimator.ofFloat(picView, "alpha", new float[]{1, 0});
        ObjectAnimator imageAnimatorY = ObjectAnimator.ofFloat(picView, "translationY", new float[]{0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 282)});
        ObjectAnimator videoAnimatorAlpha = ObjectAnimator.ofFloat(videoView, "alpha", new float[]{1, 0});
        ObjectAnimator videoAnimatorY = ObjectAnimator.ofFloat(videoView, "translationY", new float[]{0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 207)});

        ObjectAnimator textAnimatorAlpha = ObjectAnimator.ofFloat(textView, "alpha", new float[]{1, 0});
        ObjectAnimator textAnimatorY = ObjectAnimator.ofFloat(textView, "translationY", new float[]{0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 207)});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The close button is hidden outright rather than faded, since the set has no
                // animator for it.
                closeView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State loss is allowed because the animation can end after the host has saved its
                // state; this override only notifies dismissListener.
                dismissAllowingStateLoss();
            }
        });


        AnimatorSet.Builder builder = animatorSet.setDuration(200).play(bgAnimator).with(imageAnimatorAlpha).with(imageAnimatorY).with(videoAnimatorAlpha).with(videoAnimatorY);
        if (withText) {
            builder.with(textAnimatorAlpha).with(textAnimatorY);
        }
        animatorSet.start();
    }

    /**
     * Compresses one image synchronously on the calling thread, to at most 300×300 at quality 90.
     * The output goes to a new UUID-named file in a flutter_compress folder under the external
     * cache directory. Returns the output path on success, and null on a failed result or any
     * exception.
     */
    private String compressImage(Context context, String path) {
        try {
            File file = new File(context.getExternalCacheDir(), "flutter_compress");
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file,UUID.randomUUID().toString());
            String outputPath = outputFile.getAbsolutePath();
            CompressRequest compressRequest = CompressRequest.from(path).setCompressOptions(new AutoCompressOptions.Builder().maxImageSize(300, 300).quality(90).build()).setOutPath(outputPath,true);
            CompressResult result = VDImageCompress.with(context.getApplicationContext()).addRequest(compressRequest).compressSingleSync();
            if (result.isSuccess()) {
                return result.getOutputPath();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker closes the dialog for either request code without routing.
        if (resultCode == Activity.RESULT_CANCELED) {
            dismissWithAnimation();
            return;
        }

        if (requestCode == 9101) {
            // A picture result counts only with result code 1004 and the result list extra
            // present; anything else just closes the dialog.
            if (resultCode != 1004 || data == null || !data.hasExtra("extra_result_items")) {
                dismissWithAnimation();
                return;
            }

            ArrayList<FilterImageItem> images = (ArrayList<FilterImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.size() == 0) {
                dismissWithAnimation();
                return;
            }
            // circleParams are copied into a new map, so media keys are never written into the
            // stored circle parameters.
            Map<String, String> imgParams = new HashMap<>(2);
            if (circleParams != null) {
                imgParams.putAll(circleParams);
            }
            try {
                // Each picked image becomes one JSON object; two images, for example, give a
                // two-element array under photosInfo. Each image is compressed here in turn, and
                // compressPath is added only when compression produced a non-empty path.
                JSONArray jsonArray = new JSONArray();
                for (FilterImageItem item : images) {
                    JSONObject imgObj = new JSONObject();
                    imgObj.put("localPath", item.newLocalPath);
                    imgObj.put("filterName", item.filterId);
                    imgObj.put("originPath",item.path);
                    String compressPath = compressImage(getContext().getApplicationContext(),item.path);
                    if (compressPath != null && compressPath.length() > 0) {
                        imgObj.put("compressPath",compressPath);
                    }
                    jsonArray.put(imgObj);
                }
                imgParams.put("photosInfo", jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uri = RouteUtils.getRouteURL("dynamic/assemble_img_send", imgParams);
            RouteUtils.route(Globals.getApplication().getApplicationContext(), uri);
        } else if (requestCode == 9201) {
            // Sets the setVipFristShow flag to false whenever a non-cancelled video result
            // arrives.
            FollowUserConfigManaer.setVipFristShow(AppUtil.getAppContext(),false);
            Map<String, String> imgParams = new HashMap<>(2);
            if (circleParams != null) {
                imgParams.putAll(circleParams);
            }

            try {
                // The picker returns its result as a JSON string in the data extra. cover_url is
                // passed on as thumbnail and videoUrl as url; the other keys keep their names.
                String stringExtra = data.getStringExtra("data");
                com.alibaba.fastjson.JSONObject videoObj = com.alibaba.fastjson.JSONObject.parseObject(stringExtra);
                imgParams.put("thumbnail", videoObj.getString("cover_url"));
                imgParams.put("duration", videoObj.getString("duration"));
                imgParams.put("scope", videoObj.getString("scope"));
                imgParams.put("size", videoObj.getString("size"));
                imgParams.put("vid", videoObj.getString("vid"));
                imgParams.put("url", videoObj.getString("videoUrl"));
                imgParams.put("videoFilePath",videoObj.getString("videoFilePath"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uri = RouteUtils.getRouteURL("dynamic/assemble_video_send", imgParams);
            RouteUtils.route(Globals.getApplication().getApplicationContext(), uri);
        }
        // Reached after either route opens, or for an unknown request code, so the dialog closes
        // once any result arrives.
        dismissWithAnimation();
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Optional; when it is null, the dismiss overrides below do nothing.
     */
    private DismissListener dismissListener;

    public interface DismissListener{
        void onDismissed();
    }

    /**
     * Does not call the superclass; its only effect is notifying dismissListener.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Same as dismissAllowingStateLoss: no superclass call, only the listener notification.
     */
    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also notifies the listener when the dialog interface itself reports a dismissal, after
        // the superclass handling.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
