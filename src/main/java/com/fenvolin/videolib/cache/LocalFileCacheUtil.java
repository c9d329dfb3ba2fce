/*
 * Maps keys to local file paths in an in-memory LRU cache of at most 15 entries and persists it as
 * a JSON string in the "wdb_video_path" preferences. The singleton's constructor restores the
 * saved map unless the last save is more than five hours old. In that case the preferences are
 * wiped and the cache starts empty. In-memory changes reach disk only when saveFileCache is
 * called, which also stamps the save time.
 */
package com.fenvolin.videolib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.fenvolin.videolib.VideoLog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 本地文件缓存
 * 记录本地path，5小时过后，认为文件会被清理掉，所以会将缓存清理掉
 */
public class LocalFileCacheUtil {
    public static final String TAG = LocalFileCacheUtil.class.getSimpleName();
    public static final int MAX_SIZE = 15;

    private volatile LruCache<String, String> localFileCache;

    private static LocalFileCacheUtil instance;
    private Context mContext;

    private LocalFileCacheUtil(Context context) {
        mContext = context;
        loadDataFromCache();
    }

    /**
     * Only the first caller's context is stored. Later calls get the same instance whatever
     * context they pass.
     */
    public static LocalFileCacheUtil getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (LocalFileCacheUtil.class) {
            if (instance == null) {
                instance = new LocalFileCacheUtil(context);
            }
        }
        return instance;
    }


    /**
     * An empty key gives "", but an absent key gives null from LruCache.get.
     */
    public String getFilePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return localFileCache.get(key);
    }

    /**
     * LruCache.put returns the previous value, so this returns true only when an existing
     * non-empty path was replaced. A brand-new key is stored but yields false.
     */
    public boolean putFilePath(String key, String path) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path)) {
            return false;
        }
        return !TextUtils.isEmpty(localFileCache.put(key, path));
    }

    public void removeFilePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        localFileCache.remove(key);
    }

    /**
     * 读取上一次的缓存
     */
    private void loadDataFromCache() {
        // Expired data has already been wiped by checkClearCache, so nothing is parsed.
        if (checkClearCache()) {
            //缓存清理掉
            localFileCache = new LruCache<String, String>(MAX_SIZE);
            return;
        }
        String string = mContext.getSharedPreferences("wdb_video_path", Context.MODE_PRIVATE).getString("path", "");
        if (TextUtils.isEmpty(string) && localFileCache == null) {
            localFileCache = new LruCache<String, String>(MAX_SIZE);
            return;
        }
        localFileCache = new LruCache<String, String>(MAX_SIZE);
        try {
            // Bad JSON is caught, and any entries read before the error stay. If more than 15 keys
            // are stored, the earliest inserted are evicted as loading proceeds.
            JSONObject jsonObject = new JSONObject(string);
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    localFileCache.put(key, jsonObject.getString(key));
                }
                VideoLog.i(TAG, "loadDataFromCache__" + localFileCache.snapshot().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stamp of 0 means nothing was ever saved, which never counts as expired. The limit is
     * 5*60*60*1000 = 18,000,000 ms. After a wipe the current time is written back, so the next
     * five-hour window starts now.
     */
    private boolean checkClearCache() {
        boolean clearCache = false;
        SharedPreferences sp = mContext.getSharedPreferences("wdb_video_path", Context.MODE_PRIVATE);
        long lastPathTime = sp.getLong("last_path_time", 0);
        //时间超过5个小时，文件被清理掉，缓存需要清理掉
        if (lastPathTime != 0
                && (System.currentTimeMillis() - lastPathTime) > 5 * 60 * 60 * 1000) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.putLong("last_path_time", System.currentTimeMillis());
            editor.commit();
            clearCache = true;
        }
        return clearCache;
    }

    /**
     * 存储缓存
     */
    public void saveFileCache() {
        // An empty cache is not written, so the previously saved JSON stays in preferences and is
        // restored on the next load.
        if (mContext == null || localFileCache.size() == 0) {
            return;
        }
        SharedPreferences.Editor edit = mContext.getSharedPreferences("wdb_video_path", Context.MODE_PRIVATE).edit();
        try {
            // snapshot() copies the entries, so later cache changes do not affect this JSON.
            JSONObject jsonObject = new JSONObject(localFileCache.snapshot());
            VideoLog.i(TAG, "saveFileCache__" + jsonObject.toString());
            edit.putString("path", jsonObject.toString());
            edit.putLong("last_path_time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread. It still runs if serialization
        // failed, in which case nothing was staged.
        edit.commit();
    }
}
