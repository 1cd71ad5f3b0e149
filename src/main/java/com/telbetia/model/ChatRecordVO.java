/*
 * Wraps the list of chat partners; each userListBean row is read-only, and all its values, ids and
 * time included, are strings.
 */
package com.telbetia.model;

import java.util.List;

/**
 * Consultation records: the people the user has chatted with.
 */
public class ChatRecordVO {

    private List<userListBean> userList;

    public List<userListBean> getUserList() {
        return userList;
    }

    /**
     * Static nested, so rows exist without a ChatRecordVO instance.
     */
    public static class userListBean {
        private String username;
        private String content;
        private String add_time;
        private String huanxin_id;
        private String user_pic;
        private String user_id;
        private String cid;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getHuanxin_id() {
            return huanxin_id;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCid() {
            return cid;
        }
    }
}
