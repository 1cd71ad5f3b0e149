/*
 * Holds a flat set of fields, some prefixed q and some a, as a holder extending BaseItem, with one
 * getter and setter per field. Getters return the fields unchanged, so unset Strings read as null
 * and unset ints as 0, unlike the null-to-empty getters in IndustryInfoDetailVO. No method derives
 * or checks anything.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

public class QuestionDetailVO extends BaseItem {

    private int aUserId;
    private String aRealName;

    /**
     * The accessors for aUserId and aRealName use a lower-case a after get or set, while the rest
     * use an upper-case letter, e.g. getAUserName. Under JavaBeans naming rules these map to the
     * property names aUserId and AUserName, so tools keyed on bean property names see the two
     * styles differently.
     */
    public int getaUserId() {
        return aUserId;
    }

    public void setaUserId(int aUserId) {
        this.aUserId = aUserId;
    }

    public String getaRealName() {
        return aRealName;
    }

    public void setaRealName(String aRealName) {
        this.aRealName = aRealName;
    }

    private String qUersName;
    private int qId;
    private String aUserName;
    private String aUserPic;
    private int is_like;
    private String qUserPic;
    private int likeNumber;
    private int viewNumber;
    private String aLabel;
    private int aId;
    private String aContent;
    private String qContent;
    private String addTime;

    /**
     * An int whose values are not interpreted anywhere in this class; it reads 0 until set, as
     * does is_like.
     */
    private int isAnswer;

    public String getQUersName() {
        return qUersName;
    }

    public void setQUersName(String qUersName) {
        this.qUersName = qUersName;
    }

    public int getQId() {
        return qId;
    }

    public void setQId(int qId) {
        this.qId = qId;
    }

    public String getAUserName() {
        return aUserName;
    }

    public void setAUserName(String aUserName) {
        this.aUserName = aUserName;
    }

    public String getAUserPic() {
        return aUserPic;
    }

    public void setAUserPic(String aUserPic) {
        this.aUserPic = aUserPic;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getQUserPic() {
        return qUserPic;
    }

    public void setQUserPic(String qUserPic) {
        this.qUserPic = qUserPic;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getALabel() {
        return aLabel;
    }

    public void setALabel(String aLabel) {
        this.aLabel = aLabel;
    }

    public int getAId() {
        return aId;
    }

    public void setAId(int aId) {
        this.aId = aId;
    }

    public String getAContent() {
        return aContent;
    }

    public void setAContent(String aContent) {
        this.aContent = aContent;
    }

    public String getQContent() {
        return qContent;
    }

    public void setQContent(String qContent) {
        this.qContent = qContent;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
}
