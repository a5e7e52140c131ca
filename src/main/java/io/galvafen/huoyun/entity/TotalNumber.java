/*
 * Holds three counters as text, with getters and setters that only store and return. The
 * snake_case field names let a name-based mapper such as Gson bind each field to the JSON key
 * spelled the same way.
 */
package io.galvafen.huoyun.entity;

public class TotalNumber {

    private String attention_num;
    private String readed_num;
    private String unread_num;

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getReaded_num() {
        return readed_num;
    }

    public void setReaded_num(String readed_num) {
        this.readed_num = readed_num;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }
}
