/* Stand-in for the maker's UI widget library (com.jalnelix.android.wdb.business.ui), which no registry serves:
   a small working replacement, with only the members this module calls. An image span for a TextView whose image
   Fresco loads from a URI: line-high, as wide as the image's aspect ratio gives; the text redraws when it arrives. */
package com.jalnelix.android.wdb.business.ui.text.span;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;

public class WDBImageSpan extends DynamicDrawableSpan {
    private final TextView textView;
    private final DraweeHolder<GenericDraweeHierarchy> holder;
    private int width;

    /** Kept here because a Drawable holds its callback weakly. */
    private final Drawable.Callback invalidator = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            textView.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            textView.postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            textView.removeCallbacks(what);
        }
    };

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static class Builder {
        private final TextView textView;
        private int verticalAlignment = ALIGN_BOTTOM;

        Builder(TextView textView) {
            this.textView = textView;
        }

        /** DynamicDrawableSpan.ALIGN_BOTTOM (0) or ALIGN_BASELINE (1). */
        public Builder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public WDBImageSpan build() {
            return new WDBImageSpan(textView, verticalAlignment);
        }
    }

    private WDBImageSpan(TextView textView, int verticalAlignment) {
        super(verticalAlignment);
        this.textView = textView;
        holder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(textView.getResources()).build(), textView.getContext());
        width = height();
    }

    public void load(Uri uri) {
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(holder.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            width = height() * imageInfo.getWidth() / imageInfo.getHeight();
                            textView.setText(textView.getText());
                        }
                    }
                })
                .build());
    }

    /** Call after the TextView got the text holding this span: starts the loading and the redraws. */
    public void install() {
        holder.getTopLevelDrawable().setCallback(invalidator);
        holder.onAttach();
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = holder.getTopLevelDrawable();
        drawable.setBounds(0, 0, width, height());
        return drawable;
    }

    private int height() {
        return (int) textView.getTextSize();
    }
}
