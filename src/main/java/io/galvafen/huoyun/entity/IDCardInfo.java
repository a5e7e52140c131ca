package io.galvafen.huoyun.entity;

/**
 * Result of one ID-number check. passes "1" means a match; birth is yyyyMMdd.
 */
public class IDCardInfo {
    private String passes;
    private String name;
    private String num;
    private String birth;
    private String sex;

    public String getPasses() {
        return passes;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getBirth() {
        return birth;
    }

    public String getSex() {
        return sex;
    }

}
