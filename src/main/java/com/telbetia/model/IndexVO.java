/*
 * Holds home-page content: two text blurbs, a banner list and a question list, with a nested class
 * for each banner and question. The text getters put in built-in Chinese default strings when
 * their field is null, and getBannerList puts in a new empty list, but getQuestionList returns the
 * raw field, which can be null. The nested beans use primitive ints, so absent numbers read 0. The
 * banner id comes from the JSON key "id" into the field idX through Gson's SerializedName
 * annotation.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:主页面中的问题轮播列表
 */
public class IndexVO extends BaseItem {


    /**
     * Null until set; only then does getQuestionInfo use its fixed default.
     */
    private String questionInfo;

    /**
     * Only null triggers the default text; an empty string from the data passes through and shows
     * as empty.
     */
    public String getQuestionInfo() {
        return questionInfo==null?"每天100000个挖掘机故障":questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    private String projectInfo;

    /**
     * Same rule as getQuestionInfo: null gives the built-in sentence, while "" is returned as is.
     */
    public String getProjectInfo() {
        return projectInfo==null?"及时连线，专业解答，一对一精准服务":projectInfo;
    }

    public void setProjectInfo(String projectInfo) {
        this.projectInfo = projectInfo;
    }

    private List<BannerListBean> bannerList;

    /**
     * A null field gives a new empty list that is not stored, so banners appended to it are lost.
     */
    public List<BannerListBean> getBannerList() {
        if (bannerList == null)
            return new ArrayList<>();

        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    private List<QuestionListBean> questionList;

    /**
     * Unlike getBannerList there is no null guard: if the list was never set this returns null,
     * and looping over it throws NullPointerException.
     */
    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }


    /**
     * One banner entry; its int fields read 0 when absent, so a real code of 0 and a missing value
     * look the same.
     */
    public static class BannerListBean {
        /**
         * id : 1
         * title : a01
         * type : 1
         * pic : aaa
         * isHomepage : 1
         * status : 1
         * skipType : 1
         * path : ddd
         */

        @SerializedName("id")
        private int idX;
        private String title;
        private int type;
        private String pic;
        private int isHomepage;
        private int status;
        private int skipType;
        private String path;

        /**
         * Gson fills idX from the "id" key because of the SerializedName annotation, so a key
         * named idX would not map to this field.
         */
        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getIsHomepage() {
            return isHomepage;
        }

        public void setIsHomepage(int isHomepage) {
            this.isHomepage = isHomepage;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * An int code with no meaning assigned in this class; 0 when absent.
         */
        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * One question with its answer, in flat q-prefixed and a-prefixed fields. Getter case varies
     * (getaUserId beside getAUserName), which affects bean-property lookup but not Gson, which
     * maps by field name.
     */
    public static class QuestionListBean {
        /**
         * qId : 1001
         * qContent : 工程机械：刨花板机故障，请给个方案
         * qUserPic : adfs
         * qUersName : ising
         * isAnswer : 1
         * aId : 1001
         * aContent : dial
         * aUserPic : You
         * aUserId : 175
         * aUserName : k
         * aRealName : 真名
         * aLabel : 分析
         * likeNumber : 200
         * addTime : 22222
         */

        private int qId;
        private String qContent;
        private String qUserPic;
        /**
         * The field is spelled qUersName and has no SerializedName, so with Gson the JSON key must
         * match that spelling exactly.
         */
        private String qUersName;
        /**
         * A primitive int, so a missing flag reads 0 and cannot be told from an explicit 0.
         */
        private int isAnswer;
        private int aId;
        private String aContent;
        private String aUserPic;
        private int aUserId;
        private String aUserName;
        private String aRealName;
        private String aLabel;
        /**
         * Int count, 0 when absent.
         */
        private int likeNumber;
        /**
         * Kept as a raw string; this class applies no format or parsing to it.
         */
        private String addTime;

        /**
         * Lower-case a after get, unlike getAId and getAUserName; a bean introspector sees aUserId
         * here but AUserName there.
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
}
