package io.galvafen.huoyun.entity;

/**
 * data of a follow/unfollow call, e.g. "marked as attentioned".
 */
public class FocusData {
    private String message;

    public String getMessage() {
        return message;
    }
}
