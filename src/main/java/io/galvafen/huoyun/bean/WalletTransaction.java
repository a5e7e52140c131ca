/*
 * Read-only Gson model of one wallet transaction. The amount and the running balance are kept as
 * yuan strings rather than numbers, and direction and status come as string codes, so callers
 * compare them with equals and parse amounts themselves.
 */
package io.galvafen.huoyun.bean;

/**
 * One wallet movement. flow is "income" or "expenditure"; status_id "0" means done.
 */
public class WalletTransaction {
    private String title;
    private String created_at;
    private String balance_yuan;
    private String number;
    private String flow;
    private String amount_yuan;
    private String memo;
    private String status_id;

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getBalance_yuan() {
        return balance_yuan;
    }

    public String getNumber() {
        return number;
    }

    public String getFlow() {
        return flow;
    }

    public String getAmount_yuan() {
        return amount_yuan;
    }

    public String getMemo() {
        return memo;
    }

    public String getStatus_id() {
        return status_id;
    }
}
