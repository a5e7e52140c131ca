// Stand-in for the gcache library's GCache interface (the members GCacheImpl calls).
package io.galvafen.app.gcache.interfaces;

public interface GCache {
    /** Stores the value for the builder's default cache time. */
    void put(String key, Object value);

    /** Stores the value for cacheTime milliseconds. */
    void put(String key, Object value, int cacheTime);

    /** The value, or null when it is missing or has expired. */
    Object get(String key);
}
