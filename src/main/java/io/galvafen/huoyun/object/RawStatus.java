package io.galvafen.huoyun.object;

/**
 * Envelope fields shared by every Raw* reply: status is "success" or "error", message is the
 * server's text. Subclasses add their own data field.
 */
public class RawStatus {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
