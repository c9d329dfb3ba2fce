/*
 * A Fresco postprocessor that blurs the decoded bitmap in place with FastBlur at the configured
 * radius. Its cache key encodes radius and sampling, so postprocessors with different settings
 * keep separate cached results.
 */
package com.jalnelix.android.wdb.follow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.jalnelix.android.wdb.business.tool.FastBlur;

public class FollowBlurPostprocessor extends BasePostprocessor {
    /**
     * Default blur radius used by the no-argument constructor.
     */
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;
    private int radius;
    private int sampling;

    public FollowBlurPostprocessor() {
        this(MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    /**
     * The context argument is not used; only the radius is kept, with the default sampling.
     */
    public FollowBlurPostprocessor(Context context, int radius) {
        this(radius, DEFAULT_DOWN_SAMPLING);
    }

    public FollowBlurPostprocessor(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * Fresco hands in the bitmap to modify; FastBlur is called with true and the result is left in
     * this same bitmap.
     */
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / (float) this.sampling, 1 / (float) this.sampling);
        int radius = this.radius;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                FastBlur.blur(bitmap, radius, true);
            } else {
                FastBlur.blur(bitmap, radius, true);
            }
        } catch (OutOfMemoryError e) {
            ;
        }

    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Radius and sampling both go into the key, so a change to either makes Fresco treat the
     * output as a different cached image.
     */
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("radius=" + radius + ",sampling=" + sampling);
    }
}
