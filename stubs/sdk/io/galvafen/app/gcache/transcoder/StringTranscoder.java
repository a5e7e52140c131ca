// Stand-in for the gcache library's StringTranscoder: String values stored as UTF-8 bytes.
package io.galvafen.app.gcache.transcoder;

import java.nio.charset.Charset;

public class StringTranscoder implements Transcoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public byte[] encode(Object value) {
        return ((String) value).getBytes(UTF_8);
    }

    @Override
    public Object decode(byte[] data) {
        return new String(data, UTF_8);
    }
}
