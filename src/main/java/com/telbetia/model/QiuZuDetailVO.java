/*
 * Wraps the detail in a single dataInfo object whose bean extends BaseItem; the outer getter
 * returns null when dataInfo was not set, so callers must check it before reaching any detail
 * field. The bean keeps both display names and ids, numbers as primitives and contact data as
 * Strings, and exposes getters only.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Wanted-to-rent post detail.
 */
public class QiuZuDetailVO {

    private DataInfoBean dataInfo;

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public static class DataInfoBean extends BaseItem {

        private String title;
        /**
         * price and tonnage are doubles defaulting to 0.0, so an absent value shows as 0.0 rather
         * than blank.
         */
        private double price;
        private String price_unit;
        private String add_time;
        private String model;
        private String pro_name;
        private String city_name;
        private String number;
        private String time_limit;
        private double tonnage;
        private String link_name;
        private String link_phone;
        private String info;
        private String brand;
        /**
         * end_time and time_limit are plain text; nothing here parses or compares them as dates or
         * durations.
         */
        private String end_time;
        /**
         * pay_type and is_follow are ints that read 0 when absent; no constants are declared here
         * for their values.
         */
        private int pay_type;
        private int is_follow;
        private String typeName;
        /**
         * Ids such as type_id, brand_id, city_id and area_id are Strings next to typeName, brand
         * and city_name, so text and id are read separately.
         */
        private String type_id;
        private String brand_id;
        private String city_id;
        private String area_id;

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getPrice_unit() {
            return price_unit;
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

        public String getNumber() {
            return number;
        }

        public String getTime_limit() {
            return time_limit;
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

        public String getEnd_time() {
            return end_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getType_id() {
            return type_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
