/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A centred panel, built in code, that
   shows a loading spinner, or a message with an optional image, and a retry button that calls the RefreshListener. */
package com.jalnelix.android.wdb.business.ui.origin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorException;

public class LoadingInfoView extends LinearLayout {
    private static final String NO_DATA_TEXT = "暂无数据";
    public static final String ERROR_TEXT = "网络不给力，请稍后重试";
    public static final String RETRY_TEXT = "重新加载";

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView messageView;
    private final TextView retryView;
    private RefreshListener refreshListener;
    private boolean loading;

    public interface RefreshListener {
        void onRefresh();
    }

    public LoadingInfoView(Context context) {
        this(context, null);
    }

    public LoadingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        retryView = new TextView(context);
        retryView.setPadding(pad, dp(6), pad, dp(6));
        retryView.setTextColor(Color.DKGRAY);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        addView(progressBar);
        addView(imageView);
        addView(messageView);
        addView(retryView);
        showLoading();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoading() {
        show(true, null, 0, null);
    }

    public void dimissLoading() {
        if (loading) {
            setVisibility(GONE);
        }
    }

    public void showNoData() {
        showNoData(NO_DATA_TEXT, 0);
    }

    public void showNoData(String message, int drawableId) {
        show(false, message, drawableId, null);
    }

    public void showNoData(Context context, Bundle bundle) {
        showNoData(bundle.getString("message", NO_DATA_TEXT), bundle.getInt("drawableId"));
    }

    public void showNoNotesMessage(String message) {
        showNoData(message, 0);
    }

    public void showMessage(String message, int drawableId) {
        showNoData(message, drawableId);
    }

    public void showMessage(String message, int drawableId, float textSizeSp) {
        showNoData(message, drawableId);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void showError(ThorException e) {
        String description = e == null ? null : e.getDescription();
        show(false, TextUtils.isEmpty(description) ? ERROR_TEXT : description, 0, RETRY_TEXT);
    }

    /** style: the error page's look in the maker's library; every style shows the same panel here. */
    public void showError(int style, ThorException e) {
        showError(e);
    }

    /** The stand-in's own entry, also used by WDLoadingLayout: shows the spinner (loading), or the message, the image
        (when not 0) and the retry button (when retryText is not empty). */
    public void show(boolean loading, CharSequence message, int drawableId, CharSequence retryText) {
        this.loading = loading;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        if (drawableId != 0) {
            imageView.setImageResource(drawableId);
        }
        imageView.setVisibility(drawableId != 0 ? VISIBLE : GONE);
        retryView.setText(retryText);
        retryView.setVisibility(TextUtils.isEmpty(retryText) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
