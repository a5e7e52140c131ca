/*
 * Holds one news item's title, content and timestamp as strings; with no setters, values only
 * arrive by reflective filling.
 */
package io.galvafen.huoyun.entity;

/**
 * One news item of api/v2/rank?field=news.
 */
public class News {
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
