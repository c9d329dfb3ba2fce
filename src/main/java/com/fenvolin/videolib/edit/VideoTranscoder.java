/*
 * Cuts a time range out of a media file by copying compressed audio and video samples into a new
 * MP4, without decoding them. Every audio and video track is selected and added to the muxer, the
 * extractor seeks to the key frame at or before the start, and sample times are rebased so the
 * output starts at zero. The extractor and the muxer are released even when a step throws.
 */
package com.fenvolin.videolib.edit;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 用 MediaExtractor + MediaMuxer 截取 [start, end] 毫秒的音视频流，不重新编码
 * （从 start 之前最近的关键帧开始）
 */
@TargetApi(18)
public class VideoTranscoder {

    /**
     * start and end are milliseconds; copying stops at the first sample of any track that is later
     * than end.
     */
    public void transcodeSync(String input, String output, long start, long end) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each input track index to its muxer track index, or to -1 for tracks that are
            // not copied.
            int[] tracks = new int[extractor.getTrackCount()];
            // At least 1 MiB, raised to the largest per-track max input size so that any single
            // sample fits.
            int bufferSize = 1024 * 1024;
            boolean hasTrack = false;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    hasTrack = true;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (format.containsKey("rotation-degrees")) {
                        // Copies the track's rotation into the output container.
                        muxer.setOrientationHint(format.getInteger("rotation-degrees"));
                    }
                }
            }
            if (!hasTrack) {
                throw new IOException("no audio or video track in " + input);
            }
            // Converts to microseconds: a start of 2000 ms seeks to 2,000,000 µs and then back to
            // the previous sync sample.
            extractor.seekTo(start * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Time of the first sample after the seek; it becomes time zero and earlier samples
            // are skipped, e.g. with a key frame at 1,500,000 µs a sample at 1,533,333 µs is
            // written at 33,333.
            long firstUs = extractor.getSampleTime();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            // readSampleData returns -1 at the end of the stream, which ends the loop.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                long timeUs = extractor.getSampleTime();
                if (timeUs > end * 1000) {
                    break;
                }
                int track = tracks[extractor.getSampleTrackIndex()];
                if (timeUs >= firstUs && track >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = timeUs - firstUs;
                    // Only the key-frame bit is passed to the muxer; other extractor flags are
                    // dropped.
                    info.flags = extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
