package com.telbetia.model;

/**
 * A user's evaluation of an engineer; speed is the star count.
 */
public class UserEvaluateVO {

    private String userPic;
    private String userName;
    private String addTime;
    private String content;
    private int speed;

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public int getSpeed() {
        return speed;
    }
}
