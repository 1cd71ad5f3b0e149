/*
 * Keeps both naming variants of the same article counters side by side, so the set not used by the
 * request that produced an item stays null; readers must pick the getters that match that request.
 * Every counter is a String, so totals or sorting need parsing.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.List;

/**
 * Article list item. findInfoList uses the snake_case names, selInformationList the camelCase ones.
 */
public class IndustryInfoVO extends BaseItem {

    /**
     * Returned as stored, not copied; null when no banners were supplied, so check before taking
     * an index.
     */
    private List<String> bannerList;
    private String title;
    private String addTime;
    private String talkNumber;
    private String likeNumber;
    private String viewNumber;
    private String add_time;
    private String comment_number;
    private String like_number;
    private String viewNum;

    public List<String> getBannerList() {
        return bannerList;
    }

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTalkNumber() {
        return talkNumber;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public String getViewNumber() {
        return viewNumber;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_number() {
        return comment_number;
    }

    public String getLike_number() {
        return like_number;
    }

    public String getViewNum() {
        return viewNum;
    }
}
