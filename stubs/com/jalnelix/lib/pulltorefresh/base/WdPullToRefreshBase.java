/* Stand-in for the maker's pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which no registry
   serves: a small working replacement on AndroidX, with only the members this module calls. */
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;

/**
 * A view whose content sits in a {@link WdPtrFramLayout}: pulling it down (when the content is at its top and
 * the mode allows it) shows the spinner and calls {@link OnRefreshListener#onPullDownToRefresh()};
 * {@link #onRefreshComplete()} hides the spinner again.
 */
public abstract class WdPullToRefreshBase<T extends View> extends FrameLayout {

    /** Which ends may be pulled: the start refreshes, the end loads more. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    protected WdPtrFramLayout ptrFrameLayout;
    protected T contentView;
    private Mode mode;
    private OnRefreshListener onRefreshListener;
    private int verticalOffset;

    public WdPullToRefreshBase(Context context) {
        this(context, null);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createContentView(this);
        ptrFrameLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
        ptrFrameLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return verticalOffset != 0 || (contentView != null && contentView.canScrollVertically(-1));
            }
        });
        setMode(Mode.BOTH);
    }

    /** Puts the {@link #ptrFrameLayout} into {@code parent} and sets {@link #contentView}. */
    protected abstract void createContentView(ViewGroup parent);

    public T getContentView() {
        return contentView;
    }

    public WdPtrFramLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    protected OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        ptrFrameLayout.setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    public Mode getCurrentMode() {
        return mode;
    }

    /** The offset of a collapsing bar above the content: the content can be pulled down only while it is 0. */
    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    /** Refreshes without the spinner. */
    public void refresh() {
        notifyRefresh();
    }

    /** Shows the spinner and refreshes, as if the user had pulled. */
    public void refreshWithAnimation() {
        ptrFrameLayout.setRefreshing(true);
        notifyRefresh();
    }

    public void refreshWithAnimation(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWithAnimation();
            }
        }, delayMillis);
    }

    /** The data asked for has come (or failed): hides the spinner. */
    public void onRefreshComplete() {
        ptrFrameLayout.setRefreshing(false);
    }

    protected void notifyRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh();
        }
    }
}
