package io.galvafen.huoyun.util.cache;

import io.galvafen.app.gcache.CacheBuilder;
import io.galvafen.app.gcache.interfaces.GCache;
import io.galvafen.app.gcache.transcoder.StringTranscoder;

import java.io.File;

public class GCacheImpl implements Cache {

    private GCache mCache;

    public GCacheImpl(File cacheRootDirectory) {
        // Values are stored as strings, with disk use capped at 15 MB and memory at 3 MB. Entries
        // put without a time expire after TEN_MINUTE (600000 ms).
        mCache = CacheBuilder
                .newBuilder()
                .withTranscoder(new StringTranscoder())
                .withCacheRootDirectory(cacheRootDirectory)
                .maxDiskUsageBytes(15L * 1024L * 1024L)//Set 15M
                .maxMemoryUsageBytes(3L * 1024L * 1024L)//Set 3M
                .defaultCacheTime(CacheTime.TEN_MINUTE)
                .build();
    }

    /**
     * Put json into cache
     *
     * @param key
     * @param json
     */
    @Override
    public void put(String key, String json) {
        mCache.put(key, json);
    }

    /**
     * Put json into cache
     *
     * @param key       key
     * @param json      json string
     * @param cacheTime cache time
     */
    @Override
    public void put(String key, String json, int cacheTime) {
        mCache.put(key, json, cacheTime);
    }

    /**
     * Get String by key
     *
     * @param key
     * @return String object
     */

    @Override
    public String getString(String key) {
        // The cast matches the StringTranscoder set in the constructor.
        return (String) mCache.get(key);
    }
}
