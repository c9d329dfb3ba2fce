/* Stand-in for the maker's image compression library (com.jalnelix.android.lib.imagecompress), which no registry
   serves: one image to compress, where to write it and how far to compress it. */
package com.jalnelix.android.lib.imagecompress.base.request;

import com.jalnelix.android.lib.imagecompress.request.AutoCompressOptions;

import java.io.File;

public class CompressRequest {

    public final File source;
    public String outPath;
    public boolean appendSuffix;
    public AutoCompressOptions options = new AutoCompressOptions.Builder().build();

    private CompressRequest(File source) {
        this.source = source;
    }

    public static CompressRequest from(String path) {
        return new CompressRequest(new File(path));
    }

    public static CompressRequest from(File file) {
        return new CompressRequest(file);
    }

    public CompressRequest setCompressOptions(AutoCompressOptions options) {
        this.options = options;
        return this;
    }

    /** appendSuffix: add the output format's file suffix (".jpg" ...) to outPath. */
    public CompressRequest setOutPath(String outPath, boolean appendSuffix) {
        this.outPath = outPath;
        this.appendSuffix = appendSuffix;
        return this;
    }
}
