package io.galvafen.huoyun.bean;

import java.io.Serializable;

/**
 * The user's bound bank card (data of api/v2/bankcard). Serializable: it travels in the
 * "bank_card" Intent extra.
 */
public class BankCard implements Serializable {
    private String account;
    private String bankname;
    private String account_opening_city;
    private String id_name;

    public String getAccount() {
        return account;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccount_opening_city() {
        return account_opening_city;
    }

    public String getId_name() {
        return id_name;
    }
}
