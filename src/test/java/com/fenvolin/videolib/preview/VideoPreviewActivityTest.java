package com.fenvolin.videolib.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.videolib.R;
import com.fenvolin.videolib.VConfig;
import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.upload.IRequester;
import com.fenvolin.videolib.upload.IUploadCallback;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Upload: the preview saves the video to DCIM, sends it through VConfig's requester and returns the result. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File sent;

    @After
    public void tearDown() {
        VConfig.getInstance().setUploadRequestDelegate(null);
    }

    @Test
    public void uploadHandsTheResultBack() throws Exception {
        VConfig.getInstance().setUploadRequestDelegate(new VConfig.UploadRequestDelegate() {
            @Override
            public IRequester sendRequest(Context context, String url, File file, IUploadCallback callback) {
                sent = file;
                try {
                    callback.onComplete(new org.json.JSONObject(
                            "{\"vid\":\"v1\",\"uid\":\"u1\",\"thumbnail\":\"http://img/1.jpg\",\"scope\":\"follow\"}"));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        });
        File video = folder.newFile("clip.mp4");
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("video_from", VHelper.VIDEO_FROM_GALLERY);
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, intent);
        VideoPreviewActivity activity = controller.setup().get();

        activity.findViewById(R.id.upload).performClick();
        GatewayRule.await(activity::isFinishing);

        assertEquals("clip.mp4", sent.getName());
        assertEquals("Camera", sent.getParentFile().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals("v1", result.getString("vid"));
        assertEquals("http://img/1.jpg", result.getString("cover_url"));
    }
}
