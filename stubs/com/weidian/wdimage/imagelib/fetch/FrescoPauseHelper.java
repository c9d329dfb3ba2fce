/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: pauses
   Fresco's image pipeline while a list scrolls and resumes it when the list comes to rest. */
package com.weidian.wdimage.imagelib.fetch;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoPauseHelper {

    public static class RecycleViewHelper extends RecyclerView.OnScrollListener {

        public RecycleViewHelper(RecyclerView recyclerView) {
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(this);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!Fresco.hasBeenInitialized()) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Fresco.getImagePipeline().resume();
            } else {
                Fresco.getImagePipeline().pause();
            }
        }
    }
}
