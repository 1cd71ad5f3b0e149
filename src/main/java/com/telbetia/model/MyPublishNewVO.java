/*
 * The lists not asked for stay null, so the screen reading this object must pick and null-check
 * the one it requested. Three nested beans map the JSON key id onto a field named idX through
 * Gson's @SerializedName, and the fourth list reuses FreeAskSearchVO as its element type. All
 * getters return stored references without copying.
 */
package com.telbetia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's own posts; only the list of the asked type is sent.
 */
public class MyPublishNewVO {

    private List<LeaseListBean> leaseList;
    private List<TwoHardListBean> twoHardList;
    private List<ServiceListBean> serviceList;
    private List<FreeAskSearchVO> nwlProblemList;

    public List<LeaseListBean> getLeaseList() {
        return leaseList;
    }

    public List<TwoHardListBean> getTwoHardList() {
        return twoHardList;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    /**
     * Element type is FreeAskSearchVO; the list is returned as stored, or null when not sent.
     */
    public List<FreeAskSearchVO> getNwlProblemList() {
        return nwlProblemList;
    }

    public static class LeaseListBean {

        /**
         * Gson reads key id into idX; renaming the Java field is harmless, but changing the
         * annotation value would leave idX at 0 for every item.
         */
        @SerializedName("id")
        private int idX;
        private String banner_pic;
        private String title;
        private String pro_name;
        private String city_name;
        /**
         * Reads 0.0 when absent; displaying it unformatted shows values such as 350.0.
         */
        private double price;
        private String add_time;
        private String price_unit;

        public int getIdX() {
            return idX;
        }

        public String getBanner_pic() {
            return banner_pic;
        }

        public String getTitle() {
            return title;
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

        public String getAdd_time() {
            return add_time;
        }

        public String getPrice_unit() {
            return price_unit;
        }
    }

    /**
     * Same id mapping as LeaseListBean; adds production_date, working_hours and state and has no
     * price_unit.
     */
    public static class TwoHardListBean {

        @SerializedName("id")
        private int idX;
        private String banner_pic;
        private String title;
        private String production_date;
        private double working_hours;
        private String pro_name;
        private String city_name;
        private double price;
        private String add_time;
        private int state;

        public int getIdX() {
            return idX;
        }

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

        public String getAdd_time() {
            return add_time;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Uses camelCase names (serviceInfo, addTime, proviceName, cityName, userPic) while the other
     * two beans use snake_case ones; Gson matches names literally by default, so each field must
     * keep the payload's exact spelling.
     */
    public static class ServiceListBean {

        @SerializedName("id")
        private int idX;
        private String userName;
        private String serviceInfo;
        private String addTime;
        private String proviceName;
        private String cityName;
        private String userPic;
        /**
         * A String, so comparisons against expected values must be text comparisons that tolerate
         * null.
         */
        private String type;

        public int getIdX() {
            return idX;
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

        public String getUserPic() {
            return userPic;
        }

        public String getType() {
            return type;
        }
    }
}
