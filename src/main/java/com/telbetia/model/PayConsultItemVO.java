/*
 * List row of seven String fields and one double, exposed only through getters and never assigned
 * in this class, so each String reads null and money 0.0 until filled.
 */
package com.telbetia.model;

/**
 * Paid consultation list item: one paid order with the engineer it was paid to.
 */
public class PayConsultItemVO {

    private String username;
    private String orderNum;
    private String addTime;
    private String huanxin_id;
    private String user_pic;
    private String eg_user_id;
    private String cid;
    /**
     * A binary double: adding amounts such as 0.1 and 0.2 yields 0.30000000000000004, so shown
     * totals need explicit formatting.
     */
    private double money;

    public String getUsername() {
        return username;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getEg_user_id() {
        return eg_user_id;
    }

    public String getCid() {
        return cid;
    }

    public double getMoney() {
        return money;
    }
}
