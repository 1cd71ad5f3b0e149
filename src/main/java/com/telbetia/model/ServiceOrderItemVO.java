/*
 * Holds one home-service order row as parsed by Gson. Every field, including state, type, time and
 * price, is a String with a getter only, so the object is read-only after parsing.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Home-service order: the request joined with an engineer's claim.
 */
public class ServiceOrderItemVO extends BaseItem {

    private String userPic;
    private String userName;
    private String serviceInfo;
    private String addTime;
    private String proviceName;
    private String cityName;
    /**
     * state and type are strings, not ints, so compare them with equals against text values; ==
     * would compare references.
     */
    private String state;
    private String type;
    private String time;
    private String price;
    private String serviceId;

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceId() {
        return serviceId;
    }
}
