/*
 * Wraps another click listener and forwards a click only when at least 500 ms have passed since
 * the last forwarded click.
 */
package unnamed;

import android.view.View;

/**
 * 防抖点击监听器
 */
public class DebouncedClickListener  implements View.OnClickListener {

    private final View.OnClickListener delegate;
    /**
     * Starts at 0, so the first click always passes. Only forwarded clicks update it, so a burst
     * of rejected taps does not extend the wait.
     */
    private long lastClickTime = 0;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        //时间间隔<500ms，点击无效
        if ((currentTime - lastClickTime) >= 500) {
            if (delegate != null) {
                delegate.onClick(v);
            }
            // 更新上一次的点击时间
            lastClickTime = currentTime;
        }
    }
}
