package com.telbetia.test;

import com.telbetia.model.BrandVO;

/**
 * Row of the brand list: a brand under its group header (a letter or "热门品牌").
 */
public class BrandListVO {

    private String headChar;
    private BrandVO brand;

    public BrandListVO(String headChar, BrandVO brand) {
        this.headChar = headChar;
        this.brand = brand;
    }

    public String getHeadChar() {
        return headChar;
    }

    public BrandVO getBrand() {
        return brand;
    }
}
