/*
 * Holds a flat set of q- and a-prefixed fields as a holder extending BaseItem, with getters that
 * return each field unchanged, so unset Strings read as null and unset ints as 0. It repeats most
 * of QuestionDetailVO's fields but not is_like or viewNumber. The two classes share no code, so a
 * field added to one does not appear in the other.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

public class QuestionVO extends BaseItem {

    private int aUserId;
    private String aRealName;

    /**
     * Uses the same mixed accessor casing as QuestionDetailVO: getaUserId and getaRealName have a
     * lower-case a, while the remaining accessors have an upper-case letter after get or set.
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
    private String aLabel;
    private int qId;
    private String aUserName;
    private int aId;
    private String aUserPic;
    private String aContent;
    private String qContent;
    private String qUserPic;
    private int likeNumber;
    /**
     * An int that reads 0 when never set; this class gives its values no meaning.
     */
    private int isAnswer;
    private String addTime;

    public String getQUersName() {
        return qUersName;
    }

    public void setQUersName(String qUersName) {
        this.qUersName = qUersName;
    }

    public String getALabel() {
        return aLabel;
    }

    public void setALabel(String aLabel) {
        this.aLabel = aLabel;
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

    public int getAId() {
        return aId;
    }

    public void setAId(int aId) {
        this.aId = aId;
    }

    public String getAUserPic() {
        return aUserPic;
    }

    public void setAUserPic(String aUserPic) {
        this.aUserPic = aUserPic;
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

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
