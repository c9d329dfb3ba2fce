/*
 * Writes a bitmap into a directory as a JPEG file and returns that file's path.
 */
package com.fenvolin.videolib.process.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    /**
     * 存为 dir 下的 jpg，返回路径；bitmap 为 null 时返回 null
     */
    public static String saveImageToCache(Bitmap bitmap, File dir) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp in the name keeps successive covers apart.
        File file = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 out of 100; the stream is still closed if compressing throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
