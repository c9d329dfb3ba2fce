/* Stand-in for the maker's image compression library (com.jalnelix.android.lib.imagecompress), which no registry
   serves: how far to compress, the largest width and height kept and the encoder's quality. */
package com.jalnelix.android.lib.imagecompress.request;

public class AutoCompressOptions {

    public static final int DEFAULT_QUALITY = 85;

    public final int maxWidth;
    public final int maxHeight;
    public final int quality;

    private AutoCompressOptions(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
    }

    public static class Builder {
        private int maxWidth;
        private int maxHeight;
        private int quality = DEFAULT_QUALITY;

        /** 0 keeps the size. */
        public Builder maxImageSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public AutoCompressOptions build() {
            return new AutoCompressOptions(this);
        }
    }
}
