/*
 * Carries the title, content, link and logo used for sharing. Title, content and url can be set by
 * the client, but logo has only a getter, so client code cannot change it.
 */
package com.telbetia.model;

public class ShareVO {

    private String title;
    private String content;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }
}
