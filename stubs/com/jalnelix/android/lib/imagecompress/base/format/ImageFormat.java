/* Stand-in for the maker's image compression library (com.jalnelix.android.lib.imagecompress), which no registry
   serves: the image formats it reads and writes. */
package com.jalnelix.android.lib.imagecompress.base.format;

import android.graphics.Bitmap;

public enum ImageFormat {
    JPEG(".jpg", Bitmap.CompressFormat.JPEG),
    PNG(".png", Bitmap.CompressFormat.PNG),
    WEBP(".webp", Bitmap.CompressFormat.WEBP),
    GIF(".gif", null),
    UNKNOWN("", null);

    public final String suffix;
    public final Bitmap.CompressFormat compressFormat;

    ImageFormat(String suffix, Bitmap.CompressFormat compressFormat) {
        this.suffix = suffix;
        this.compressFormat = compressFormat;
    }

    /** The format of a decoder's MIME type ("image/jpeg" ...). */
    public static ImageFormat fromMimeType(String mimeType) {
        if (mimeType != null) {
            for (ImageFormat format : values()) {
                if (format != UNKNOWN && mimeType.equalsIgnoreCase("image/" + format.name())) {
                    return format;
                }
            }
        }
        return UNKNOWN;
    }
}
