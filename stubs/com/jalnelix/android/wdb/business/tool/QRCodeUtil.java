/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves.
   No served library draws QR codes, so createQRImage is a plain stand-in: a blank white bitmap of the asked size. */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;
import android.graphics.Color;

public class QRCodeUtil {

    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
