/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A FrameLayout around the content (its
   children) that lays a state panel (LoadingInfoView) over it: loading, empty, an error with a retry button, or a
   custom view; showNormal() uncovers the content. A retry tap shows loading and calls the OnRetryListener (or the
   LoadingCallback given to showLoadingOnlyFirst). */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;

public class WDLoadingLayout extends FrameLayout {
    private LoadingInfoView panel;
    private View customView;
    private LoadingState state;
    private OnRetryListener onRetryListener;
    private LoadingCallback loadingCallback;
    private boolean shownOnce;

    public interface OnRetryListener {
        /** @param data the LoadingState that the retry button belonged to */
        void onRetry(Object data);
    }

    public interface LoadingCallback {
        void onLoading();
    }

    /** What the error panel shows: its message, image and retry button text (an empty one hides the button). */
    public static class LoadingState {
        CharSequence errorContent = LoadingInfoView.ERROR_TEXT;
        int errorIconId;
        CharSequence retryContent = LoadingInfoView.RETRY_TEXT;

        public static LoadingState error() {
            return new LoadingState();
        }

        public LoadingState setErrorContent(CharSequence errorContent) {
            this.errorContent = errorContent;
            return this;
        }

        public LoadingState setErrorIconId(int errorIconId) {
            this.errorIconId = errorIconId;
            return this;
        }

        public LoadingState setRetryContent(CharSequence retryContent) {
            this.retryContent = retryContent;
            return this;
        }
    }

    public WDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void showLoading() {
        panel().showLoading();
    }

    /** Shows loading the first time only (later calls, e.g. a pull-down refresh, keep the content), then calls back. */
    public void showLoadingOnlyFirst(LoadingCallback callback) {
        loadingCallback = callback;
        if (!shownOnce) {
            showLoading();
        }
        callback.onLoading();
    }

    public void endLoadingAnim() {
        if (panel != null) {
            panel.dimissLoading();
        }
    }

    public void dimissLoading() {
        endLoadingAnim();
    }

    public void showNormal() {
        shownOnce = true;
        removeCustomView();
        if (panel != null) {
            panel.setVisibility(GONE);
        }
    }

    public void showData() {
        showNormal();
    }

    public void showEmpty() {
        panel().showNoData();
    }

    public void showImageMessage(String message, int imageId) {
        panel().showNoData(message, imageId);
    }

    public void showError() {
        updateLoadingState(LoadingState.error());
    }

    public void showRetry() {
        showError();
    }

    public void showError(String message) {
        showError(message, 0);
    }

    public void showError(String message, int iconId) {
        updateLoadingState(LoadingState.error().setErrorContent(message).setErrorIconId(iconId));
    }

    public void updateLoadingState(LoadingState state) {
        this.state = state;
        panel().show(false, state.errorContent, state.errorIconId, state.retryContent);
    }

    /** Lays the caller's view over the content in place of the panel. */
    public void showCustomView(View view) {
        showNormal();
        customView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
    }

    private void removeCustomView() {
        if (customView != null) {
            removeView(customView);
            customView = null;
        }
    }

    private LoadingInfoView panel() {
        removeCustomView();
        if (panel == null) {
            panel = new LoadingInfoView(getContext());
            panel.setBackgroundColor(Color.WHITE);
            panel.setClickable(true);
            panel.setRefreshListener(new LoadingInfoView.RefreshListener() {
                @Override
                public void onRefresh() {
                    LoadingState retried = state;
                    showLoading();
                    if (onRetryListener != null) {
                        onRetryListener.onRetry(retried);
                    } else if (loadingCallback != null) {
                        loadingCallback.onLoading();
                    }
                }
            });
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        panel.bringToFront();
        setVisibility(VISIBLE);
        return panel;
    }
}
