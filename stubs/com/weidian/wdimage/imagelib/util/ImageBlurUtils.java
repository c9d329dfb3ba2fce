/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: blurs a
   bitmap. The original runs RenderScript; this one runs three passes of the tool library's box blur
   (com.jalnelix.android.wdb.business.tool.FastBlur), which come close to a Gaussian blur of the given radius. */
package com.weidian.wdimage.imagelib.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnelix.android.wdb.business.tool.FastBlur;

public class ImageBlurUtils {

    /** Blurs source (in place when canReuseInBitmap, else a copy) and returns the blurred bitmap. */
    public static Bitmap rsBlur(Context context, Bitmap source, float radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.round(radius / 3f));
        for (int pass = 0; pass < 3; pass++) {
            FastBlur.blur(bitmap, r, true);
        }
        return bitmap;
    }
}
