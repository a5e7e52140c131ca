/*
 * AppException subtype with a fixed default message or a caller-supplied one.
 */
package io.galvafen.huoyun.exception;

public class NotWebDataException extends AppException {
    public NotWebDataException() {
        super("没有获得请求数据");
    }

    public NotWebDataException(String detailMessage) {
        super(detailMessage);
    }
}
