/*
 * Read-only payment record: money, order number and time are strings, while payType, status and
 * mode are int codes.
 */
package com.telbetia.model;

/**
 * One payment record of the user.
 */
public class ConsumVO {

    private String info;
    private String orderNum;
    private int payType;
    private int status;
    private int mode;
    private String money;
    private String addTime;

    public String getInfo() {
        return info;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public String getMoney() {
        return money;
    }

    public String getAddTime() {
        return addTime;
    }
}
