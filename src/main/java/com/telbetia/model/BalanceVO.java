/*
 * Holds a double money amount and an int hasTixianPwd flag, each with a plain getter and setter
 * that apply no checks.
 */
package com.telbetia.model;

/**
 * Description:我的余额
 */
public class BalanceVO {
    private double money;
    private int hasTixianPwd;

    public int getHasTixianPwd() {
        return hasTixianPwd;
    }

    public void setHasTixianPwd(int hasTixianPwd) {
        this.hasTixianPwd = hasTixianPwd;
    }


    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
