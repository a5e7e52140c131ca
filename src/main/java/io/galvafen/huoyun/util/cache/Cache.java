/*
 * Stores and reads string values by key, optionally with a per-entry lifetime.
 */
package io.galvafen.huoyun.util.cache;

public interface Cache {
    void put(String key, String value);

    void put(String key, String value, int cacheTime);

    String getString(String key);
}
