/* Stand-in for the maker's image compression library (com.jalnelix.android.lib.imagecompress), which no registry
   serves: the outcome of one compression. */
package com.jalnelix.android.lib.imagecompress.base.result;

import com.jalnelix.android.lib.imagecompress.base.format.ImageFormat;

public class CompressResult {

    public static class TrackInfo {
        public ImageFormat srcImgFormat = ImageFormat.UNKNOWN;
    }

    private final TrackInfo trackInfo = new TrackInfo();
    private boolean success;
    private String outputPath;

    public boolean isSuccess() {
        return success;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setSuccess(String outputPath) {
        this.success = true;
        this.outputPath = outputPath;
    }
}
