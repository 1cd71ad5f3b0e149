/*
 * Holds one used-machine list row as parsed by Gson, with getters only. SearchVO.TwoHardListBean
 * extends this class, so its fields also define the used-machine rows of search results.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Used machine list item.
 */
public class UsedMachineVO extends BaseItem {

    private String banner_pic;
    private String title;
    private String production_date;
    private double working_hours;
    private String pro_name;
    private String city_name;
    private double price;
    /**
     * Gson maps by field name, so this row reads the key addTime, while UsedMachineDetailVO reads
     * add_time.
     */
    private String addTime;
    private int state;
    private String price_unit;
    private String time;

    public String getBanner_pic() {
        return banner_pic;
    }

    public String getTitle() {
        return title;
    }

    public String getProduction_date() {
        return production_date;
    }

    public double getWorking_hours() {
        return working_hours;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public double getPrice() {
        return price;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getState() {
        return state;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getTime() {
        return time;
    }
}
