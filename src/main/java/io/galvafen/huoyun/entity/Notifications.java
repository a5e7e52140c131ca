/*
 * Holds one notification's title, content and timestamp as strings, read through getters and never
 * changed after it is filled.
 */
package io.galvafen.huoyun.entity;

/**
 * One message of the user's notification list.
 */
public class Notifications {
    private String title;
    private String content;
    private String timestamp;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
