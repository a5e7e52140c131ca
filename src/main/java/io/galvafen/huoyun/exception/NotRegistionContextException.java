/*
 * AppException subtype where the no-argument constructor supplies a fixed default message and the
 * other constructor takes any message.
 */
package io.galvafen.huoyun.exception;

public class NotRegistionContextException extends AppException  {
    public NotRegistionContextException() {
        super("没有注册上下文环境(Application)");
    }

    public NotRegistionContextException(String detailMessage) {
        super(detailMessage);
    }
}
