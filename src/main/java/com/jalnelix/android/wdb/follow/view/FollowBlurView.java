/*
 * Paints a blurred copy of the hosting Activity's window beneath a color tint. On each draw it
 * renders the decor view into a downsampled bitmap and blurs that with ImageBlurUtils.rsBlur,
 * optionally keeping only a bottom strip. It then draws the result scaled back up and aligned to
 * this view's position, and fills overlayColor on top. prepareBitmaps keeps the bitmaps and canvas
 * cached and rebuilds them only when the decor size changes. isRendering guards against re-entry,
 * because drawing the decor view also draws this view.
 */
package com.jalnelix.android.wdb.follow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.weidian.wdimage.imagelib.util.ImageBlurUtils;

/**
 * Draws a blurred, downsampled copy of the activity's decor view, tinted with the overlay color.
 */
public class FollowBlurView extends View {
    private int overlayColor; // If alpha != 0, you'll get a color tint
    private final float blurRadius;
    private final int downsampleFactor;  // amount to downsample the input image.higher factor means more downsampling, faster blurring
    /**
     * -1 means no cropping; any other value is in dp and is converted to pixels in onDraw before
     * blurring.
     */
    private int cropHeight = -1;

    private Bitmap blurredBitmap;  // holds a blurred version of the image to display
    private Canvas blurCanvas; // a temporary buffer we use in blurring the image
    private Bitmap sourceBitmap; // the original image, downsampled
    private View decorView;
    private int cachedWidth;
    private int cachedHeight;
    /**
     * True while the decor view is being drawn into blurCanvas, so the nested onDraw of this same
     * view returns at once instead of recursing.
     */
    private boolean isRendering;

    public FollowBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wdb_follow_blur_view_style);
        blurRadius = typedArray.getFloat(R.styleable.wdb_follow_blur_view_style_wdb_follow_blurRadius, 15);
        downsampleFactor = typedArray.getInt(R.styleable.wdb_follow_blur_view_style_wdb_follow_downSampleFactor, 6);

        setOverlayColor(typedArray.getColor(R.styleable.wdb_follow_blur_view_style_wdb_follow_overlayColor, Color.parseColor("#50FFFFFF")));
        typedArray.recycle();
        // Only an Activity context provides a decor view; otherwise onDraw skips the blur and
        // draws just the overlay color.
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decorView == null || isRendering) {
            return;
        }

        if (prepareBitmaps()) {
            // Prefills with the window's solid background color so transparent regions blur
            // against that color; any other background type prefills with fully transparent 0.
            if (decorView.getBackground() != null && decorView.getBackground() instanceof ColorDrawable) {
                sourceBitmap.eraseColor(((ColorDrawable) decorView.getBackground()).getColor());
            } else {
                sourceBitmap.eraseColor(0);
            }
            isRendering = true;
            try {
                decorView.draw(blurCanvas);
            } finally {
                isRendering = false;
            }
            if (cropHeight != -1) {
                blur(AppUtil.DensityUtil.dip2px(getContext(), cropHeight));
            } else {
                blur(cropHeight);
            }
            canvas.save();
            // Offsetting by the decor position minus this view's position lines the blurred pixels
            // up with the content behind this view. Scaling by downsampleFactor undoes the
            // 1/factor scale used when capturing.
            canvas.translate(decorView.getX() - getX(), decorView.getY() - getY());
            canvas.scale(downsampleFactor, downsampleFactor);
            canvas.drawBitmap(blurredBitmap, 0, 0, null);
            canvas.restore();
        }

        // Drawn even when bitmap preparation failed, so the tint always appears.
        canvas.drawColor(overlayColor);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }


    /**
     * Each scaled side is rounded up to the next multiple of 4, always adding 4 even when already
     * a multiple. Width 1080 with factor 6 gives 180 → 184. Height 1000 gives 166 → 164 + 4 = 168.
     * Returns false only if a bitmap cannot be created.
     */
    protected boolean prepareBitmaps() {
        int width = decorView.getWidth();
        int height = decorView.getHeight();

        if (blurCanvas == null || cachedWidth != width || cachedHeight != height) {
            cachedWidth = width;
            cachedHeight = height;

            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            if (blurredBitmap == null || blurredBitmap.getWidth() != scaledWidth || blurredBitmap.getHeight() != scaledHeight) {
                sourceBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (sourceBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            // The canvas is scaled by 1/factor so the decor view, drawing at full size, lands
            // inside the small bitmap.
            blurCanvas = new Canvas(sourceBitmap);
            blurCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
        }
        return true;
    }

    /**
     * Keeps the bottom clipHeight rows. clipHeight must not exceed the bitmap height, or
     * Bitmap.createBitmap throws. The source is recycled only when a distinct bitmap came back.
     */
    private Bitmap cropBitmap(Bitmap originalBitmap, int clipHeight) {
        if (originalBitmap == null) {
            return originalBitmap;
        }
        final int width = originalBitmap.getWidth();
        final Bitmap clippedBitmap = Bitmap.createBitmap(originalBitmap, 0, originalBitmap.getHeight() - clipHeight, width, clipHeight, null, false);

        if (originalBitmap != null && !originalBitmap.equals(clippedBitmap)
            && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        return clippedBitmap;
    }

    /**
     * Any exception from blurring or cropping is caught and logged, leaving blurredBitmap as it
     * was before the failing call.
     */
    protected void blur(int cropHeight) {
        try {
            this.blurredBitmap = ImageBlurUtils.rsBlur(getContext(), sourceBitmap, blurRadius, false);
            if (cropHeight != -1) {
                this.blurredBitmap = cropBitmap(blurredBitmap, cropHeight);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
