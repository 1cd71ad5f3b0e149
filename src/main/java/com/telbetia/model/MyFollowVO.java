/*
 * Groups four independent lists of followed items, each with its own bean type. Beans hold ids and
 * most prices as primitives, so an absent value reads 0 or 0.0 rather than null, while text fields
 * read null. No field is assigned in this class, so a list that was not filled comes back null and
 * callers must check before iterating.
 */
package com.telbetia.model;

import java.util.List;

/**
 * What the user follows; the ids are ints here.
 */
public class MyFollowVO {

    private List<ProjecterListBean> projecterList;
    private List<LeaseListBean> leaseList;
    private List<TwoHardListBean> twoHardList;
    private List<QiuZuListBean> qiuZuList;

    /**
     * Each list getter returns the stored list itself; a caller that adds or removes entries
     * changes what later reads of this object see.
     */
    public List<ProjecterListBean> getProjecterList() {
        return projecterList;
    }

    public List<LeaseListBean> getLeaseList() {
        return leaseList;
    }

    public List<TwoHardListBean> getTwoHardList() {
        return twoHardList;
    }

    public List<QiuZuListBean> getQiuZuList() {
        return qiuZuList;
    }

    /**
     * Profile summary; advisoryPrice is a String here, unlike the double prices of the other three
     * beans, so it is shown as received and not computed on.
     */
    public static class ProjecterListBean {

        /**
         * A missing id reads 0, which a caller has to treat as unset before passing it on.
         */
        private int id;
        private String userPic;
        private String advisoryPrice;
        private String recommendReason;
        private String realname;
        private String username;
        private String label;

        public int getId() {
            return id;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getAdvisoryPrice() {
            return advisoryPrice;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public String getRealname() {
            return realname;
        }

        public String getUsername() {
            return username;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * LeaseListBean and QiuZuListBean share title, price, price_unit, place names and add_time;
     * only LeaseListBean has banner_pic and state, only QiuZuListBean has time_limit.
     */
    public static class LeaseListBean {

        private int id;
        private String title;
        /**
         * Formatting this double directly prints a trailing .0, for example 1200.0, so display
         * code has to choose a format.
         */
        private double price;
        private String price_unit;
        private String pro_name;
        private String city_name;
        private String banner_pic;
        private String add_time;
        private int state;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getBanner_pic() {
            return banner_pic;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Unlike LeaseListBean, this bean has production_date and working_hours but no price_unit or
     * add_time.
     */
    public static class TwoHardListBean {

        private int id;
        private String banner_pic;
        private String title;
        private String production_date;
        /**
         * A double, so 1500 hours is held as 1500.0 and needs formatting for display.
         */
        private double working_hours;
        private String pro_name;
        private String city_name;
        private double price;
        private int state;

        public int getId() {
            return id;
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

        public int getState() {
            return state;
        }
    }

    /**
     * time_limit and add_time are raw text; no duration or date arithmetic happens here.
     */
    public static class QiuZuListBean {

        private int id;
        private String title;
        private double price;
        private String price_unit;
        private String pro_name;
        private String city_name;
        private String add_time;
        private String time_limit;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getTime_limit() {
            return time_limit;
        }
    }
}
