/*
 * List row holding eight String fields on top of BaseItem, read only through getters; no field is
 * assigned in this class, so each reads null until filled.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Home-service request list item.
 */
public class HomeServiceVO extends BaseItem {

    private String userName;
    private String serviceInfo;
    private String addTime;
    private String proviceName;
    private String cityName;
    /**
     * A String rather than a boolean, so callers compare its text, and a null value has to be
     * handled before any equals call on it.
     */
    private String hasCollection;
    private String userPic;
    private String serviceType;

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

    public String getHasCollection() {
        return hasCollection;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getServiceType() {
        return serviceType;
    }
}
