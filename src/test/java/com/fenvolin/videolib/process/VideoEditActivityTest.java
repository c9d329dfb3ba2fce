/*
 * Robolectric test for VideoEditActivity with a real twelve-second clip and a 10000 ms limit. The
 * test waits while the editor cuts the clip. It then checks that the editor opened
 * VideoPreviewActivity with a path to a file that exists.
 */
package com.fenvolin.videolib.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvolin.videolib.VHelper;
import com.fenvolin.videolib.ffmpeg.cmd.CMDClipTest;
import com.fenvolin.videolib.preview.VideoPreviewActivity;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** The editor, opened by the gallery for a clip longer than the limit, cuts it and hands the cut to the preview. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutsTheClipAndOpensThePreview() throws Exception {
        // The clip is longer than max_duration, so the editor has to cut it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("video_path", CMDClipTest.twelveSeconds(folder).getPath())
                .putExtra("video_from", VHelper.VIDEO_FROM_GALLERY)
                .putExtra("max_duration", 10000);
        final VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        final AtomicReference<Intent> preview = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so it is saved on each poll for
        // the assertions.
        GatewayRule.await(() -> {
            preview.set(shadowOf(editor).getNextStartedActivity());
            return preview.get() != null;
        });
        assertEquals(VideoPreviewActivity.class.getName(), preview.get().getComponent().getClassName());
        // The cut is checked only by the file existing.
        assertTrue(new File(preview.get().getStringExtra("video_path")).exists());
    }
}
