/*
 * Plain holder with getters only: nothing in the class assigns the private fields, so only
 * reflective filling can change them, and otherwise the four Strings read null and both counters
 * read 0.
 */
package com.telbetia.model;

/**
 * Unread counters with the latest actor or message.
 */
public class DifferentTypeVO {

    private int isNotReadNum;
    private String userPic;
    private String userName;
    private int notReadNum;
    private String content;
    private String img;

    public int getIsNotReadNum() {
        return isNotReadNum;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
