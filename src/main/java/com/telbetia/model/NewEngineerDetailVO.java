/*
 * Flat engineer profile: twenty-one fields on top of BaseItem, twenty of them Strings and isShow
 * an int, read only through getters and never assigned in this class. Display names sit beside
 * their ids as separate fields, for example brandName with brandId and cityName with cityId, so
 * nothing here keeps a name in step with its id.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Engineer profile of projecterDetail; passed in intents.
 */
public class NewEngineerDetailVO extends BaseItem {

    private String proviceName;
    private String cityName;
    private String phone;
    /**
     * Text, so it is shown as received; any amount calculation has to parse it first and handle
     * null.
     */
    private String advisoryPrice;
    private String brandName;
    private String brandId;
    private String goodFeild;
    private String company;
    private String position;
    private String onlineTime;
    private String cityId;
    private String provinceId;
    private String recommendReason;
    private String workExperience;
    private String description;
    private String userPic;
    private String realName;
    private String userName;
    /**
     * The only primitive field; absent from the data it reads 0, not null.
     */
    private int isShow;
    private String label;
    /**
     * Null when absent, so callers compare it only after a null check.
     */
    private String followId;

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdvisoryPrice() {
        return advisoryPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGoodFeild() {
        return goodFeild;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getDescription() {
        return description;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getLabel() {
        return label;
    }

    public String getFollowId() {
        return followId;
    }
}
