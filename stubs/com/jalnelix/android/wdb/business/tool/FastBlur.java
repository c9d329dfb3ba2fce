/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;

/** A box blur in plain Java, one horizontal and one vertical pass. */
public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pix, tmp, w, h, radius, 1, w);
        pass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each line of 'len' pixels ('step' apart) over a sliding window of 2 * radius + 1 pixels;
        'lines' lines, 'lineStep' apart. */
    private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long[] sum = new long[4];
            int n = 0;
            for (int k = 0; k <= Math.min(len - 1, radius); k++) {
                add(sum, in[base + k * step], 1);
                n++;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16
                        | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                if (i + radius + 1 < len) {
                    add(sum, in[base + (i + radius + 1) * step], 1);
                    n++;
                }
                if (i - radius >= 0) {
                    add(sum, in[base + (i - radius) * step], -1);
                    n--;
                }
            }
        }
    }

    private static void add(long[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xff);
        sum[2] += sign * ((color >> 8) & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
