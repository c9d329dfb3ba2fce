/*
 * Clips the chosen video to its first max_duration milliseconds in the cache folder, showing a
 * progress dialog while ffmpeg runs, then opens the preview screen with the clip. Whatever the
 * preview returns is passed back unchanged to this screen's caller.
 */
package com.fenvolin.videolib.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.ffmpeg.IFFMpegCallback;
import com.fenvolin.videolib.ffmpeg.cmd.CMDClip;
import com.fenvolin.videolib.preview.VideoPreviewActivity;
import com.fenvolin.videolib.recorder.BaseRecorderActivity;
import com.fenvolin.videolib.recorder.FileUtils;

import java.io.File;

/**
 * 视频剪辑：截取开头 max_duration 毫秒，交给预览界面，预览的结果原样返回
 */
public class VideoEditActivity extends BaseRecorderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("video_path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        // On recreation the clip job is not started a second time.
        if (savedInstanceState != null) {
            return;
        }
        showProgressDialog("视频编译中");
        // The timestamp in the file name keeps clips from overwriting each other.
        String output = new File(FileUtils.getCacheFolder(), "clip_" + System.currentTimeMillis() + ".mp4").getPath();
        int max = getIntent().getIntExtra("max_duration", VHelper.maxRecordCutDurationMs);
        CMDClip.newCMD(path, output, 0, max).run(new IFFMpegCallback() {
            @Override
            public void onSuccess(String output) {
                // onSuccess arrives on the main thread, so the dialog and the next screen are
                // handled directly.
                closeProgressDialog();
                // Started with VideoProcessorEntry.REQUEST_CODE, so the preview's result comes
                // back to onActivityResult below.
                new VideoProcessorEntry(VideoEditActivity.this)
                        .videoPath(output)
                        .videoFrom(getIntent().getStringExtra("video_from"))
                        .start(VideoPreviewActivity.class);
            }

            @Override
            public void onError(int code) {
                // onError arrives on the thread that ran the command, so the UI work is posted to
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        Toast.makeText(VideoEditActivity.this, "视频处理失败，请重试", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, from any request code, is forwarded unchanged before this screen closes.
        setResult(resultCode, data);
        finish();
    }
}
