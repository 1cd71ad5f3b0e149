/*
 * Groups one request's details with a list of per-engineer entries, each carrying price, time,
 * range and pay state. Both parts are reached only through getters and no field is assigned in
 * this class, so a part absent from the data stays null: getServiceDetail and getServerProject can
 * return null, and callers must check before reading nested values or iterating.
 */
package com.telbetia.model;

import java.util.List;

/**
 * A home-service request with the engineers' claims on it.
 */
public class HomeServiceDetailVO {

    private ServiceDetailBean serviceDetail;
    private List<ServerProjectBean> serverProject;

    public ServiceDetailBean getServiceDetail() {
        return serviceDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen by every
     * later reader; null if the list was never set.
     */
    public List<ServerProjectBean> getServerProject() {
        return serverProject;
    }

    /**
     * Every value here is a String, including ids, time and phone, so sorting or comparing them as
     * numbers or dates needs explicit parsing.
     */
    public static class ServiceDetailBean {

        private String userPic;
        private String userName;
        /**
         * Held apart from userName: the bean keeps both, and nothing here links or copies one to
         * the other.
         */
        private String service_user_name;
        private String proviceName;
        private String cityName;
        private String service_address;
        private String service_type;
        private String service_info;
        private String typeName;
        private String brandName;
        private String service_model;
        private String service_other_infor;
        private String service_time;
        private String service_user_id;
        private String service_user_tel;

        public String getUserPic() {
            return userPic;
        }

        public String getUserName() {
            return userName;
        }

        public String getService_user_name() {
            return service_user_name;
        }

        public String getProviceName() {
            return proviceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getService_address() {
            return service_address;
        }

        public String getService_type() {
            return service_type;
        }

        public String getService_info() {
            return service_info;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getService_model() {
            return service_model;
        }

        public String getService_other_infor() {
            return service_other_infor;
        }

        public String getService_time() {
            return service_time;
        }

        public String getService_user_id() {
            return service_user_id;
        }

        public String getService_user_tel() {
            return service_user_tel;
        }
    }

    /**
     * One entry per engineer; price and payState are Strings, so a caller must parse them before
     * computing or comparing, and a null from an absent value has to be handled first.
     */
    public static class ServerProjectBean {

        private String serverId;
        private String userName;
        private String serverRange;
        private String time;
        private String price;
        private String userPic;
        private String projectorId;
        private String payState;

        public String getServerId() {
            return serverId;
        }

        public String getUserName() {
            return userName;
        }

        public String getServerRange() {
            return serverRange;
        }

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getProjectorId() {
            return projectorId;
        }

        public String getPayState() {
            return payState;
        }
    }
}
