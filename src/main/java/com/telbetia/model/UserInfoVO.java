/*
 * Holds the user record as parsed by Gson, with getters only. Yes/no fields such as hasTixianPwd,
 * isEngineer and is_clear are ints, while the balance, counts and rating fields (attitude,
 * quality, speed) are strings.
 */
package com.telbetia.model;

/**
 * The user record of getUserInfo.
 */
public class UserInfoVO {

    /**
     * An absent int key parses as 0, so a missing flag reads the same as an explicit 0 from the
     * server.
     */
    private int hasTixianPwd;
    private int isEngineer;
    private String phone;
    private String userPic;
    private int is_clear;
    private String realname;
    private String username;
    private String authStatus;
    /**
     * money, followNum, answerNum and the ratings are strings and are null when their key is
     * missing. Parse them before comparing or summing, or "9" would sort above "10".
     */
    private String money;
    private String label;
    private String followNum;
    private String onlineTime;
    private String answerNum;
    private String attitude;
    private String quality;
    private String speed;
    private String reason;

    public int getHasTixianPwd() {
        return hasTixianPwd;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getIs_clear() {
        return is_clear;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getMoney() {
        return money;
    }

    public String getLabel() {
        return label;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getAttitude() {
        return attitude;
    }

    public String getQuality() {
        return quality;
    }

    public String getSpeed() {
        return speed;
    }

    public String getReason() {
        return reason;
    }
}
