/*
 * Keeps one in-memory LruCache of tag strings, filled lazily from a file through FileUtil's
 * callback loader and written back on request. Callers use the shared singleton. getCache and
 * putTag both go through fetchCache, which reuses the cached instance when it has entries.
 * Otherwise it reloads and parses the stored JSON, keeping at most ten tags. putTag changes only
 * memory, so saveCache has to run afterwards for new tags to outlive the process.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.weidian.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TagsCacheAgent {

    /**
     * Set only after a load for the TAGCACHE key. While it is null or empty, the next access reads
     * the file again.
     */
    private LruCache<String, String> cache;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile TagsCacheAgent instance;

    private TagsCacheAgent() {
    }

    public static TagsCacheAgent getInstance() {
        if (instance == null) {
            synchronized (TagsCacheAgent.class) {
                if (instance == null) {
                    instance = new TagsCacheAgent();
                }
            }
        }
        return instance;
    }

    public enum CacheType {
        TAGCACHE
    }

    public void getCache(final Context context, final String key, final FileUtil.Action<LruCache<String, String>> action) {
        if (action == null || TextUtils.isEmpty(key) || context == null) {
            return;
        }
        // valueOf throws IllegalArgumentException for any name other than TAGCACHE, so only that
        // key reaches fetchCache.
        CacheType type = CacheType.valueOf(key);
        if (type == null) {
            return;
        }
        fetchCache(context, action);
    }

    private void fetchCache(Context context, FileUtil.Action<LruCache<String, String>> action) {
        // An empty cache counts as not loaded, so a cache that has lost all its entries triggers a
        // file read on every access.
        if (cache == null || cache.size() <= 0) {
            loadFromFile(context, CacheType.TAGCACHE.name(), action);
        } else {
            action.call(cache);
        }
    }


    private void loadFromFile(Context context, final String key, final FileUtil.Action<LruCache<String, String>> action) {
        if (action == null) {
            return;
        }

        if (context == null || TextUtils.isEmpty(key)) {
            action.call(new LruCache<String, String>(10));
        }
        // The result is handed over from FileUtil's callback rather than returned, so callers must
        // do their work inside the action.
        FileUtil.loadString(context, key, new FileUtil.Action<String>() {
            @Override
            public void call(String object) {
                onFileLoaded(object);
            }

            void onFileLoaded(String object) {
                int cacheSize = 10;
                LruCache<String, String> cache = parseCache(object, cacheSize);
                if (CacheType.TAGCACHE.name().equals(key)) {
                    TagsCacheAgent.this.cache = cache;
                }
                action.call(cache);
            }
        });

    }

    private LruCache<String, String> parseCache(String cache, int cacheSize) {
        LruCache<String, String> lruCache = new LruCache<String, String>(cacheSize);
        if (TextUtils.isEmpty(cache)) {
            return lruCache;
        }
        // A LinkedHashMap keeps the order in which the tags were saved, which is the least- to
        // most-recently used order that saveCache writes.
        LinkedHashMap<String, String> tags = FastJsonUtil.fromJson(cache, new TypeReference<LinkedHashMap<String, String>>() {
        });
        int size = 0;
        if (tags != null) {
            size = tags.size();
        }
        // Caps the count at cacheSize: 3 stored tags give 3 and 15 give 10. The LruCache's own
        // limit of cacheSize also evicts the oldest entry if more go in.
        int putNumber = size > cacheSize ? cacheSize : size;
        if (putNumber <= 0) {
            return lruCache;
        }
        Set<Map.Entry<String, String>> entries = tags.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext() && putNumber >= 0) {
            Map.Entry<String, String> next = iterator.next();
            lruCache.put(next.getKey(), next.getValue());
            putNumber = putNumber - 1;
        }
        return lruCache;
    }

    public void saveCache(Context context) {
        if (cache == null || cache.size() == 0) {
            return;
        }
        // snapshot copies the entries in least- to most-recently used order, so a later parseCache
        // restores the same recency.
        String json = FastJsonUtil.toJson((LinkedHashMap<String, String>) cache.snapshot());
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FileUtil.saveString(context, CacheType.TAGCACHE.name(), json);
    }

    public void putTag(final Context context, final String key, String cacheKey) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        CacheType type = CacheType.valueOf(cacheKey);
        if (type == null) {
            return;
        }
        getCache(context, cacheKey, new FileUtil.Action<LruCache<String, String>>() {
            @Override
            public void call(LruCache<String, String> object) {
                putIntoCache(object);
            }

            void putIntoCache(LruCache<String, String> object) {
                if (object != null) {
                    // The tag is both key and value. Putting an existing tag again marks it most
                    // recently used instead of adding a second entry.
                    object.put(key, key);
                }
            }
        });
    }

}
