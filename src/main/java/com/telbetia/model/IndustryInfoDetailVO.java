/*
 * Holds one information item's detail together with its comment thread as three nested holders.
 * The outer object carries an InformationDetailBean and a list of InformationCommentListBean, and
 * each comment carries its own list of CommentDiscussListBean. All four classes extend BaseItem
 * and keep their state only in private fields filled through setters. Most String getters turn
 * null into a fallback so readers need not null-check, and the two list getters hand back a fresh
 * empty list when nothing was set. Fields typed int read as 0 until set.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class IndustryInfoDetailVO extends BaseItem {

    /**
     * Null until setInformationDetail is called; unlike the list and String getters,
     * getInformationDetail puts no default in its place, so callers must check for null.
     */
    private InformationDetailBean informationDetail;
    /**
     * May stay null; getInformationCommentList hides that from readers, but the field itself is
     * never filled in by this class.
     */
    private List<InformationCommentListBean> informationCommentList;

    public InformationDetailBean getInformationDetail() {
        return informationDetail;
    }

    public void setInformationDetail(InformationDetailBean informationDetail) {
        this.informationDetail = informationDetail;
    }

    /**
     * When a list was set, the stored list itself is returned, so changes to it show up on this
     * object. When the field is null, each call returns a new empty ArrayList without storing it,
     * so items added to that list are lost and the next call again returns an empty list. To
     * attach comments, build a list and pass it to setInformationCommentList.
     */
    public List<InformationCommentListBean> getInformationCommentList() {
        if(informationCommentList == null){
            return new ArrayList<>();
        }
        return informationCommentList;
    }

    /**
     * Stores the given reference as is; passing null puts the getter back on its empty-list path.
     */
    public void setInformationCommentList(List<InformationCommentListBean> informationCommentList) {
        this.informationCommentList = informationCommentList;
    }

    /**
     * Detail of one item: Strings read through their getters are never null, though the fallback
     * differs by field, and the int counters read 0 when never set.
     */
    public static class InformationDetailBean extends BaseItem{
        private String likeId;
        private String collectId;
        private String followId;
        private String userName;
        private String userPic;
        private String userId;
        /**
         * Held as an int while talkNum below is held as text, so the two counters are read and set
         * through different types.
         */
        private int viewNum;
        private String addTime;
        private String bannerPic;
        private String talkNum;
        private int informationId;
        private String title;
        private String content;
        private int likeNum;

        /**
         * Returns "" for null, the same fallback used by collectId, followId, userPic, userId,
         * addTime, bannerPic, title and content. A caller therefore cannot tell a missing value
         * from an empty one and should test isEmpty rather than null.
         */
        public String getLikeId() {
            return likeId == null ?"" : likeId;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }

        public String getCollectId() {
            return collectId == null ?"" : collectId;
        }

        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }

        public String getFollowId() {
            return followId == null ?"" : followId;
        }

        public void setFollowId(String followId) {
            this.followId = followId;
        }

        /**
         * Unlike the other String getters, a null userName reads as a fixed non-empty literal
         * rather than "", so a check for an empty name will not catch the unset case.
         */
        public String getUserName() {
            return userName == null ?"示例平台" : userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPic() {
            return userPic == null ? "" : userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getUserId() {
            return userId == null ?"" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public String getAddTime() {
            return addTime == null ?"" : addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getBannerPic() {
            return bannerPic == null ? "" : bannerPic;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        /**
         * Null reads as the text "0" rather than "". Code that parses it, e.g.
         * Integer.parseInt(getTalkNum()), therefore gets 0 instead of a NumberFormatException when
         * the field was never set. A stored non-numeric value is still returned unchanged.
         */
        public String getTalkNum() {
            return talkNum == null ? "0" : talkNum;
        }

        public void setTalkNum(String talkNum) {
            this.talkNum = talkNum;
        }

        /**
         * An int here, while InformationCommentListBean keeps informationId as a String, so
         * matching a comment to its item needs a conversion such as
         * String.valueOf(getInformationId()).
         */
        public int getInformationId() {
            return informationId;
        }

        public void setInformationId(int informationId) {
            this.informationId = informationId;
        }

        public String getTitle() {
            return title == null? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content == null? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }

    /**
     * One top-level comment: its String getters never return null and fall back to "", and its
     * replies sit in a nested list of CommentDiscussListBean.
     */
    public static class InformationCommentListBean extends BaseItem{
        /**
         * Plain flags with no getter fallback; both read false until set, and nothing in this
         * class sets them.
         */
        private boolean foot;
        private boolean header;
        private String informationId;
        private String content;
        private String backInfo;
        private String addTime;
        /**
         * An int here, so an unset user reads as 0. By contrast, paramUserId and the reply bean's
         * user ids are Strings that read as "" when unset.
         */
        private int userId;
        private int likeNum;
        private String likeId;
        /**
         * The numbered name and picture fields are four independent values; this class does not
         * keep username1 tied to userPic1 or username2 to userPic2.
         */
        private String username1;
        private String username2;
        private String userPic1;
        private String userPic2;
        private String paramUserId;
        private List<CommentDiscussListBean> commentDiscussList;

        public boolean isFoot() {
            return foot;
        }

        public void setFoot(boolean foot) {
            this.foot = foot;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public String getInformationId() {
            return informationId == null ?"" :informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBackInfo() {
            return backInfo == null ?"" : backInfo;
        }

        public void setBackInfo(String backInfo) {
            this.backInfo = backInfo;
        }

        public String getAddTime() {
            return addTime == null ?"" : addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getUsername1() {
            return username1 == null ?"" : username1;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public String getUsername2() {
            return username2 == null ? "" :username2;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public String getUserPic1() {
            return userPic1 == null ? "" :userPic1;
        }

        public void setUserPic1(String userPic1) {
            this.userPic1 = userPic1;
        }

        public String getUserPic2() {
            return userPic2 == null ? "":userPic2;
        }

        public void setUserPic2(String userPic2) {
            this.userPic2 = userPic2;
        }

        public String getLikeId() {
            return likeId == null ?"" : likeId;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }

        public String getParamUserId() {
            return paramUserId == null ?"" : paramUserId;
        }

        public void setParamUserId(String paramUserId) {
            this.paramUserId = paramUserId;
        }

        /**
         * Follows the same rule as getInformationCommentList: a null field yields a new empty
         * ArrayList that is not kept, so replies must be attached through setCommentDiscussList.
         */
        public List<CommentDiscussListBean> getCommentDiscussList() {
            if(commentDiscussList == null){
                return new ArrayList<>();
            }
            return commentDiscussList;
        }

        public void setCommentDiscussList(List<CommentDiscussListBean> commentDiscussList) {
            this.commentDiscussList = commentDiscussList;
        }
    }

    /**
     * One reply inside a comment; every field is a String and every getter maps null to "", so
     * none of these getters returns null.
     */
    public static class CommentDiscussListBean extends BaseItem{
        private String discussId;
        private String discussContent;
        private String discussUserId;
        private String discussToUserId;
        /**
         * A count kept as text. When unset it reads as "", not "0" as getTalkNum does, so
         * Integer.parseInt(getDiscussLikeNum()) on an unset reply throws NumberFormatException.
         */
        private String discussLikeNum;
        private String discussAddTime;
        private String discussUpdateTime;
        private String discussStatus;
        private String discussTargetId;
        private String discussIsRead;
        private String username1;
        private String username2;
        private String userPic1;
        private String userPic2;
        private String likeId;

        public String getDiscussId() {
            return discussId == null ?"" : discussId;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public String getDiscussContent() {
            return discussContent == null ?"":discussContent;
        }

        public void setDiscussContent(String discussContent) {
            this.discussContent = discussContent;
        }

        public String getDiscussUserId() {
            return discussUserId == null ? "" :discussUserId;
        }

        public void setDiscussUserId(String discussUserId) {
            this.discussUserId = discussUserId;
        }

        public String getDiscussToUserId() {
            return discussToUserId == null ?"":discussToUserId;
        }

        public void setDiscussToUserId(String discussToUserId) {
            this.discussToUserId = discussToUserId;
        }

        public String getDiscussLikeNum() {
            return discussLikeNum == null ?"":discussLikeNum;
        }

        public void setDiscussLikeNum(String discussLikeNum) {
            this.discussLikeNum = discussLikeNum;
        }

        public String getDiscussAddTime() {
            return discussAddTime == null ?"":discussAddTime;
        }

        public void setDiscussAddTime(String discussAddTime) {
            this.discussAddTime = discussAddTime;
        }

        public String getDiscussUpdateTime() {
            return discussUpdateTime == null ?"":discussUpdateTime;
        }

        public void setDiscussUpdateTime(String discussUpdateTime) {
            this.discussUpdateTime = discussUpdateTime;
        }

        public String getDiscussStatus() {
            return discussStatus == null ?"":discussStatus;
        }

        public void setDiscussStatus(String discussStatus) {
            this.discussStatus = discussStatus;
        }

        public String getDiscussTargetId() {
            return discussTargetId == null ?"":discussTargetId;
        }

        public void setDiscussTargetId(String discussTargetId) {
            this.discussTargetId = discussTargetId;
        }

        public String getDiscussIsRead() {
            return discussIsRead == null ?"":discussIsRead;
        }

        public void setDiscussIsRead(String discussIsRead) {
            this.discussIsRead = discussIsRead;
        }

        public String getUsername1() {
            return username1 == null ?"":username1;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public String getUsername2() {
            return username2 == null ?"":username2;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public String getUserPic1() {
            return userPic1 == null ?"":userPic1;
        }

        public void setUserPic1(String userPic1) {
            this.userPic1 = userPic1;
        }

        public String getUserPic2() {
            return userPic2 == null ?"":userPic2;
        }

        public void setUserPic2(String userPic2) {
            this.userPic2 = userPic2;
        }

        public String getLikeId() {
            return likeId == null ?"":likeId;
        }

        public void setLikeId(String likeId) {
            this.likeId = likeId;
        }
    }
}
