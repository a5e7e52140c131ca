package io.galvafen.huoyun.entity;

/**
 * data of a failed ID-card check: the (masked) mobile of the account the card is bound to.
 */
public class CheckIdCard {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
