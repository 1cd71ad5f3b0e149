/*
 * Holds a single is_show text value with a plain getter and setter and no default.
 */
package com.telbetia.model;

public class OpenAuthVO {

    // 设置是否显示
    private String is_show;

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
