/* Stand-in for the maker's image library (com.weidian.wdimage.imagelib), which no registry serves: what
   WdImageView.load(WdFetcherBuilder) fetches through Fresco, and the callback that hears the result. */
package com.weidian.wdimage.imagelib.fetch;

import android.net.Uri;

public class WdFetcherBuilder {

    private final Uri uri;
    private FetchImgForAnimateCall fetchBehavior;

    private WdFetcherBuilder(Uri uri) {
        this.uri = uri;
    }

    public static WdFetcherBuilder newBuilderWithString(String url) {
        return new WdFetcherBuilder(url == null ? null : Uri.parse(url));
    }

    /** How often an animated image plays; Fresco's animated decoders are not in this build, so it is ignored. */
    public WdFetcherBuilder setAnimationLoopCount(int count) {
        return this;
    }

    public WdFetcherBuilder setFetchBehavior(FetchImgForAnimateCall behavior) {
        this.fetchBehavior = behavior;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public FetchImgForAnimateCall getFetchBehavior() {
        return fetchBehavior;
    }
}
