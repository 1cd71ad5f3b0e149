package com.telbetia.model;

/**
 * A picture already on the server, by its URL.
 */
public class NetIMGVO {

    private String url;

    public NetIMGVO(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
