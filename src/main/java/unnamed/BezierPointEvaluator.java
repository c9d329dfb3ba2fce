package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 *  <pre>
 *    Class Description:自定义贝塞尔点估值器，用于提供估值
 *    三阶贝塞尔曲线：起点(Start), 终点(End), 两个控制点（ControlPoint1, ControlPoint2）
 *    t：当前的动画执行点(比例)
 *    formula: S=SP*(1-t)^3 + SCP1*3*t*(1-t)^2 + SCP2*3*(1-t)*t^2 + EP*t^3;
 *  </pre>
 */
public class BezierPointEvaluator implements TypeEvaluator {

    private final PointF controlPoint1;
    private final PointF controlPoint2;
    /**
     * One PointF is reused for every result, so each call overwrites the previous value. Callers
     * must copy a point they want to keep.
     */
    private final PointF result = new PointF();

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        // Both values must be PointF; anything else throws ClassCastException.
        return interpolate(t, (PointF) startValue, (PointF) endValue);
    }

    /**
     * 构造方法, 设置两个控制点
     *
     * @param controlPoint1 控制点1
     * @param controlPoint2 控制点2
     */
    public BezierPointEvaluator(PointF controlPoint1,PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * 当前动画运行的点
     *
     * @param t     动画进度, 范围[0, 1]
     * @param start 起点值
     * @param end   终点值
     * @return 根据动画进度计算出来的最终坐标
     */
    public PointF interpolate(float t, PointF start, PointF end) {
        // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, summing to 1.
        float u = 1.0f - t;
        PointF result = this.result;
        result.x = u * u * u * start.x + 3 * u * u * t * controlPoint1.x + 3 * u * t * t * controlPoint2.x + t * t * t * end.x;
        result.y = u * u * u * start.y + 3 * u * u * t * controlPoint1.y + 3 * u * t * t * controlPoint2.y + t * t * t * end.y;
        return result;
    }
}
