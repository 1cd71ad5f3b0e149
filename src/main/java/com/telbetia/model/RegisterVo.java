/*
 * Holds a flat user record as a holder extending BaseItem, with one getter and setter per field
 * and no logic beyond storing and returning values. The fields come in three kinds: String,
 * primitive int or double, and many declared as Object, which accept any value and must be checked
 * or cast by the reader. Nothing here validates, defaults or converts, so unset references read as
 * null and unset numbers as 0.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

public class RegisterVo extends BaseItem {

    /**
     * String fields are returned as stored, so a never-set phone, password, userPic, username or
     * huanxinId reads as null rather than "".
     */
    private String phone;
    private String password;
    private String userPic;
    private String username;
    /**
     * The primitive ints isShow, gender, isEngineer, status and isBusiness read 0 when never set,
     * so a stored 0 cannot be told apart from an unset value.
     */
    private int isShow;
    /**
     * Declared Object, so the getter returns whatever was set, of any runtime type. Callers
     * comparing or displaying it need an instanceof check or a cast; e.g. (String) getRealname()
     * throws ClassCastException if a number was stored.
     */
    private Object realname;
    private int gender;
    private Object cardNo;
    private Object company;
    private Object goodFeild;
    private Object description;
    private Object cardPic1;
    private Object cardPic2;
    private Object qualificationPic;
    private Object authStatus;
    private Object reason;
    private int isEngineer;
    /**
     * weixinId, qqId and ymToken are Object as well, so the same instanceof-or-cast rule applies
     * before using them as text.
     */
    private Object weixinId;
    private Object qqId;
    private int status;
    private Object ymToken;
    private String huanxinId;
    private int isBusiness;
    private Object label;
    /**
     * The three price fields are Object too, so no numeric type is enforced; arithmetic on them
     * requires checking the runtime type first, unlike money, which is a double.
     */
    private Object advisoryPrice;
    private Object detectionPrice;
    private Object evaluationPrice;
    /**
     * A primitive double that reads 0.0 when never set.
     */
    private double money;
    private Object txPassword;
    private Object recommendReason;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public Object getRealname() {
        return realname;
    }

    public void setRealname(Object realname) {
        this.realname = realname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public Object getCompany() {
        return company;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public Object getGoodFeild() {
        return goodFeild;
    }

    public void setGoodFeild(Object goodFeild) {
        this.goodFeild = goodFeild;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getCardPic1() {
        return cardPic1;
    }

    public void setCardPic1(Object cardPic1) {
        this.cardPic1 = cardPic1;
    }

    public Object getCardPic2() {
        return cardPic2;
    }

    public void setCardPic2(Object cardPic2) {
        this.cardPic2 = cardPic2;
    }

    public Object getQualificationPic() {
        return qualificationPic;
    }

    public void setQualificationPic(Object qualificationPic) {
        this.qualificationPic = qualificationPic;
    }

    public Object getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Object authStatus) {
        this.authStatus = authStatus;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public void setIsEngineer(int isEngineer) {
        this.isEngineer = isEngineer;
    }

    public Object getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(Object weixinId) {
        this.weixinId = weixinId;
    }

    public Object getQqId() {
        return qqId;
    }

    public void setQqId(Object qqId) {
        this.qqId = qqId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getYmToken() {
        return ymToken;
    }

    public void setYmToken(Object ymToken) {
        this.ymToken = ymToken;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }

    public int getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(int isBusiness) {
        this.isBusiness = isBusiness;
    }

    public Object getLabel() {
        return label;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public Object getAdvisoryPrice() {
        return advisoryPrice;
    }

    public void setAdvisoryPrice(Object advisoryPrice) {
        this.advisoryPrice = advisoryPrice;
    }

    public Object getDetectionPrice() {
        return detectionPrice;
    }

    public void setDetectionPrice(Object detectionPrice) {
        this.detectionPrice = detectionPrice;
    }

    public Object getEvaluationPrice() {
        return evaluationPrice;
    }

    public void setEvaluationPrice(Object evaluationPrice) {
        this.evaluationPrice = evaluationPrice;
    }

    /**
     * Returns the stored double directly; no rounding or formatting is applied.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Object getTxPassword() {
        return txPassword;
    }

    public void setTxPassword(Object txPassword) {
        this.txPassword = txPassword;
    }

    public Object getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(Object recommendReason) {
        this.recommendReason = recommendReason;
    }

}
