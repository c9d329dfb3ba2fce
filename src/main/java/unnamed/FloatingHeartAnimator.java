/*
 * Floats a randomly chosen heart icon from just above an anchor view along a cubic Bezier curve,
 * fading it out over 3000 ms. Each start() creates an ImageView, adds it to the activity's decor
 * FrameLayout, animates its position with a new BezierPointEvaluator between the shared startPoint
 * and endPoint using two random control points and a random interpolator, and removes the view
 * when the animation ends. Callers build it with create(), call setSize() before start() or
 * attaching throws, and call setAnchor(), whose position is filled in only once the posted
 * runnable runs, leaving anchorX and anchorY at 0 until then.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.jalnelix.android.wdb.follow.R;

import java.util.Random;

/**
 *  <pre>
 *    Class Description: 从锚点视图上方沿贝塞尔曲线飘出图标的动画
 *  </pre>
 */
public class FloatingHeartAnimator {
    private final Activity activity;
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    /**
     * Six drawables and six interpolators; start() picks one of each at random per heart.
     */
    private final Drawable[] heartDrawables = new Drawable[6];
    private final Interpolator[] interpolators = new Interpolator[6];
    private final Random random = new Random();
    /**
     * Anchor position in screen coordinates, written by setAnchor's posted runnable and used as
     * each heart's starting X and Y.
     */
    private int anchorX;
    private int anchorY;

    /**
     * Shared by every heart view added to the decor; setSize creates it or updates it in place.
     */
    private FrameLayout.LayoutParams layoutParams;

    private FloatingHeartAnimator(Activity activity) {
        this.activity = activity;
        heartDrawables[0] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet1);
        heartDrawables[1] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet2);
        heartDrawables[2] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet3);
        heartDrawables[3] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet4);
        heartDrawables[4] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet5);
        heartDrawables[5] = activity.getResources().getDrawable(R.drawable.wdb_follow_icon_tweet6);
        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new LinearInterpolator();
        interpolators[2] = new AccelerateInterpolator();
        interpolators[3] = new DecelerateInterpolator();
        interpolators[4] = new LinearOutSlowInInterpolator();
        interpolators[5] = new FastOutLinearInInterpolator();
    }

    public static FloatingHeartAnimator create(Activity activity) {
        if (activity == null){
            throw new NullPointerException("activity can not be null!");
        }
        return new FloatingHeartAnimator(activity);
    }

    private void attachToDecor(View v){
        if (v == null){
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // A decor that is not a FrameLayout leaves the view unattached, and the size check is
        // skipped.
        if (!(decor instanceof FrameLayout)) return;
        if (layoutParams == null || layoutParams.width <= 0 || layoutParams.height <= 0){
            throw new RuntimeException("you must set layoutParams!");
        }
        ((FrameLayout)decor).addView(v,layoutParams);
    }

    private void detachFromDecor(View v){
        if (v == null){
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof FrameLayout)) return;
        ((FrameLayout)decor).removeView(v);
    }

    public FloatingHeartAnimator setSize(int width , int height){
        if (width <= 0 || height <= 0){
            throw new IllegalArgumentException("width or height is illegal!");
        }
        if (layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(width,height);
        }else{
            layoutParams.width = width;
            layoutParams.height = height;
        }
        return this;
    }

    public FloatingHeartAnimator setAnchor(final View anchor) {
        if (anchor == null){
            throw new IllegalArgumentException("anchor view can not be null!");
        }
        // Posted to the anchor's message queue, so the location is read later rather than during
        // this call; a start() before then uses the previous or zero anchor.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                int[] positions = new int[2];
                anchor.getLocationOnScreen(positions);
                // Centers the icon horizontally and lifts it by two thirds of its height. E.g.
                // anchor at (100, 800), width 60, a 30x30 icon: x = 100 + 30 - 15 = 115, y = 800 -
                // 20 = 780, so the curve ends at (155, 260).
                positions[0] += anchor.getWidth() / 2 - heartDrawables[0].getIntrinsicWidth() / 2;
                positions[1] -= heartDrawables[0].getIntrinsicHeight() * 2 / 3;
                startPoint.x = positions[0];
                startPoint.y = positions[1];
                anchorX = positions[0];
                anchorY = positions[1];
                endPoint.x = anchorX + 40;
                endPoint.y = anchorY/3;
            }
        });
        return this;
    }

    private ImageView createHeartView() {
        ImageView v = new ImageView(activity);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        v.setImageDrawable(heartDrawables[random.nextInt(heartDrawables.length)]);
        return v;
    }

    public void start() {
        final ImageView heart = createHeartView();
        attachToDecor(heart);
        heart.setX(anchorX);
        heart.setY(anchorY);
        final PointF controlPoint1 = new PointF();
        // Random control points: cp1 lies 150 left to 49 right of the anchor and 101 to 300 above
        // it; cp2 lies 50 to 99 right, at three fifths of anchorY plus 0 to 49, e.g. 468 to 517
        // for anchorY 780.
        controlPoint1.x = anchorX + random.nextInt(200) - 150;
        controlPoint1.y = anchorY + random.nextInt(200) - 300;
        PointF controlPoint2 = new PointF();
        controlPoint2.x = anchorX + random.nextInt(50) + 50;
        controlPoint2.y = anchorY * 3 / 5 + random.nextInt(50);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls from 1 to 0 as the animated fraction runs from 0 to 1.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });

        valueAnimator.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view on end keeps finished hearts from piling up in the decor.
                detachFromDecor(heart);
            }
        });
        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }
}
