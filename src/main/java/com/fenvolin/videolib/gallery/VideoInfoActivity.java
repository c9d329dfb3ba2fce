/*
 * Debug screen that lists the probe results passed in the "wd_audio_info" and "wd_video_info"
 * extras. Each section is filled only when its extra is an AVInfo; a missing extra leaves those
 * views as the layout defines them. Like the gallery screen, it forwards lifecycle, theme and
 * launch calls to PluginPresenter and routes touches through SwipeWindowHelper for swipe-back.
 */
package com.fenvolin.videolib.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenvolin.videolib.R;
import com.fenvolin.videolib.ffmpeg.AVInfo;
import com.jalnelix.swipeback.ISwipeBack;
import com.jalnelix.swipeback.util.SwipeWindowHelper;
import com.weidian.framework.bundle.PluginPresenter;

public class VideoInfoActivity extends AppCompatActivity implements ISwipeBack {
    private SwipeWindowHelper mSwipeWindowHelper;
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info_debug);

        // instanceof is already false for null, so this check alone decides whether the audio
        // section is filled.
        Object audioInfo = getIntent().getSerializableExtra("wd_audio_info");
        if (audioInfo != null && audioInfo instanceof AVInfo) {
            showAudioInfo((AVInfo) audioInfo);
        }
        Object videoInfo = getIntent().getSerializableExtra("wd_video_info");
        if (videoInfo != null && videoInfo instanceof AVInfo) {
            showVideoInfo((AVInfo) videoInfo);
        }
        mSwipeWindowHelper = new SwipeWindowHelper(this, this);
    }

    private void showAudioInfo(AVInfo audioInfo) {
        TextView cost_time = (TextView) findViewById(R.id.audio_cost_time);
        // cost_time holds microseconds as computed by VideoAdapter's long-press probe.
        cost_time.setText("查询消耗: " + audioInfo.cost_time + "us");
        TextView bitrate = (TextView) findViewById(R.id.audio_bitrate);
        // The KB/s value is integer division, so 131072 B/s shows as 128 KB/s and any remainder is
        // dropped.
        bitrate.setText("码率: " + audioInfo.bitrate + "B/s " + (audioInfo.bitrate / 1024) + "KB/s");
        TextView channels = (TextView) findViewById(R.id.audio_channels);
        channels.setText("通道数: " + audioInfo.channels);
        TextView codec_name = (TextView) findViewById(R.id.audio_codec_name);
        codec_name.setText("编解码器: " + audioInfo.codec_name);
        TextView duration = (TextView) findViewById(R.id.audio_duration);
        duration.setText("时长: " + audioInfo.duration + "s");
        TextView duration_ts = (TextView) findViewById(R.id.audio_duration_ts);
        duration_ts.setText("时基时长: " + audioInfo.duration_ts);
        TextView format = (TextView) findViewById(R.id.audio_format);
        format.setText("格式: " + audioInfo.format);
        TextView nb_frames = (TextView) findViewById(R.id.audio_nb_frames);
        nb_frames.setText("总帧数: " + audioInfo.nb_frames);
        TextView sample_rate = (TextView) findViewById(R.id.audio_sample_rate);
        sample_rate.setText("采样率: " + audioInfo.sample_rate);
        TextView time_base = (TextView) findViewById(R.id.audio_time_base);
        // The time base is shown as a fraction of numerator over denominator, for example 1/44100.
        time_base.setText("时基: " + audioInfo.time_base_num + "/" + audioInfo.time_base_den);
    }

    private void showVideoInfo(AVInfo videoInfo) {
        TextView path = (TextView) findViewById(R.id.path);
        path.setText("路径: " + videoInfo.path);
        TextView size = (TextView) findViewById(R.id.size);
        // KB uses integer division while MB is a float: 3145728 bytes shows as 3072 KB and 3.0 MB.
        size.setText("大小: " + videoInfo.size + "B " + (videoInfo.size / 1024) + "KB " + (float) videoInfo.size / (1024 * 1024) + "MB");
        TextView modify_time = (TextView) findViewById(R.id.modify_time);
        modify_time.setText("修改时间: " + videoInfo.modify_time);

        TextView cost_time = (TextView) findViewById(R.id.video_cost_time);
        cost_time.setText("查询消耗: " + videoInfo.cost_time + "us");
        TextView avg_frame_rate = (TextView) findViewById(R.id.video_avg_frame_rate);
        avg_frame_rate.setText("平均帧率: " + videoInfo.avg_frame_rate);
        TextView bitrate = (TextView) findViewById(R.id.video_bitrate);
        bitrate.setText("码率: " + videoInfo.bitrate + "B/s " + (videoInfo.bitrate / 1024) + "KB/s");
        TextView codec_name = (TextView) findViewById(R.id.video_codec_name);
        codec_name.setText("编解码器: " + videoInfo.codec_name);
        TextView duration = (TextView) findViewById(R.id.video_duration);
        duration.setText("时长: " + videoInfo.duration + "s");
        TextView duration_ts = (TextView) findViewById(R.id.video_duration_ts);
        duration_ts.setText("时基时长: " + videoInfo.duration_ts);
        TextView format = (TextView) findViewById(R.id.video_format);
        format.setText("格式: " + videoInfo.format);
        TextView height = (TextView) findViewById(R.id.video_height);
        height.setText("高: " + videoInfo.height);
        TextView level = (TextView) findViewById(R.id.video_level);
        level.setText("level: " + videoInfo.level);
        TextView nb_frames = (TextView) findViewById(R.id.video_nb_frames);
        nb_frames.setText("总帧数: " + videoInfo.nb_frames);
        TextView profile = (TextView) findViewById(R.id.video_profile);
        profile.setText("profile: " + videoInfo.profile);
        TextView profile_name = (TextView) findViewById(R.id.video_profile_name);
        profile_name.setText("profileName: " + videoInfo.profile_name);
        TextView r_frame_rate = (TextView) findViewById(R.id.video_r_frame_rate);
        r_frame_rate.setText("帧率: " + videoInfo.r_frame_rate);
        TextView time_base = (TextView) findViewById(R.id.video_time_base);
        time_base.setText("时基: " + videoInfo.time_base_num + "/" + videoInfo.time_base_den);
        TextView width = (TextView) findViewById(R.id.video_width);
        width.setText("宽: " + videoInfo.width);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(mPluginPresenter.createContext(base));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the swipe helper consumes the event, normal dispatch is skipped.
        return mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        mSwipeWindowHelper.destroy();
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int i = mPluginPresenter.getTheme(resid);
        // A zero from the presenter means no replacement theme, so the requested one is used.
        super.setTheme(i != 0 ? i : resid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter is told about the intent before the framework launches it.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public void superEventDispatch(MotionEvent ev) {
        // Lets the swipe helper dispatch events without re-entering the overridden
        // dispatchTouchEvent.
        super.dispatchTouchEvent(ev);
    }
}
