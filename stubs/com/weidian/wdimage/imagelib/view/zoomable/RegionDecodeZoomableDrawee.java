/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: a Fresco view
   for looking at one picture, fitted to the view, that the user zooms with two fingers or a double tap and pans
   while zoomed. (The original decodes huge pictures by regions; plain Fresco decoding does here.) */
package com.weidian.wdimage.imagelib.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.weidian.wdimage.imagelib.view.WdImageView;

public class RegionDecodeZoomableDrawee extends WdImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix transform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public RegionDecodeZoomableDrawee(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    transform.reset();
                    invalidate();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= 1f) {
                    return false;
                }
                transform.postTranslate(-dx, -dy);
                keepInBounds();
                invalidate();
                return true;
            }
        });
    }

    public void showPhoto(Uri uri) {
        load(uri);
    }

    @Override
    public void load(Uri uri) {
        transform.reset();
        super.load(uri);
    }

    /** Puts into outRect where the picture is on the view now (empty before it is shown). */
    public void getChildSize(RectF outRect) {
        getHierarchy().getActualImageBounds(outRect);
        transform.mapRect(outRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // a zoomed picture keeps the finger; at rest the pager may take it
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    private float getScale() {
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        transform.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /** Keeps the zoomed view covering the whole view area, so no blank edge is pulled in. */
    private void keepInBounds() {
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        transform.mapRect(area);
        float dx = area.left > 0 ? -area.left : (area.right < getWidth() ? getWidth() - area.right : 0);
        float dy = area.top > 0 ? -area.top : (area.bottom < getHeight() ? getHeight() - area.bottom : 0);
        transform.postTranslate(dx, dy);
    }
}
