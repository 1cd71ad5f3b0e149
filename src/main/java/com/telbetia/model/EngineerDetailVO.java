/*
 * Carries detail fields for one engineer on top of BaseItem: a follow flag, names, picture, label,
 * recommendation text, three prices and a nested EvaluateBean of ratings. Every accessor passes
 * values through unchanged, so String and EvaluateBean fields read as null and numeric fields as
 * zero until set. A second nested class, QuestionListBean, holds an id, text and like count.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

/**
 * Description:工程师详细数据
 */
public class EngineerDetailVO extends BaseItem {

    /**
     * status
     */

    private int isFollow;

    /**
     * Returns the int as stored, 0 when never set; no value is given a meaning in this class.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }


    /**
     * 检测价格
     */
    private double detectionPrice;

    /**
     * Stored as a double, so amounts such as 0.1 carry binary rounding; unset reads 0.0, which
     * looks the same as a real zero price.
     */
    public double getDetectionPrice() {
        return detectionPrice;
    }

    public void setDetectionPrice(double detectionPrice) {
        this.detectionPrice = detectionPrice;
    }

    /**
     * EvaluateBean
     */

    private EvaluateBean evaluate;

    /**
     * Can return null when no evaluate object was set, so callers must check it before reading the
     * ratings.
     */
    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(EvaluateBean evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * 用户名
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 头像
     */
    private String userPic;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * 咨询价格
     */
    private double advisoryPrice;

    /**
     * Same handling as the other prices: a double with no range check, so negative values are kept
     * as given.
     */
    public double getAdvisoryPrice() {
        return advisoryPrice;
    }

    public void setAdvisoryPrice(double advisoryPrice) {
        this.advisoryPrice = advisoryPrice;
    }

    /**
     * 标签
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * recommendReason
     */
    private String recommendReason;

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    /**
     * 真名
     */
    private String realname;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * 分析价格
     */
    private double evaluationPrice;

    public double getEvaluationPrice() {
        return evaluationPrice;
    }

    public void setEvaluationPrice(double evaluationPrice) {
        this.evaluationPrice = evaluationPrice;
    }


    /**
     * Groups three double ratings; the sample in its field comment shows each at 0, which is also
     * what an unset rating reads.
     */
    public static class EvaluateBean {
        /**
         * attitude : 0
         * speed : 0
         * quality : 0
         */

        private double attitude;
        private double speed;
        private double quality;

        public double getAttitude() {
            return attitude;
        }

        public void setAttitude(double attitude) {
            this.attitude = attitude;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public double getQuality() {
            return quality;
        }

        public void setQuality(double quality) {
            this.quality = quality;
        }
    }


    /**
     * Its accessors use an upper-case Q (getQId, getQContent) while the fields start with a
     * lower-case q; field-based mapping goes by the field names.
     */
    public static class QuestionListBean {
        /**
         * qId : 461
         * qContent : 454544444
         */

        private int qId;
        private String qContent;
        private int likeNumber;

        /**
         * qId is a primitive int, so an unset id reads 0 and cannot be told apart from a real id
         * of 0.
         */
        public int getQId() {
            return qId;
        }

        public void setQId(int qId) {
            this.qId = qId;
        }

        public String getQContent() {
            return qContent;
        }

        public void setQContent(String qContent) {
            this.qContent = qContent;
        }

        /**
         * Also a primitive int, so a missing count reads 0.
         */
        public int getLikeNumber() {
            return likeNumber;
        }

        public void setLikeNumber(int likeNumber) {
            this.likeNumber = likeNumber;
        }
    }
}
