/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. A DialogFragment showing an AlertDialog
   with a title, a body and two buttons (left = negative, common = positive); each button calls the caller's
   listener and closes the dialog. */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class CommonDialog extends DialogFragment {
    private CharSequence titleText;
    private CharSequence bodyText;
    private Integer bodyTextColor;
    private CharSequence leftButtonText;
    private CharSequence commonButtonText;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener commonListener;
    private boolean showTitle = true;
    private boolean showLeftButton = true;
    private boolean canQuitClickOut;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog isShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public CommonDialog isShowLeftButton(boolean showLeftButton) {
        this.showLeftButton = showLeftButton;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setBodyText(String bodyText) {
        this.bodyText = bodyText;
        return this;
    }

    public CommonDialog setBodyTextById(Context context, int resId) {
        return setBodyText(context.getString(resId));
    }

    /** color: a colour value (not a resource id). */
    public CommonDialog setBodyTextColor(Context context, int color) {
        this.bodyTextColor = color;
        return this;
    }

    public CommonDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CommonDialog setLeftButtonTextById(Context context, int resId) {
        return setLeftButtonText(context.getString(resId));
    }

    public CommonDialog setCommonButtonText(String commonButtonText) {
        this.commonButtonText = commonButtonText;
        return this;
    }

    public CommonDialog setCommonButtonTextById(Context context, int resId) {
        return setCommonButtonText(context.getString(resId));
    }

    public CommonDialog setLeftBtnListener(View.OnClickListener leftBtnListener) {
        this.leftBtnListener = leftBtnListener;
        return this;
    }

    public CommonDialog setCommonListener(View.OnClickListener commonListener) {
        this.commonListener = commonListener;
        return this;
    }

    public CommonDialog setCanQuitClickOut(boolean canQuitClickOut) {
        this.canQuitClickOut = canQuitClickOut;
        return this;
    }

    /** Shows the dialog in the FragmentActivity that context is (or wraps); without one there is nowhere to show it. */
    public void showDialog(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), "CommonDialog");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (showTitle && !TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        CharSequence body = bodyText;
        if (body != null && bodyTextColor != null) {
            SpannableString colored = new SpannableString(body);
            colored.setSpan(new ForegroundColorSpan(bodyTextColor), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            body = colored;
        }
        builder.setMessage(body);
        if (showLeftButton && !TextUtils.isEmpty(leftButtonText)) {
            builder.setNegativeButton(leftButtonText, buttonClick(leftBtnListener));
        }
        if (!TextUtils.isEmpty(commonButtonText)) {
            builder.setPositiveButton(commonButtonText, buttonClick(commonListener));
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canQuitClickOut);
        return dialog;
    }

    private DialogInterface.OnClickListener buttonClick(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
