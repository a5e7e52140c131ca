package io.galvafen.huoyun.entity;

/**
 * data of the unread check: "1" when there are unread messages.
 */
public class UnreadData {
    private String exist;

    public String getExist() {
        return exist;
    }
}
