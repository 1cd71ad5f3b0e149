// Stand-in for Umeng share's UMWeb: a web link with title and description, sent by ShareAction as text.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        // the share sheet sends text only
    }

    /** The shared text: title, description and link, one a line. */
    public String toText() {
        return title + "\n" + description + "\n" + url;
    }
}
