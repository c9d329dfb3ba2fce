/*
 * Reads all external videos from the media store on a background pool, newest first, and posts the
 * list to the registered callbacks on the main thread. initLoader registers a content observer and
 * does the first load, reported through onLoadFinished; each later media change reloads and
 * reports through onLoadChanged. The observer is unregistered once the last callback is removed.
 */
package com.fenvolin.videolib.gallery;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvolin.videolib.util.VideoExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取视频列表（新的在前），媒体库变化时重新读取
 */
public class VideoLoader {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_MODIFIED
    };

    private final Context context;
    /**
     * Main-thread handler: observer notifications and result delivery both run on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GalleryLoaderCallbacks> callbacks = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            load(true);
        }
    };

    public VideoLoader(Context context) {
        // Keeps the application context, so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void initLoader() {
        // Passing true also watches descendant URIs, so a change to a single video row triggers a
        // reload.
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
        load(false);
    }

    public void addCallbacks(GalleryLoaderCallbacks callback) {
        callbacks.add(callback);
    }

    public void removeCallbacks(GalleryLoaderCallbacks callback) {
        callbacks.remove(callback);
        // Observation stops only once no callback is left.
        if (callbacks.isEmpty()) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    private void load(final boolean changed) {
        VideoExecutors.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Video> videos = query();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates over a copy, so a callback may add or remove callbacks while it
                        // is being notified.
                        for (GalleryLoaderCallbacks callback : new ArrayList<>(callbacks)) {
                            if (changed) {
                                callback.onLoadChanged(videos);
                            } else {
                                callback.onLoadFinished(videos);
                            }
                        }
                    }
                });
            }
        });
    }

    private List<Video> query() {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                Video video = new Video();
                // Column indexes follow the PROJECTION order: path, duration, date modified.
                video.path = cursor.getString(0);
                video.duration = cursor.getLong(1);
                // The media store keeps this value in seconds; multiplying by 1000 gives
                // milliseconds, e.g. 1500 becomes 1,500,000.
                video.dateModified = cursor.getLong(2) * 1000;
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }
}
