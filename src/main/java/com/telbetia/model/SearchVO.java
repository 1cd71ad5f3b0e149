/*
 * Holds one search response split into seven categories, each a list of its own row type plus an
 * int flag telling whether more of that category exist. Gson fills the lists and flags from the
 * JSON. On every row type, only the first field has a setter; it marks the opening row of its
 * section and starts false after parsing unless the JSON carries a "first" key. A list whose key
 * is absent stays null.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.List;

/**
 * Search result: one list per category, *_more is 1 when there are more.
 */
public class SearchVO {

    /**
     * Each of the seven lists is null, not empty, when its key is missing, so guard every getter's
     * result before reading its size.
     */
    private List<ProjecterListBean> projecterList;
    private List<ProblemListBean> problemList;
    private List<TwoHardListBean> twoHardList;
    private List<LeaseListBean> leaseList;
    private List<QiuZuListBean> qiuZuList;
    private List<InfoListBean> infoList;
    private List<ServiceListBean> serviceList;
    /**
     * An absent key leaves the int at its 0 default, which reads the same as "no more", so only an
     * explicit 1 from the server turns a flag on.
     */
    private int projecter_more;
    private int problem_more;
    private int twoHard_more;
    private int lease_more;
    private int info_more;
    private int qiuZu_more;
    private int service_more;

    public List<ProjecterListBean> getProjecterList() {
        return projecterList;
    }

    public List<ProblemListBean> getProblemList() {
        return problemList;
    }

    public List<TwoHardListBean> getTwoHardList() {
        return twoHardList;
    }

    public List<LeaseListBean> getLeaseList() {
        return leaseList;
    }

    public List<QiuZuListBean> getQiuZuList() {
        return qiuZuList;
    }

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public int getProjecter_more() {
        return projecter_more;
    }

    public int getProblem_more() {
        return problem_more;
    }

    public int getTwoHard_more() {
        return twoHard_more;
    }

    public int getLease_more() {
        return lease_more;
    }

    public int getInfo_more() {
        return info_more;
    }

    public int getQiuZu_more() {
        return qiuZu_more;
    }

    public int getService_more() {
        return service_more;
    }

    /**
     * Projecter rows inherit their common fields from BaseItem and add these five strings. Because
     * first is only set on the client, code that rebuilds the sections must reset it when the list
     * changes.
     */
    public static class ProjecterListBean extends BaseItem {

        private String userPic;
        private String recommendReason;
        /**
         * advisoryPrice arrives as text, so it is shown as given and must be parsed before any
         * comparison.
         */
        private String advisoryPrice;
        private String realname;
        private String label;

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public String getAdvisoryPrice() {
            return advisoryPrice;
        }

        public String getRealname() {
            return realname;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Problem rows keep every field and getter of QuestionVO and add only the section flag.
     */
    public static class ProblemListBean extends QuestionVO {

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    /**
     * Used-machine rows inherit all UsedMachineVO fields, including price_unit and time, and add
     * only the section flag, so any change to UsedMachineVO also changes the shape of these rows.
     */
    public static class TwoHardListBean extends UsedMachineVO {

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    /**
     * Lease rows carry the same keys as RentInfoVO.DataListBean except id, which is not declared
     * here. Field names must match the snake_case JSON keys, because Gson maps each field by its
     * name.
     */
    public static class LeaseListBean extends BaseItem {

        private String title;
        /**
         * price is numeric and its unit arrives separately in price_unit. A missing price parses
         * as 0.0, not null, so an absent price can't be told apart from a real zero.
         */
        private double price;
        private String price_unit;
        private String pro_name;
        private String city_name;
        private String banner_pic;
        private String add_time;
        private int state;

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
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
     * Wanted-to-rent rows are like lease rows but have no banner_pic and no state, and they add
     * time_limit.
     */
    public static class QiuZuListBean extends BaseItem {

        private String title;
        private double price;
        private String price_unit;
        private String pro_name;
        private String city_name;
        private String add_time;
        private String time_limit;

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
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

    /**
     * Info rows use camelCase keys such as bannerPic and addTime, while lease rows use snake_case,
     * so each field name has to follow the key that this category's JSON sends.
     */
    public static class InfoListBean extends BaseItem {

        private String bannerPic;
        private String title;
        private String addTime;
        /**
         * Both counts are strings, so parse them before any arithmetic. For example, adding one
         * like to "12" needs Integer.parseInt first, or concatenation would give "121".
         */
        private String commentNumber;
        private String likeNumber;

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public String getBannerPic() {
            return bannerPic;
        }

        public String getTitle() {
            return title;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getCommentNumber() {
            return commentNumber;
        }

        public String getLikeNumber() {
            return likeNumber;
        }
    }

    /**
     * Field names such as proviceName must stay exactly as written, because Gson maps each one to
     * the JSON key of the same name.
     */
    public static class ServiceListBean extends BaseItem {

        private String userName;
        private String info;
        private String addTime;
        private String proviceName;
        private String cityName;
        private String userPic;
        private String type;

        private boolean first;  // client flag: first row of its section

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public String getUserName() {
            return userName;
        }

        public String getInfo() {
            return info;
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
