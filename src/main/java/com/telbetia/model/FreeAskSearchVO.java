/*
 * Models one free-ask question with its author, timestamps, counters, flags, images and a list of
 * answers, each answer holding its own discussion replies. Almost every field is a String, counts
 * and flags included, and most getters turn null into a fallback so view code can bind text
 * directly: usually an empty string, but "0" for problemLikeNum and "无" for answerNum. List
 * getters return a new empty ArrayList on null without storing it. isHead is the one primitive
 * flag and reads false when unset.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:免费问题列表
 */
public class FreeAskSearchVO extends BaseItem {

    /**
     * userId : -1
     * problemPicOne : adf
     * content : 问题lei xing1
     * addTime : 2016-10-18 11:29:35
     * modifyTime : 2016-10-18 11:29:35
     * status : 0
     * likeId : 0
     * problemLikeNum : 0
     * isAnswer : 1
     * answerNum : 1
     * testId : 1
     * isEngineer : 1
     * imgList : ["cdf"]
     * isHead : 0
     * isHot : 1
     */

    private String userId;
    private String content;
    private String addTime;
    private String modifyTime;
    private String status;
    private String likeId;
    private String problemLikeNum;
    private String isEngineer;
    /**
     * The only boolean here; unlike the String flags it has no null state and reads false when
     * unset.
     */
    private boolean isHead;
    private String isAnswer;
    private String answerNum;
    private String testId; //通过isEngineer，来判断testId是工程师id还是普通用户id
    private String userPic;
    private String username;
    private String problemPicOne;

    /**
     * Null until set; getImgList and getAnswerList keep that null from callers by returning empty
     * lists.
     */
    private List<String> imgList;
    private List<AnswerListBean> answerList;
    private String isHot;

    /**
     * Falls back to the literal "无" rather than "0" or "", so code that parses this as a number
     * must handle that text; a missing answerNum gives "无", and Integer.parseInt on it throws
     * NumberFormatException.
     */
    public String getAnswerNum() {
        return answerNum == null ? "无" : answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    /**
     * Under Java Beans naming, isHead and setHead describe a property called head, while the field
     * itself is named isHead.
     */
    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    /**
     * The empty-string fallback lets callers call String methods without a null check, but a
     * missing value and an empty value then look the same.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Unset status reads "", which differs from any present value such as the "0" in the sample
     * above.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * A String flag, so tests must compare text, for example "1".equals(getIsAnswer()); when
     * absent it is "", which matches no flag value.
     */
    public String getIsAnswer() {
        return isAnswer == null ? "" : isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getAddTime() {
        return addTime == null ? "" : addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }


    public String getModifyTime() {
        return modifyTime == null ? "" : modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }


    public String getLikeId() {
        return likeId == null ? "" : likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }


    /**
     * Falls back to "0" rather than "", so an absent count still parses as zero, unlike
     * getAnswerNum and the counts in the nested beans.
     */
    public String getProblemLikeNum() {
        return problemLikeNum == null ? "0" : problemLikeNum;
    }

    public void setProblemLikeNum(String problemLikeNum) {
        this.problemLikeNum = problemLikeNum;
    }


    /**
     * Read together with getTestId per the field note; when unset it is "", so a check for any
     * particular value is false.
     */
    public String getIsEngineer() {
        return isEngineer == null ? "" : isEngineer;
    }

    public void setIsEngineer(String isEngineer) {
        this.isEngineer = isEngineer;
    }


    public String getUserPic() {
        return userPic == null ? "" : userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }


    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Empty when unset; the id alone does not say which kind of user it names, so pair it with
     * getIsEngineer.
     */
    public String getTestId() {
        return testId == null ? "" : testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    /**
     * Kept apart from imgList; nothing in this class keeps the single picture and the list in
     * step.
     */
    public String getProblemPicOne() {
        return problemPicOne == null ? "" : problemPicOne;
    }

    public void setProblemPicOne(String problemPicOne) {
        this.problemPicOne = problemPicOne;
    }


    /**
     * Returns a new empty list when the field is null; adding to that list does not attach it to
     * this object, so use setAnswerList to store answers.
     */
    public List<AnswerListBean> getAnswerList() {
        if (answerList == null) {
            return new ArrayList<>();
        }
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * Same null handling as getAnswerList: the empty result is not stored, so appended images are
     * lost.
     */
    public List<String> getImgList() {
        if (imgList == null) {
            return new ArrayList<>();
        }
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Another String flag; "" when unset, so compare its text rather than parsing it.
     */
    public String getIsHot() {
        return isHot == null ? "" : isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    /**
     * One answer to a question, with its discussion replies in discussList and two name and
     * picture pairs with suffixes 1 and 2. Every getter turns null into "", counts such as
     * likeNumber and viewNumber included, so numeric parsing must handle an empty string.
     */
    public static class AnswerListBean extends BaseItem {
        /**
         * problemId : 1007
         * content : asdf
         * auserId : 15
         * addTime : 2016-10-18 11:42:56
         * likeNumber : 0
         * viewNumber : 0
         * status : 0
         * anstoUserId : 0
         * username2 :
         * userPic2 :
         * likeId : 0
         */

        private String problemId;
        private String content;
        private String auserId;
        private String addTime;
        private String likeNumber;
        private String viewNumber;
        private String status;
        private String anstoUserId;
        private String likeId;
        /**
         * The sample in the comment above lists only the suffix-2 pair, while both suffixes have
         * fields and getters.
         */
        private String username1;
        private String userPic1;
        private String username2;
        private String userPic2;
        private String isProjector; //门主按钮
        private List<DiscussBean> discussList;

        public String getProblemId() {
            return problemId == null ? "" : problemId;
        }

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAuserId() {
            return auserId == null ? "" : auserId;
        }

        public void setAuserId(String auserId) {
            this.auserId = auserId;
        }

        public String getAddTime() {
            return addTime == null ? "" : addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        /**
         * Unlike the outer getProblemLikeNum, a missing count gives "" rather than "0", so
         * Integer.parseInt on it throws NumberFormatException.
         */
        public String getLikeNumber() {
            return likeNumber == null ? "" : likeNumber;
        }

        public void setLikeNumber(String likeNumber) {
            this.likeNumber = likeNumber;
        }

        public String getViewNumber() {
            return viewNumber == null ? "" : viewNumber;
        }

        public void setViewNumber(String viewNumber) {
            this.viewNumber = viewNumber;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Empty when absent; the sample shows "0" as a present value, so "" and "0" are different
         * cases.
         */
        public String getAnstoUserId() {
            return anstoUserId == null ? "" : anstoUserId;
        }

        public void setAnstoUserId(String anstoUserId) {
            this.anstoUserId = anstoUserId;
        }

        public String getLikeId() {
            return likeId == null ? "" : likeId;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }

        public String getUsername1() {
            return username1 == null ? "" : username1;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public String getUserPic1() {
            return userPic1 == null ? "" : userPic1;
        }

        public void setUserPic1(String userPic1) {
            this.userPic1 = userPic1;
        }

        public String getUsername2() {
            return username2 == null ? "" : username2;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public String getUserPic2() {
            return userPic2 == null ? "" : userPic2;
        }

        public void setUserPic2(String userPic2) {
            this.userPic2 = userPic2;
        }

        /**
         * Returns "" when unset, so any comparison against a set flag value is false then.
         */
        public String getIsProjector() {
            return isProjector == null ? "" : isProjector;
        }

        public void setIsProjector(String isProjector) {
            this.isProjector = isProjector;
        }

        /**
         * A null field yields a new empty list each call; replies added to it are not kept unless
         * passed to setDiscussList.
         */
        public List<DiscussBean> getDiscussList() {
            if (discussList == null) {
                return new ArrayList<>();
            }
            return discussList;
        }

        public void setDiscussList(List<DiscussBean> discussList) {
            this.discussList = discussList;
        }


    }


    /**
     * A single discussion reply, reached through AnswerListBean.discussList or FreeAskDetailVO's
     * discussList. Every field is a String and every getter maps null to "", so an absent count
     * reads as "" rather than "0".
     */
    public static class DiscussBean extends BaseItem {
        /**
         * discussId : 23
         * discussContent : ad
         * discussUserId : 13
         * discussToUserId : -1
         * discussLikeNum : 0
         * discussAddTime : 2016-10-18 12:07:27
         * discussUpdateTime : 2016-10-18 12:07:27
         * discussStatus : 0
         * discussTargetId : 242
         * username2 :
         * userPic2 :
         * likeId : 0
         */

        private String discussId;
        private String discussContent;
        private String discussUserId;
        private String discussToUserId;
        private String discussLikeNum;
        private String discussAddTime;
        private String discussUpdateTime;
        private String discussStatus;
        private String discussTargetId;
        private String username1;
        private String userPic1;
        private String username2;
        private String userPic2;
        private String likeId;

        /**
         * Empty when absent, so an id check must treat "" as no id rather than a valid key.
         */
        public String getDiscussId() {
            return discussId == null ? "" : discussId;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public String getDiscussContent() {
            return discussContent == null ? "" : discussContent;
        }

        public void setDiscussContent(String discussContent) {
            this.discussContent = discussContent;
        }

        public String getDiscussUserId() {
            return discussUserId == null ? "" : discussUserId;
        }

        public void setDiscussUserId(String discussUserId) {
            this.discussUserId = discussUserId;
        }

        public String getDiscussToUserId() {
            return discussToUserId == null ? "" : discussToUserId;
        }

        public void setDiscussToUserId(String discussToUserId) {
            this.discussToUserId = discussToUserId;
        }

        /**
         * A missing count gives "", so parse it with that case in mind, as with
         * AnswerListBean.getLikeNumber.
         */
        public String getDiscussLikeNum() {
            return discussLikeNum == null ? "" : discussLikeNum;
        }

        public void setDiscussLikeNum(String discussLikeNum) {
            this.discussLikeNum = discussLikeNum;
        }

        /**
         * Timestamps are kept as unparsed strings; no date parsing or ordering happens in this
         * class.
         */
        public String getDiscussAddTime() {
            return discussAddTime == null ? "" : discussAddTime;
        }

        public void setDiscussAddTime(String discussAddTime) {
            this.discussAddTime = discussAddTime;
        }

        public String getDiscussUpdateTime() {
            return discussUpdateTime == null ? "" : discussUpdateTime;
        }

        public void setDiscussUpdateTime(String discussUpdateTime) {
            this.discussUpdateTime = discussUpdateTime;
        }

        public String getDiscussStatus() {
            return discussStatus == null ? "" : discussStatus;
        }

        public void setDiscussStatus(String discussStatus) {
            this.discussStatus = discussStatus;
        }

        /**
         * Empty when absent; the sample shows it as a separate id from discussId, so do not use
         * one in place of the other.
         */
        public String getDiscussTargetId() {
            return discussTargetId == null ? "" : discussTargetId;
        }

        public void setDiscussTargetId(String discussTargetId) {
            this.discussTargetId = discussTargetId;
        }

        public String getUsername1() {
            return username1 == null ? "" : username1;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public String getUserPic1() {
            return userPic1 == null ? "" : userPic1;
        }

        public void setUserPic1(String userPic1) {
            this.userPic1 = userPic1;
        }

        public String getUsername2() {
            return username2 == null ? "" : username2;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public String getUserPic2() {
            return userPic2 == null ? "" : userPic2;
        }

        public void setUserPic2(String userPic2) {
            this.userPic2 = userPic2;
        }

        public String getLikeId() {
            return likeId == null ? "" : likeId;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }
    }


}
