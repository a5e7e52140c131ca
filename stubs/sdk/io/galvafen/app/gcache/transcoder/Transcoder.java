// Stand-in for the gcache library's value transcoder interface (only what GCacheImpl needs).
package io.galvafen.app.gcache.transcoder;

/**
 * Turns cache values into bytes for storage and back.
 */
public interface Transcoder {
    byte[] encode(Object value);

    Object decode(byte[] data);
}
