/* Stand-in for the maker's image loader (com.weidian.lib.imagehunter), which no registry serves: a small
   working replacement that loads a video file's thumbnail with Android's ThumbnailUtils off the main thread
   and sets it on the ImageView, unless the view was given another path meanwhile. */
package com.weidian.lib.imagehunter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

public class ImageHunter {

    private String path;

    public static ImageHunter with(Context context) {
        return new ImageHunter();
    }

    public ImageHunter load(String path) {
        this.path = path;
        return this;
    }

    public void into(final ImageView view) {
        final String path = this.path;
        view.setTag(path);
        view.setImageDrawable(null);
        if (path == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null && path.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
