/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: reads the
   picture size that the maker's image URLs carry in their file name ("..._414_488.gif" = 414 wide, 488 high). */
package com.weidian.wdimage.imagelib.widget;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdImageUrl {

    private static final Pattern SIZE_IN_PATH = Pattern.compile("_(\\d+)_(\\d+)(\\.[A-Za-z0-9]+)?$");

    private final int width;
    private final int height;

    private WdImageUrl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static WdImageUrl from(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        Matcher m = path == null ? null : SIZE_IN_PATH.matcher(path);
        if (m == null || !m.find()) {
            return new WdImageUrl(0, 0);
        }
        try {
            return new WdImageUrl(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        } catch (NumberFormatException e) {
            return new WdImageUrl(0, 0);
        }
    }

    public int getWidthInPath() {
        return width;
    }

    public int getHeightInPath() {
        return height;
    }

    /** width / height from the path, or defaultRatio when the path carries no size. */
    public float getRatioInPath(float defaultRatio) {
        return width > 0 && height > 0 ? (float) width / height : defaultRatio;
    }
}
