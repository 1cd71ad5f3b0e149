/*
 * Holds one page of rent or wanted-to-rent posts as parsed from JSON by Gson, which fills the
 * private fields by reflection. The classes offer only getters, so each row is read-only once
 * parsed. Each field name matches its JSON key, except idX.
 */
package com.telbetia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rent or wanted-to-rent post list.
 */
public class RentInfoVO {

    /**
     * Stays null when the response has no dataList key, because Gson sets only the fields whose
     * keys are present, so check for null before iterating.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        /**
         * The JSON key is "id" but the field is idX, so the value is read through getIdX; renaming
         * the field keeps working only while this annotation stays.
         */
        @SerializedName("id")
        private int idX;
        private String banner_pic;
        private String title;
        private String pro_name;
        private String city_name;
        private double price;
        private String add_time;
        private String price_unit;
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

        public int getState() {
            return state;
        }
    }
}
