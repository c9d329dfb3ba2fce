/*
 * File helpers for the video flow: the public DCIM/Camera folder, a wdvideo/cache folder on
 * external storage, a streaming file copy, and cache cleanup.
 */
package com.fenvolin.videolib.recorder;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 相册目录 DCIM/Camera，上传的视频存在这里
     */
    public static File getSaveFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The mkdirs result is ignored; the folder is returned whether or not it could be created.
        folder.mkdirs();
        return folder;
    }

    /**
     * 剪辑产生的中间文件目录，上传后清理
     */
    public static File getCacheFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "wdvideo/cache");
        folder.mkdirs();
        return folder;
    }

    public static boolean fileCopy(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    // Copies in 64 KiB chunks; read returns -1 at end of file.
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Closes the output before the input, and both closes run even when copying
                    // throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            // A failed copy deletes the partly written target and returns false.
            new File(to).delete();
            return false;
        }
    }

    public static void clearCacheFile() {
        // listFiles returns null when the folder cannot be read; each top-level entry is deleted,
        // and a subfolder that still has content stays.
        File[] files = getCacheFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
