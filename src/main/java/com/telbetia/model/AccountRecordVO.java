/*
 * Read-only record of one account entry: every field has a getter and none a setter. Money and
 * both times stay strings, while mode, type, txType and authStatus are int codes interpreted by
 * the screens.
 */
package com.telbetia.model;

/**
 * One engineer account record (income, withdrawal, fee, refund).
 */
public class AccountRecordVO {

    private int mode;
    /**
     * Kept as text, so this class does no rounding or parsing of amounts.
     */
    private String money;
    private int type;
    private String info;
    private int txType;
    private String account;
    private String bankName;
    private int authStatus;
    private String addTime;
    private String applyTime;

    public int getMode() {
        return mode;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public int getTxType() {
        return txType;
    }

    public String getAccount() {
        return account;
    }

    public String getBankName() {
        return bankName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
