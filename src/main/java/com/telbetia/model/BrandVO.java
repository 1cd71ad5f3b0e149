/*
 * Brand record read by BrandAdapter: id, name and isHot, where isHot 1 puts the brand in the hot
 * group. typeId can be set but has no getter.
 */
package com.telbetia.model;

/**
 * Machine brand; the screens add an "all" entry built with the setters.
 */
public class BrandVO {

    private String id;
    private String name;
    private int isHot;
    private int typeId;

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

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
