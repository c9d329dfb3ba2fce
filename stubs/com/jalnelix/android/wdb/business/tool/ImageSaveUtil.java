/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   a small working replacement with only the members this module calls. */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

/** Fetches an image through Fresco and saves it to the device's picture gallery. */
public class ImageSaveUtil {

    public static void downloadImageAsyncWithToast(Context context, String url, final boolean toast) {
        final Context appContext = context.getApplicationContext();
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(
                                appContext.getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
                        show(appContext, toast, saved != null ? "图片已保存到相册" : "保存失败");
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                        show(appContext, toast, "保存失败");
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    private static void show(Context context, boolean toast, String text) {
        if (toast) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
