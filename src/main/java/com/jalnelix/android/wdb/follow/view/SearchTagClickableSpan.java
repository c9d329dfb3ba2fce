/*
 * Draws a topic tag inside text as bold, not underlined and in a given colour; when tapped, it
 * first notifies an optional listener and then opens the tag detail page through WDBRoute, passing
 * the tag text under "tagName".
 */
package com.jalnelix.android.wdb.follow.view;

import android.os.Bundle;
import androidx.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.route.WDBRoute;

/**
 * 话题ClickableSpan
 */
public class SearchTagClickableSpan extends ClickableSpan {
    private String tagText;
    private @ColorInt
    int textColor;
    private OnUTCallBackListener onUTCallBackListener;

    public SearchTagClickableSpan(String tagText, @ColorInt int textColor, OnUTCallBackListener onUTCallBackListener) {
        this.tagText = tagText;
        this.textColor = textColor;
        this.onUTCallBackListener = onUTCallBackListener;
    }

    @Override
    public void onClick(View widget) {
        // The listener, if set, is notified before navigation starts.
        if (onUTCallBackListener != null) {
            onUTCallBackListener.onUtCallBack();
        }
        Bundle bundle = new Bundle();
        bundle.putString("tagName", this.tagText);
        WDBRoute.feedTagDetail(AppUtil.getAppContext(), bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
        ds.setColor(textColor);
    }

    public interface OnUTCallBackListener {
        void onUtCallBack();
    }
}
