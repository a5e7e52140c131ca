package io.galvafen.huoyun.entity;

/**
 * One past ID-number check (data.idcard_info[]). passes "1" means the name and number match.
 */
public class CardNumVerificationRecord {
    private String name;
    private String num;
    private String timestamp;
    private String passes;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPasses() {
        return passes;
    }
}
