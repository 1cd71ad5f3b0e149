package com.telbetia.model;

/**
 * A picture picked on the device, by its local path.
 */
public class ImgUrlVO {

    private String url;

    public ImgUrlVO(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
