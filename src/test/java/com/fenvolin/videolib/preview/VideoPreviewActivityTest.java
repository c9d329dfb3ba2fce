/*
 * Robolectric tests for VideoPreviewActivity uploading through GatewayRule's mock server. The
 * gateway is told what "/upload" returns. The activity is started with a local file and its upload
 * view is clicked. The tests read the body the server received, wait for the activity to finish,
 * and parse the JSON that came back under "data". The second test first hands in a trimmed file as
 * the editor's result and checks that its size and duration are the ones reported.
 */
package com.fenvolin.videolib.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.videolib.R;
import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.process.VideoProcessorEntry;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Upload: the preview sends the video through the upload that the application hands in, and returns the server's result. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    /**
     * Starts the mock server and points the thor.gateway setting at it before each test.
     */
    @Rule
    public GatewayRule gateway = new GatewayRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadSendsTheVideoAndHandsTheResultBack() throws Exception {
        // "/upload" does not have the four-part /scope/name/version form, so the rule keys it by
        // the path itself. The result is wrapped in a status with code 0.
        gateway.answer("/upload", "{\"vid\":\"v1\",\"uid\":\"u1\",\"thumbnail\":\"http://img/1.jpg\",\"scope\":\"follow\"}");
        File video = folder.newFile("clip.mp4");
        // The upload body must match these bytes exactly.
        Files.write(video.toPath(), "eight seconds".getBytes(StandardCharsets.UTF_8));
        // Marked as coming from the gallery, with the file passed under "video_path".
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("video_from", VHelper.VIDEO_FROM_GALLERY);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();

        // Starts the upload on click.
        activity.findViewById(R.id.upload).performClick();

        // take idles the main looper for up to five seconds until the request arrives, then
        // returns its body.
        assertEquals("eight seconds", gateway.take("/upload"));
        // The activity finishes after handing back the result.
        GatewayRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals("v1", result.getString("vid"));
        // The server's "thumbnail" comes back under "cover_url".
        assertEquals("http://img/1.jpg", result.getString("cover_url"));
    }

    @Test
    public void aTrimmedVideoIsUploadedWithItsOwnSizeAndDuration() throws Exception {
        gateway.answer("/upload", "{\"vid\":\"v2\"}");
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "eight seconds".getBytes(StandardCharsets.UTF_8));
        File trimmed = folder.newFile("trimmed.mp4");
        Files.write(trimmed.toPath(), "four".getBytes(StandardCharsets.UTF_8));
        // Registers a 4000 ms duration for the trimmed path only, so a duration read from the
        // player applies to the trimmed file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trimmed.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent intent = new Intent().putExtra("video_path", video.getPath()).putExtra("video_from", VHelper.VIDEO_FROM_GALLERY);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();

        // Simulates the editor returning with the trimmed file's path. The upload should then send
        // that file instead of the original.
        activity.onActivityResult(VideoProcessorEntry.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("video_path", trimmed.getPath()));
        activity.findViewById(R.id.upload).performClick();

        // "four" shows the trimmed file was sent, not "eight seconds".
        assertEquals("four", gateway.take("/upload"));
        GatewayRule.await(activity::isFinishing);
        JSONObject result = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("data"));
        // The size is the trimmed file's byte count, and "four" is 4 bytes.
        assertEquals("4", result.getString("size"));
        // The duration is in seconds, so 4000 ms becomes "4".
        assertEquals("4", result.getString("duration"));
    }
}
