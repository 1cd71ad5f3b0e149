/*
 * Mutable province and city holders: setters let instances be filled field by field, and both
 * levels share the areaid and areaname shape. Lists are stored and returned as given, not copied,
 * so citys stays null until setCitys is called.
 */
package com.telbetia.model;

import java.util.List;

/**
 * Province with its cities, read from the City.plist asset.
 */
public class ProvinceVO {

    private int areaid;
    private String areaname;
    private List<City> citys;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    /**
     * Repeats the province's two fields but has no list, so nesting stops at two levels.
     */
    public static class City {

        private int areaid;
        private String areaname;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
