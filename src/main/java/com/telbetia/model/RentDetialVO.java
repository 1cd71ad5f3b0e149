/*
 * Wraps one dataInfo bean in the same shape as QiuZuDetailVO; getDataInfo returns null when it was
 * not set, so callers check it before reading any field. The bean differs from QiuZuDetailVO's by
 * having production_date, view_number, state and banner_pic and lacking price_unit, number,
 * time_limit, end_time and pay_type.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Rent post detail.
 */
public class RentDetialVO {

    private DataInfoBean dataInfo;

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public static class DataInfoBean extends BaseItem {

        private String title;
        /**
         * A double with no unit field in this bean, so only the number is available; 0.0 when
         * absent.
         */
        private double price;
        private String add_time;
        private String model;
        private String pro_name;
        private String city_name;
        private String production_date;
        private double tonnage;
        private String link_name;
        private String link_phone;
        private String info;
        private String brand;
        /**
         * A String, so incrementing or summing it needs parsing first.
         */
        private String view_number;
        private String typeName;
        /**
         * state and is_follow are ints reading 0 when absent; no named values for them are
         * declared here.
         */
        private int state;
        /**
         * A single String, not a list of pictures.
         */
        private String banner_pic;
        private int is_follow;
        private String type_id;
        private String brand_id;
        private String area_id;
        private String city_id;

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getModel() {
            return model;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getProduction_date() {
            return production_date;
        }

        public double getTonnage() {
            return tonnage;
        }

        public String getLink_name() {
            return link_name;
        }

        public String getLink_phone() {
            return link_phone;
        }

        public String getInfo() {
            return info;
        }

        public String getBrand() {
            return brand;
        }

        public String getView_number() {
            return view_number;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getState() {
            return state;
        }

        public String getBanner_pic() {
            return banner_pic;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getType_id() {
            return type_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getCity_id() {
            return city_id;
        }
    }
}
