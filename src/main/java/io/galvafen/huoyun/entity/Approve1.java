package io.galvafen.huoyun.entity;

import java.util.List;

/**
 * One verification (approve_1: personal). status "" or "0" not submitted, "1" pending, "2"
 * approved, "3" rejected with reason.
 */
public class Approve1 {
    private String status;
    private String reason;
    private String timestamp_update;
    private List<Images> images;

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getTimestamp_update() {
        return timestamp_update;
    }

    public List<Images> getImages() {
        return images;
    }
}
