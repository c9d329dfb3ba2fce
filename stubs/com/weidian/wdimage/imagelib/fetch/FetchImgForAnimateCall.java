/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: a Fresco
   controller listener that starts the fetched image's animation and tells the caller when it has stopped.
   This build has no animated-image decoder, so Fresco hands over a still image: it counts as an animation that
   stopped once shown; a failed fetch stops it too. */
package com.weidian.wdimage.imagelib.fetch;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class FetchImgForAnimateCall extends BaseControllerListener<ImageInfo> {

    private final BaseAnimationCall call;

    public FetchImgForAnimateCall(BaseAnimationCall call) {
        this.call = call;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (animatable != null) {
            animatable.start();
        }
        if (call != null) {
            call.onAnimationStop(animatable);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (call != null) {
            call.onAnimationStop(null);
        }
    }

    public static class BaseAnimationCall {
        public void onAnimationStop(Animatable animatable) {
        }
    }
}
