/*
 * Receives VideoLoader results: the first list, then each list reloaded after a media store
 * change.
 */
package com.fenvolin.videolib.gallery;

import java.util.List;

public interface GalleryLoaderCallbacks {

    void onLoadFinished(List<Video> data);

    void onLoadChanged(List<Video> newData);
}
