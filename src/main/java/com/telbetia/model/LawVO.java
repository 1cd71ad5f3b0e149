package com.telbetia.model;

/**
 * Agreement or setting text of xieyiInfo.
 */
public class LawVO {

    private String content;

    public String getContent() {
        return content;
    }
}
