// Stand-in for the gcache library's CacheBuilder (the members GCacheImpl calls).
package io.galvafen.app.gcache;

import io.galvafen.app.gcache.interfaces.GCache;
import io.galvafen.app.gcache.transcoder.Transcoder;

import java.io.File;

public class CacheBuilder {

    private Transcoder transcoder;
    private File rootDirectory;
    private long maxDiskBytes;
    private long maxMemoryBytes;
    private int defaultCacheTime;

    public static CacheBuilder newBuilder() {
        return new CacheBuilder();
    }

    public CacheBuilder withTranscoder(Transcoder transcoder) {
        this.transcoder = transcoder;
        return this;
    }

    public CacheBuilder withCacheRootDirectory(File rootDirectory) {
        this.rootDirectory = rootDirectory;
        return this;
    }

    public CacheBuilder maxDiskUsageBytes(long maxDiskBytes) {
        this.maxDiskBytes = maxDiskBytes;
        return this;
    }

    public CacheBuilder maxMemoryUsageBytes(long maxMemoryBytes) {
        this.maxMemoryBytes = maxMemoryBytes;
        return this;
    }

    /** Cache time in milliseconds for entries put without one. */
    public CacheBuilder defaultCacheTime(int defaultCacheTime) {
        this.defaultCacheTime = defaultCacheTime;
        return this;
    }

    public GCache build() {
        return new TwoLevelCache(transcoder, rootDirectory, maxDiskBytes, maxMemoryBytes, defaultCacheTime);
    }
}
