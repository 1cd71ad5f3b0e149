package com.telbetia.model;

/**
 * Splash picture; content is its URL.
 */
public class StartPagePicVO {

    private String content;

    public String getContent() {
        return content;
    }
}
