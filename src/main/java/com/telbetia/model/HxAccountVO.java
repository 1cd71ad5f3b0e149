/*
 * Carries an int cid and two String names, hxName and projector_hx, through plain accessors;
 * strings stay null and cid stays 0 until set.
 */
package com.telbetia.model;

/**
 * Description:环信账号请求返回vo
 */
public class HxAccountVO {

    private int cid;
    private String hxName;
    private String projector_hx;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getProjector_hx() {
        return projector_hx;
    }

    public void setProjector_hx(String projector_hx) {
        this.projector_hx = projector_hx;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }
}
