/*
 * Holds three item lists, two single check objects and a question list; every nested bean with an
 * id maps the JSON key id onto idX via Gson's @SerializedName. No field is assigned in this class,
 * so any part absent from the payload stays null and getters hand it back as is. TwoHardCheckBean
 * and GZCheckBean declare the same five fields but stay separate types, so a change to one does
 * not reach the other.
 */
package com.telbetia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's own posts (older screen).
 */
public class MyPublishVO {

    private List<TwoHardListBean> twoHardList;
    private List<LeaseListBean> leaseList;
    private List<QiuZuListBean> qiuZuList;
    private TwoHardCheckBean twoHardCheck;
    /**
     * The field name starts with capitals and Gson's default naming uses the field name as the
     * key, so renaming it to ordinary lower camel case would stop it from being filled.
     */
    private GZCheckBean GZCheck;
    private List<ProblemListBean> problemList;

    public List<TwoHardListBean> getTwoHardList() {
        return twoHardList;
    }

    public List<LeaseListBean> getLeaseList() {
        return leaseList;
    }

    public List<QiuZuListBean> getQiuZuList() {
        return qiuZuList;
    }

    public TwoHardCheckBean getTwoHardCheck() {
        return twoHardCheck;
    }

    public GZCheckBean getGZCheck() {
        return GZCheck;
    }

    public List<ProblemListBean> getProblemList() {
        return problemList;
    }

    /**
     * TwoHardListBean and LeaseListBean declare identical fields; only their type and the list
     * they sit in tell them apart.
     */
    public static class TwoHardListBean {

        @SerializedName("id")
        private int idX;
        private String banner_pic;
        private String title;
        private int state;
        /**
         * price holds only the number and the unit text sits apart in price_unit, so display code
         * has to join the two, e.g. 200.0 with its unit string.
         */
        private double price;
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

        public int getState() {
            return state;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
        }
    }

    public static class LeaseListBean {

        @SerializedName("id")
        private int idX;
        private String banner_pic;
        private String title;
        private int state;
        private double price;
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

        public int getState() {
            return state;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
        }
    }

    /**
     * No banner_pic or state here, but a time_limit held as a String.
     */
    public static class QiuZuListBean {

        @SerializedName("id")
        private int idX;
        private String title;
        private String time_limit;
        private double price;
        private String price_unit;

        public int getIdX() {
            return idX;
        }

        public String getTitle() {
            return title;
        }

        public String getTime_limit() {
            return time_limit;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
        }
    }

    /**
     * Unlike the list beans this carries a name and production_date but no price, and it arrives
     * as a single object, not a list.
     */
    public static class TwoHardCheckBean {

        @SerializedName("id")
        private int idX;
        private String name;
        private String production_date;
        private String pro_name;
        private String city_name;

        public int getIdX() {
            return idX;
        }

        public String getName() {
            return name;
        }

        public String getProduction_date() {
            return production_date;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    /**
     * Same five fields as TwoHardCheckBean; both keep production_date as a String, so no date
     * parsing happens here.
     */
    public static class GZCheckBean {

        @SerializedName("id")
        private int idX;
        private String name;
        private String production_date;
        private String pro_name;
        private String city_name;

        public int getIdX() {
            return idX;
        }

        public String getName() {
            return name;
        }

        public String getProduction_date() {
            return production_date;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    /**
     * A question, same fields as QuestionVO.
     */
    public static class ProblemListBean extends QuestionVO {
    }
}
