/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: a Fresco
   SimpleDraweeView that hands each URL, URI or resource id on to Fresco. */
package com.weidian.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weidian.wdimage.imagelib.fetch.WdFetcherBuilder;

public class WdImageView extends SimpleDraweeView {

    public WdImageView(Context context) {
        super(context);
    }

    public WdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WdImageView load(String url) {
        load(url == null || url.length() == 0 ? null : Uri.parse(url));
        return this;
    }

    public void load(Uri uri) {
        setImageURI(uri, null);
    }

    public void load(int resId) {
        load(UriUtil.getUriForResourceId(resId));
    }

    public void load(WdFetcherBuilder builder) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(builder.getUri())
                .setAutoPlayAnimations(true)
                .setControllerListener(builder.getFetchBehavior())
                .setOldController(getController())
                .build());
    }

    public void showImgWithUri(String url) {
        load(url);
    }

    public void showImgWithResId(int resId) {
        load(resId);
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setCornersRadius(float radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    public void setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    /** Shows the image as a circle with a border of this colour and width. */
    public void setRoundAsCircle(int borderColor, float borderWidth) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(borderColor, borderWidth));
    }

    public void setPlaceHolderImg(Drawable placeholder) {
        getHierarchy().setPlaceholderImage(placeholder);
    }

    /** Drops the image: the view shows its placeholder again. */
    public WdImageView clear() {
        load((Uri) null);
        return this;
    }
}
