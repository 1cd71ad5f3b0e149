package com.telbetia.eventbus;

/**
 * Asks the engineer list to show an image full screen.
 */
public class BigImageEvent {

    private final String imageUrl;

    public BigImageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
