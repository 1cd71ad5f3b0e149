/*
 * Holds one system message as parsed by Gson, with getters for every field. state is the only
 * field with a setter, so the client can change its local copy without touching any other field.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * System message; ref_type/ref_id point at what it is about.
 */
public class SystemMsgVO extends BaseItem {

    private String add_time;
    private String content;
    /**
     * Changing state through setState updates only this object; nothing in this class sends the
     * new value anywhere.
     */
    private int state;
    private int type;
    /**
     * ref_type is an int while ref_id is a String, so compare each with the matching operator: ==
     * for the type and equals for the id.
     */
    private int ref_type;
    private String ref_id;
    private String huanxin_id;
    private String username;
    private String user_pic;
    private String cid;

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getRef_type() {
        return ref_type;
    }

    public String getRef_id() {
        return ref_id;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getCid() {
        return cid;
    }
}
