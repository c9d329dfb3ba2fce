package com.fenvolin.videolib.ffmpeg.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolin.videolib.ffmpeg.FFMpegBridge;
import com.fenvolin.videolib.ffmpeg.IFFMpegCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A clip builds FFmpeg's command line and, when MediaMuxer can't clip the file, hands it to FFmpeg. */
@RunWith(RobolectricTestRunner.class)
public class CMDClipTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clipFromSecondTwoForThreeSecondsFallsBackToFFmpeg() throws Exception {
        File input = folder.newFile("in.mp4");
        FileOutputStream out = new FileOutputStream(input);
        out.write("not a video".getBytes("UTF-8"));
        out.close();
        String output = new File(folder.getRoot(), "out.mp4").getPath();

        CMDClip clip = CMDClip.newCMD(input.getPath(), output, 2000, 5000);
        String cmd = "ffmpeg -ss 2 -i " + input.getPath() + " -t 3 -c copy -y " + output;
        assertEquals(cmd, clip.getValue());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger error = new AtomicInteger();
        clip.run(new IFFMpegCallback() {
            @Override
            public void onSuccess(String output) {
                done.countDown();
            }

            @Override
            public void onError(int code) {
                error.set(code);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(FFMpegBridge.getRunCommands().contains(cmd));
        assertEquals(-1, error.get());
    }
}
