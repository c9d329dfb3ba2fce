/*
 * Base for ffmpeg commands that can be chained. A Builder assembles the command text into value
 * and records input and output. run executes the subclass's execute on the VideoExecutors pool. It
 * then either reports to the callback through a Handler, or, if a next command is linked and this
 * output file exists, gives that command this output as input plus a fresh timestamped output,
 * rebuilds it and runs it with the same callback. A nonzero execute result ends the chain with
 * onError.
 */
package com.fenvolin.videolib.ffmpeg;

import android.os.Handler;

import com.fenvolin.videolib.VideoLog;
import com.fenvolin.videolib.util.VideoExecutors;

import java.io.File;

public abstract class FFMpegCMD implements IFFMpegCMD {

    protected static final String TAG = FFMpegCMD.class.getSimpleName();
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * the class must first be used on a Looper thread. All callbacks run on that thread.
     */
    private static Handler UIHandler = new Handler();

    private String input;
    private String output;
    private String value;
    private IFFMpegCMD next;

    /**
     * Start and end times of execute, used only for the duration log.
     */
    private long sTime;
    private long eTime;


    /**
     * Returns 0 on success. Any other value is handed to onError unchanged.
     */
    protected abstract int execute();

    protected FFMpegCMD() {
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public IFFMpegCMD setInput(String input) {
        this.input = input;
        return this;
    }

    @Override
    public String getInput() {
        return this.input;
    }

    /**
     * Requires input to be set first. A null or empty output is derived from input: "/a/b.mp4"
     * becomes "/a/b_<millis>.mp4". An input with no dot yields the relative name "_<millis>".
     */
    @Override
    public IFFMpegCMD setOutput(String output) {
        if (input == null || input.isEmpty()) {
            throw new IllegalArgumentException("必须先设置合法的input路径");
        }
        if (output == null || output.isEmpty()) {
            output = getPrefix(this.input) + "_" + System.currentTimeMillis() + getSuffix(this.input);
        }
        this.output = output;
        return this;
    }

    /**
     * Forces a freshly derived output name next to the input.
     */
    public void setNewOutput() {
        setOutput(null);
    }

    @Override
    public String getOutput() {
        return this.output;
    }

    @Override
    public void run(final IFFMpegCallback callback) {
        VideoExecutors.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                VideoLog.d(TAG, "当前执行命令：\n" + value);
                sTime = System.currentTimeMillis();
                final int result = execute();
                eTime = System.currentTimeMillis();
                VideoLog.d(TAG, getClass().getSimpleName() + " cmdExecutor 耗时：" + (eTime - sTime) + "ms");
                // The error is posted and the chain stops here, so later commands never run.
                if (result != 0) {
                    if (callback != null) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(result);
                            }
                        });
                    }
                    return;
                }
                if (next == null) {
                    if (callback != null) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(output);
                            }
                        });
                    }
                    return;
                }
                // The next step runs only if this step's output exists on disk. Otherwise the
                // callback gets -1.
                File file = new File(output);
                if (file.exists()) {
                    String prefix = getPrefix(output);
                    String suffix = getSuffix(output);
                    next.setInput(output);
                    // Names grow with each step: "b_t1.mp4" becomes "b_t1_t2.mp4".
                    next.setOutput(prefix + "_" + System.currentTimeMillis() + suffix);
                    // value was built with the old paths, so the next command must regenerate its
                    // text before running.
                    next.buildCMD();
                    // This submits a new pool task from the current worker thread, and the chain
                    // keeps the same callback.
                    next.run(callback);
                } else {
                    if (callback != null) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(-1);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public IFFMpegCMD next(IFFMpegCMD next) {
        this.next = next;
        return this;
    }

    @Override
    public void cancel() {
    }

    /**
     * Splits at the last dot anywhere in the path: "/x.y/file" gives prefix "/x" and suffix
     * ".y/file".
     */
    private String getPrefix(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        int i = str.lastIndexOf(".");
        if (i < 0) {
            return "";
        }
        return str.substring(0, i);
    }

    private String getSuffix(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        int i = str.lastIndexOf(".");
        if (i < 0) {
            return "";
        }
        return str.substring(i, str.length());
    }


    /**
     * Appends space-separated tokens in call order. build adds "-y <output>" last, so all options
     * must come before it. For example, startWithInput("in.mp4").appendCopyAll().build("out.mp4")
     * yields "ffmpeg -i in.mp4 -c copy -y out.mp4".
     */
    public static class Builder {

        private FFMpegCMD cmd;
        private StringBuilder builder;

        public Builder(FFMpegCMD cmd) {
            this.builder = new StringBuilder();
            this.cmd = cmd;
        }

        public Builder startWithInput(String input) {
            appendWithSpace("ffmpeg");
            this.appendInput(input);
            this.cmd.input = input;
            return this;
        }

        /**
         * Sets no input, so appendInput must follow or build throws.
         */
        public Builder start() {
            appendWithSpace("ffmpeg");
            return this;
        }

        public Builder appendInput(String input) {
            appendWithSpace("-i");
            appendWithSpace(input);
            this.cmd.input = input;
            return this;
        }

        public Builder appendCutStart(String startPos) {
            appendWithSpace("-ss");
            appendWithSpace(startPos);
            return this;
        }

        public Builder appendCutEnd(String endPos) {
            appendWithSpace("-t");
            appendWithSpace(endPos);
            return this;
        }

        public Builder appendMetadata() {
            appendWithSpace("-metadata:s:v:0");
            return this;
        }

        /**
         * Adds "rotate=" with no space before the value, so appendMetadata().appendRotate("90")
         * yields "-metadata:s:v:0 rotate=90 ".
         */
        public Builder appendRotate(String rotate) {
            append("rotate=");
            appendWithSpace(rotate);
            return this;
        }

        public Builder appendCopyAll() {
            appendWithSpace("-c copy");
            return this;
        }

        public Builder append(String content) {
            this.builder.append(content);
            return this;
        }

        public Builder appendWithSpace(String content) {
            this.builder.append(content);
            this.builder.append(" ");
            return this;
        }

        /**
         * Output is recorded before the check, so the check fails only for an empty output or when
         * no input was appended.
         */
        public FFMpegCMD build(String output) {
            this.cmd.output = output;
            this.assertArguments();
            appendWithSpace("-y");
            append(output);
            this.cmd.value = this.builder.toString();
            return cmd;
        }

        private void assertArguments() {
            if (this.isEmpty(this.cmd.getInput())) {
                throw new IllegalArgumentException("FFMpegCMD video input path is empty!");
            }
            if (this.isEmpty(this.cmd.getOutput())) {
                throw new IllegalArgumentException("FFMpegCMD video output path is empty!");
            }
        }

        private boolean isEmpty(String str) {
            return str == null || str.isEmpty();
        }

    }

}
