/* Stand-in for the maker's image compression library (com.jalnelix.android.lib.imagecompress), which no registry
   serves: decodes the image with Android's BitmapFactory (sampled down, then scaled, to fit the largest size
   asked) and writes it with Bitmap.compress (making the output's folder), in the source's format or the one asked. GIFs (animated) and
   images that do not decode are not compressed: the result then is a failure that names the source format. */
package com.jalnelix.android.lib.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnelix.android.lib.imagecompress.base.format.ImageFormat;
import com.jalnelix.android.lib.imagecompress.base.request.CompressRequest;
import com.jalnelix.android.lib.imagecompress.base.result.CompressResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VDImageCompress {

    private CompressRequest request;
    private ImageFormat defaultFormat;

    private VDImageCompress() {
    }

    public static VDImageCompress with(Context context) {
        return new VDImageCompress();
    }

    public VDImageCompress addRequest(CompressRequest request) {
        this.request = request;
        return this;
    }

    /** Writes every compressed image in this format rather than the source's. */
    public VDImageCompress convertDefaultCompressTo(ImageFormat format) {
        this.defaultFormat = format;
        return this;
    }

    /** Compresses the request's image on the calling thread. */
    public CompressResult compressSingleSync() {
        CompressResult result = new CompressResult();
        String sourcePath = request.source.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, bounds);
        ImageFormat sourceFormat = ImageFormat.fromMimeType(bounds.outMimeType);
        result.getTrackInfo().srcImgFormat = sourceFormat;
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || sourceFormat == ImageFormat.GIF || request.outPath == null) {
            return result;
        }
        int maxWidth = request.options.maxWidth > 0 ? request.options.maxWidth : bounds.outWidth;
        int maxHeight = request.options.maxHeight > 0 ? request.options.maxHeight : bounds.outHeight;
        float scale = Math.min(1f, Math.min((float) maxWidth / bounds.outWidth, (float) maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            return result;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ImageFormat format = defaultFormat != null ? defaultFormat
                : (sourceFormat.compressFormat != null ? sourceFormat : ImageFormat.JPEG);
        String outPath = request.appendSuffix ? request.outPath + format.suffix : request.outPath;
        OutputStream out = null;
        try {
            new File(outPath).getParentFile().mkdirs();
            out = new FileOutputStream(outPath);
            if (bitmap.compress(format.compressFormat, request.options.quality, out)) {
                result.setSuccess(outPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
