/*
 * Compresses a local image into a JPEG at a given output path and wraps the resulting file in a
 * CompressImageFile, returning null on any failure. Both paths are read as URI strings and reduced
 * to filesystem paths first. A GIF that cannot be compressed is returned as its original file
 * instead of failing.
 */
package com.jalnelix.android.wdb.follow.util;

import android.net.Uri;
import androidx.annotation.RestrictTo;

import com.jalnelix.android.lib.imagecompress.VDImageCompress;
import com.jalnelix.android.lib.imagecompress.base.format.ImageFormat;
import com.jalnelix.android.lib.imagecompress.base.request.CompressRequest;
import com.jalnelix.android.lib.imagecompress.base.result.CompressResult;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.model.CompressImageFile;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FileCompressUtil {

    public static CompressImageFile compressFile(String oldPath, String newPath) throws Exception {
        CompressImageFile compressImageFile = new CompressImageFile();
        File sourFile = null;
        try {
            sourFile = new File(Uri.parse(oldPath).getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A missing or zero-length source gives null before any compression is tried.
        if (!sourFile.exists() || sourFile.length() <= 0) {
            return null;
        }

        String sourcePath = sourFile.getAbsolutePath();
        newPath = Uri.parse(newPath).getPath();
        // Runs synchronously on the calling thread and asks for JPEG output, so it should not be
        // called on the UI thread.
        CompressResult compressResult = VDImageCompress.with(AppUtil.getAppContext())
                .addRequest(CompressRequest.from(new File(sourcePath))
                        .setOutPath(newPath, false))
                .convertDefaultCompressTo(ImageFormat.JPEG)
                .compressSingleSync();

        // Success wraps the file at the output path the library reports.
        if (compressResult.isSuccess()) {
            File compressedFile = null;
            try {
                compressedFile = new File(compressResult.getOutputPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (compressedFile != null) {
                compressImageFile.file = compressedFile;
                return compressImageFile;
            }
        } else {//这里区分GIF 对GIF不进行压缩
            // A failed compression of a GIF source returns the untouched source, so GIFs keep
            // their animation; other failures return null.
            if (compressResult.getTrackInfo().srcImgFormat == ImageFormat.GIF) {
                compressImageFile.file = sourFile;
                return compressImageFile;
            } else {
                return null;
            }
        }
        return null;
    }
}
