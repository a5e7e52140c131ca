package io.galvafen.huoyun.util.cache;

import android.content.Context;

/**
 * Owns the app's string cache, kept under the app's cache directory.
 */
public class CacheManager {

    private static Cache cache;

    public static void register(Context context) {
        cache = new GCacheImpl(context.getCacheDir());
    }

    public static Cache getCache() {
        return cache;
    }
}
