// Stand-in for the gcache library's cache: what CacheBuilder.build() returns. Entries live in memory
// and in one file per key under the root directory; each record is its expiry time (8 bytes, epoch
// ms) followed by the transcoded value. The least recently used entries go first when memory or
// disk use passes its cap.
package io.galvafen.app.gcache;

import io.galvafen.app.gcache.interfaces.GCache;
import io.galvafen.app.gcache.transcoder.Transcoder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

class TwoLevelCache implements GCache {

    private static final String SUFFIX = ".gcache";

    private final Transcoder transcoder;
    private final File rootDirectory;
    private final long maxDiskBytes;
    private final long maxMemoryBytes;
    private final int defaultCacheTime;
    private final LinkedHashMap<String, byte[]> memory = new LinkedHashMap<String, byte[]>(16, 0.75f, true);
    private long memoryBytes;

    TwoLevelCache(Transcoder transcoder, File rootDirectory, long maxDiskBytes, long maxMemoryBytes,
                  int defaultCacheTime) {
        this.transcoder = transcoder;
        this.rootDirectory = rootDirectory;
        this.maxDiskBytes = maxDiskBytes;
        this.maxMemoryBytes = maxMemoryBytes;
        this.defaultCacheTime = defaultCacheTime;
    }

    @Override
    public void put(String key, Object value) {
        put(key, value, defaultCacheTime);
    }

    @Override
    public synchronized void put(String key, Object value, int cacheTime) {
        byte[] data = transcoder.encode(value);
        byte[] record = ByteBuffer.allocate(8 + data.length)
                .putLong(System.currentTimeMillis() + cacheTime).put(data).array();
        remember(key, record);
        try {
            rootDirectory.mkdirs();
            Files.write(file(key).toPath(), record);
            trimDisk();
        } catch (IOException e) {
            // The memory level still holds the entry.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Object get(String key) {
        byte[] record = memory.get(key);
        if (record == null) {
            File file = file(key);
            if (!file.isFile()) {
                return null;
            }
            try {
                record = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return null;
            }
            remember(key, record);
        }
        ByteBuffer buffer = ByteBuffer.wrap(record);
        if (buffer.getLong() <= System.currentTimeMillis()) {
            byte[] old = memory.remove(key);
            memoryBytes -= old == null ? 0 : old.length;
            file(key).delete();
            return null;
        }
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return transcoder.decode(data);
    }

    private void remember(String key, byte[] record) {
        byte[] old = memory.put(key, record);
        memoryBytes += record.length - (old == null ? 0 : old.length);
        Iterator<byte[]> eldest = memory.values().iterator();
        while (memoryBytes > maxMemoryBytes) {
            memoryBytes -= eldest.next().length;
            eldest.remove();
        }
    }

    private void trimDisk() {
        // Only this cache's own files count and may be deleted; the directory may hold others.
        File[] files = rootDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(SUFFIX);
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > maxDiskBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Keys may hold any characters, so the file is named by the key's MD5 and a suffix. */
    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            return new File(rootDirectory, String.format("%032x", new BigInteger(1, digest)) + SUFFIX);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
