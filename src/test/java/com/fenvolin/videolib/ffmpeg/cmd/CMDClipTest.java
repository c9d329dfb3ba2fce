/*
 * Robolectric tests for CMDClip that run the real ffmpeg and ffprobe programs, which must be on
 * the PATH. A twelve-second test video is made first. A clip from 2000 ms to 5000 ms is then
 * checked three ways: its command text, that FFMpegBridge ran it, and the output's duration.
 * Running the callback-based clip waits on the main looper through GatewayRule.await. Bad input
 * must end in a positive error code.
 */
package com.fenvolin.videolib.ffmpeg.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolin.videolib.ffmpeg.FFMpegBridge;
import com.fenvolin.videolib.ffmpeg.IFFMpegCallback;
import com.jalnelix.android.wdb.follow.GatewayRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** A clip builds FFmpeg's command line and, when MediaMuxer can't clip the file, hands it to FFmpeg. */
@RunWith(RobolectricTestRunner.class)
public class CMDClipTest {

    /**
     * Each test gets its own directory, deleted afterwards, for inputs and outputs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A real 12-second clip, made with ffmpeg from lavfi's test picture, a key frame each second. */
    public static File twelveSeconds(TemporaryFolder folder) throws Exception {
        // Reused by VideoEditActivityTest, so the file name is fixed within the given folder.
        File clip = new File(folder.getRoot(), "clip.mp4");
        // Twelve seconds at 25 frames per second gives 300 frames. With -g 25, that is a key frame
        // every 25 frames.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=12:size=320x240:rate=25", "-g", "25",
                "-y", clip.getPath());
        return clip;
    }

    /** Runs a program and answers what it printed; it must succeed. */
    static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one loop read everything and report it on failure.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin means a program that reads input gets end of stream instead of waiting.
        process.getOutputStream().close();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        // Output is drained before waitFor, so a full pipe buffer cannot stall the process.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            printed.write(buffer, 0, n);
        }
        // Any nonzero exit fails the test, with the printed output as the message.
        assertEquals(printed.toString("UTF-8"), 0, process.waitFor());
        return printed.toString("UTF-8").trim();
    }

    /** Runs the clip and answers "ok" or the error code it ended with. */
    private static String clip(CMDClip clip) throws Exception {
        // The callback may come on another thread, so the result is held atomically.
        final AtomicReference<String> result = new AtomicReference<>();
        clip.run(new IFFMpegCallback() {
            @Override
            public void onSuccess(String output) {
                result.set("ok");
            }

            @Override
            public void onError(int code) {
                result.set(String.valueOf(code));
            }
        });
        // Runs the main looper and polls for up to five seconds before failing with "timed out".
        GatewayRule.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void clipFromSecondTwoForThreeSecondsRunsThroughFFmpeg() throws Exception {
        File input = twelveSeconds(folder);
        String output = new File(folder.getRoot(), "out.mp4").getPath();

        // The times are in milliseconds. A start of 2000 gives -ss 2, and an end of 5000 gives -t
        // 3, since 5000 minus 2000 is 3000 ms.
        CMDClip clip = CMDClip.newCMD(input.getPath(), output, 2000, 5000);
        // With -c copy the streams are copied without re-encoding, and -y overwrites the output.
        String cmd = "ffmpeg -ss 2 -i " + input.getPath() + " -t 3 -c copy -y " + output;
        assertEquals(cmd, clip.getValue());
        assertEquals("ok", clip(clip));
        // FFMpegBridge keeps the commands it ran, which shows the clip went through FFmpeg.
        assertTrue(FFMpegBridge.getRunCommands().contains(cmd));
        String duration = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", output);
        // A stream copy can only cut at key frames, hence the half-second tolerance. Here 2 s
        // falls on a key frame.
        assertEquals(3.0, Double.parseDouble(duration), 0.5);
    }

    @Test
    public void notAVideoEndsInFFmpegsError() throws Exception {
        // A file with an .mp4 name holding plain text.
        File input = folder.newFile("in.mp4");
        FileOutputStream out = new FileOutputStream(input);
        out.write("not a video".getBytes("UTF-8"));
        out.close();
        String code = clip(CMDClip.newCMD(input.getPath(), new File(folder.getRoot(), "out.mp4").getPath(), 2000, 5000));
        // The code is included in the message so a failure shows what came back.
        assertTrue(code, Integer.parseInt(code) > 0);
    }
}
