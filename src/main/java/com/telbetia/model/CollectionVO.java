/*
 * Collected article; its id comes from BaseItem, and the comment and like counts are strings, not
 * numbers.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.List;

/**
 * A collected article.
 */
public class CollectionVO extends BaseItem {

    private List<String> bannerPic;
    private String title;
    private String addTime;
    private String commentNumber;
    private String likeNumber;

    public List<String> getBannerPic() {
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
