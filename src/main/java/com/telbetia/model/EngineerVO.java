/*
 * Adds six list-only fields to the inherited profile, read only through getters; answerTimes and
 * userGrade are kept as Strings, so any arithmetic on them needs parsing by the caller.
 */
package com.telbetia.model;

/**
 * Engineer list item: the engineer profile plus list fields.
 */
public class EngineerVO extends EngineerDetailVO {

    private String userRanke;
    private String proviceName;
    private String cityName;
    private String answerTimes;
    private String userGrade;
    /**
     * Primitive int: when never set it reads 0, so an absent value cannot be told from an explicit
     * 0.
     */
    private int isShow;

    public String getUserRanke() {
        return userRanke;
    }

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAnswerTimes() {
        return answerTimes;
    }

    public String getUserGrade() {
        return userGrade;
    }

    public int getIsShow() {
        return isShow;
    }
}
