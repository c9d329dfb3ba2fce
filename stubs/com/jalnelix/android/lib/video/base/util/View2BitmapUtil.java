/* Stand-in for the maker's video library (com.jalnelix.android.lib.video), which no registry serves: fetches an
   image (http(s) URL or local file) and decodes it with BitmapFactory, on the calling thread. */
package com.jalnelix.android.lib.video.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class View2BitmapUtil {

    /** The decoded image, or null when there is none or it cannot be read. */
    public static Bitmap url2bitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
