/*
 * Machine type: id and name can be set as well as read, img is read-only, and status can be set
 * but not read. choose marks the selected entry.
 */
package com.telbetia.model;

/**
 * Machine type; choose and status are set by the screens.
 */
public class DeviceTypeVO {

    private String id;
    private String name;
    private String img;
    private int status;
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
