/*
 * Builds the video tail watermark at 720 by 1280 and binds a shop with a follow URL. It then reads
 * back the bitmap shown in qr_code_img and decodes it with ZXing's QR reader, checking that the
 * code holds exactly the bound URL.
 */
package com.jalnelix.android.wdb.follow.view.watermark;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnelix.android.wdb.follow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video's tail shows the shop's follow QR code. */
@RunWith(RobolectricTestRunner.class)
public class VdTailWaterMarkViewTest {

    @Test
    public void showsAQrCodeOfTheFollowUrl() throws Exception {
        VdTailWaterMarkView tail = new VdTailWaterMarkView(RuntimeEnvironment.getApplication(), 720, 1280);
        tail.bindData("s1", null, "Tea House", "https://shop.example/follow?shopId=s1");

        Bitmap qr = ((BitmapDrawable) ((ImageView) tail.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        // One ARGB int per pixel, width times height, laid out row by row as RGBLuminanceSource
        // expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; if no code is found, decode throws
        // and the test fails.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals("https://shop.example/follow?shopId=s1", decoded);
    }
}
