/*
 * Shows the device's videos in a three-column grid and sends a tapped video on to editing or
 * preview. Each onResume asks for storage write permission; once it is granted, a VideoLoader is
 * created whose callbacks fill the adapter. A tap probes the file through FFMpegBridge, then runs
 * the audio, duration and codec checks, which report failures through VideoUTUtil. It then starts
 * VideoEditActivity or VideoPreviewActivity via VideoProcessorEntry, and a RESULT_OK coming back
 * is passed to this screen's caller. Lifecycle, theme and startActivityForResult calls are also
 * forwarded to PluginPresenter, and touches pass through SwipeWindowHelper for swipe-back.
 */
package com.fenvolin.videolib.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;
import com.fenvolin.lib.wdpermission.vdcommon.VDCommonPDefaultListener;
import com.fenvolin.videolib.PermissionUtils;
import com.fenvolin.videolib.R;
import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.ffmpeg.AVInfo;
import com.fenvolin.videolib.ffmpeg.FFMpegBridge;
import com.fenvolin.videolib.preview.VideoPreviewActivity;
import com.fenvolin.videolib.process.VideoEditActivity;
import com.fenvolin.videolib.process.VideoProcessorEntry;
import com.fenvolin.videolib.util.VideoUTUtil;
import com.jalnelix.swipeback.ISwipeBack;
import com.jalnelix.swipeback.util.SwipeWindowHelper;
import com.weidian.framework.annotation.Export;
import com.weidian.framework.bundle.PluginPresenter;

import java.util.HashMap;
import java.util.List;

@Export
public class GallerySelectActivity extends AppCompatActivity implements GalleryLoaderCallbacks, ISwipeBack {

    private RecyclerView recycler;
    private VideoLoader videoLoader;
    private VideoAdapter adapter;
    private ImageView back;
    private LinearLayout emptyView;

    private WDPermission mWDPermission;
    private SwipeWindowHelper mSwipeWindowHelper;
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * Codes sent as the error value in "select_video_error" reports; they are never shown to the
     * user.
     */
    private final int ERROR_LARGE = 0;//视频过长
    private final int ERROR_SMALL = 1;// 视频过短
    private final int ERROR_NO_AUDIO = 2;//没有音轨
    private final int ERROR_UNKNOWN_AUDIO = 3;//未知的音轨
    private final int ERROR_UNKNOWN_VIDEO = 4;//未知的视频
    private final int ERROR_VIDEO_FORMAT = 5;//视频格式需要转码
    private final int ERROR_VIDEO_TOCUT = 6;//需要裁剪的视频

    /**
     * Set only by checkVideoInfo for a codec that is not H.264, read when the processor entry is
     * built, and reset after each launch.
     */
    private boolean isTransform = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter's onCreate runs before super.onCreate.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        back = (ImageView) findViewById(R.id.back);
        emptyView = (LinearLayout) findViewById(R.id.gallery_empty_view);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoAdapter(this);
        recycler.setAdapter(adapter);

        // Reads configuration from the launching intent before any click handler reads VHelper's
        // duration limits.
        VHelper.initConfig(getIntent());

        adapter.setListener(new VideoAdapter.Listener() {
            @Override
            public void onItemClick(Video video) {
                // A missing item or empty path gets the same format-error toast as an unreadable
                // audio track.
                if (video == null || TextUtils.isEmpty(video.path)) {
                    showFormatError();
                    return;
                }
                // Both stream queries run between initVideoFormat and releaseVideoFormat on the
                // same file.
                FFMpegBridge.initVideoFormat(video.path);
                AVInfo audioInfo = FFMpegBridge.findAudioInfo(AVInfo.class);
                AVInfo videoInfo = FFMpegBridge.findVideoInfo(AVInfo.class);
                FFMpegBridge.releaseVideoFormat();

                // A missing audio track passes and is only reported; an audio track with format -1
                // stops here.
                if (!checkAudioInfo(audioInfo)) {
                    showFormatError();
                    return;
                }

                VideoUTUtil.commitSelectVideoInfo(videoInfo, audioInfo);

                // checkDuration shows its own toast, so this branch just returns.
                if (!checkDuration(video.duration)) {
                    return;
                }

                //需要剪辑则走我们的编辑流程
                boolean result = checkVideoInfo(video, videoInfo);

                // The cut limits and the isTransform value set by checkVideoInfo just above travel
                // with the entry.
                VideoProcessorEntry videoProcessorEntry = new VideoProcessorEntry(GallerySelectActivity.this);
                videoProcessorEntry.videoPath(video.path).videoFrom(VHelper.VIDEO_FROM_GALLERY)
                                   .minDuration(VHelper.minRecordCutDurationMs)
                                   .maxDuration(VHelper.maxRecordCutDurationMs)
                                   .setTransform(isTransform);

                // true from checkVideoInfo means the video needs cutting or transcoding, so it
                // opens the editor; otherwise it goes straight to preview.
                Class<? extends Activity> clazz = result ? VideoEditActivity.class : VideoPreviewActivity.class;
                videoProcessorEntry.start(clazz);
                // Cleared so the next tap starts from false whatever this video needed.
                isTransform = false;
            }

            @Override
            public void onItemLongClick(AVInfo audioInfo, AVInfo videoInfo) {
                // Long press opens the info screen only in debug mode; VideoAdapter does not
                // attach the long-press handler otherwise.
                if (VHelper.VIDEO_INFO_DEBUG) {
                    Intent intent = new Intent(GallerySelectActivity.this, VideoInfoActivity.class);
                    intent.putExtra("wd_audio_info", audioInfo);
                    intent.putExtra("wd_video_info", videoInfo);
                    startActivity(intent);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeWindowHelper = new SwipeWindowHelper(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handed back to this screen's caller and closes the gallery; any other
        // result leaves the grid open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the permission request and, when it is granted, loader creation
        // happen each time the screen returns to the foreground.
        mWDPermission = new WDPermission(GallerySelectActivity.this);
        mWDPermission.request(new VDCommonPDefaultListener() {
            @Override
            public void onPermissionGranted() {
                videoLoader = new VideoLoader(GallerySelectActivity.this);
                videoLoader.initLoader();
                videoLoader.addCallbacks(GallerySelectActivity.this);
            }

            @Override
            public void onShowRationale(WDPermission mWDPermission, List<Permission> permissions) {
                // Shows the rationale dialog for the denied permissions.
                PermissionUtils.shownRationaleDlg(mWDPermission, permissions, GallerySelectActivity.this);

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showFormatError() {
        Toast toast = Toast.makeText(this, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 检测视频时长
     */
    private boolean checkDuration(long duration) {

        HashMap<String, String> extraData = new HashMap<>(2);

        // Both limits are in milliseconds and the comparisons are strict, so a duration equal to a
        // limit passes; the toast shows whole seconds, for example 60000 ms shows as "60s".
        if (duration > VHelper.maxVideoDurationMs) {
            Toast.makeText(this, "视频不能长于" + VHelper.maxVideoDurationMs / 1000 + "s", Toast.LENGTH_SHORT).show();

            extraData.put("error_type ", String.valueOf(ERROR_LARGE));
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);

            return false;
        } else if (duration < VHelper.minVideoDurationMs) {
            Toast.makeText(this, "视频不能短于" + VHelper.minVideoDurationMs / 1000 + "s", Toast.LENGTH_SHORT).show();

            extraData.put("error_type ", String.valueOf(ERROR_SMALL));
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);

            return false;
        }
        return true;
    }

    /**
     * 音轨检测，没有音轨只上报不拦截
     */
    private boolean checkAudioInfo(AVInfo audioInfo) {
        HashMap<String, String> extraData = new HashMap<>(1);

        // A null result means no audio track: it is reported and the video is allowed, while
        // format -1 is reported and rejected.
        if (audioInfo == null) {
            extraData.put("error_type ", String.valueOf(ERROR_NO_AUDIO));
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);

            return true;
        } else if (audioInfo.format == -1) {
            extraData.put("error_type ", String.valueOf(ERROR_UNKNOWN_AUDIO));
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);

            return false;
        } else {
            return true;
        }
    }

    /**
     * @return true走编辑流程 false直接预览
     */
    private boolean checkVideoInfo(Video video, AVInfo videoInfo) {

        HashMap<String, String> extraData = new HashMap<>(2);

        // Without a codec name the video is sent to the editor rather than risking direct preview.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.codec_name)) {
            extraData.put("error_type ", String.valueOf(ERROR_UNKNOWN_VIDEO));
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);

            return true;
        }
        // Any codec name containing "264" or "avc" (for example "h264") counts as H.264; it goes
        // to the editor only when it is longer than the cut limit.
        if (videoInfo.codec_name.contains("264") || videoInfo.codec_name.contains("avc")) {
            if (video.duration > VHelper.maxRecordCutDurationMs) {
                extraData.put("error_type ", String.valueOf(ERROR_VIDEO_TOCUT));
                extraData.put("video_format", videoInfo.codec_name);
                VideoUTUtil.commitUt("select_video_error", "video_list", extraData);
                return true;
            }
        } else {
            // Any other codec is flagged for transcoding through isTransform and sent to the
            // editor.
            extraData.put("error_type ", String.valueOf(ERROR_VIDEO_FORMAT));
            extraData.put("video_format", videoInfo.codec_name);
            VideoUTUtil.commitUt("select_video_error", "video_list", extraData);
            isTransform = true;
            return true;
        }

        // Reached only for H.264 within the cut limit, which is then previewed directly.
        return false;
    }

    @Override
    protected void onDestroy() {
        // videoLoader is still null here if permission was never granted.
        mSwipeWindowHelper.destroy();
        super.onDestroy();
        if (videoLoader != null) {
            videoLoader.removeCallbacks(this);
        }

        mPluginPresenter.onDestroy();
    }

    @Override
    public void onLoadFinished(List<Video> data) {
        // The empty view is updated only on a full load; onLoadChanged replaces the items without
        // touching it.
        emptyView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setNewDatas(data);
    }

    @Override
    public void onLoadChanged(List<Video> newData) {
        adapter.setNewDatas(newData);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by the plugin presenter before the activity uses it.
        super.attachBaseContext(mPluginPresenter.createContext(base));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the swipe helper consumes the event, normal dispatch is skipped.
        return mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public void superEventDispatch(MotionEvent ev) {
        // Lets the swipe helper hand events to the framework without going back through the
        // overridden dispatchTouchEvent.
        super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int i = mPluginPresenter.getTheme(resid);
        // A zero theme from the presenter means it has no replacement, so the requested theme is
        // kept.
        super.setTheme(i != 0 ? i : resid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees every launched intent before the framework starts it.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
