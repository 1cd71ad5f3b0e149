/*
 * Carries one boolean on the default EventBus: postEvent wraps and posts it, and subscribers read
 * it back with getType.
 */
package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the service order lists to reload.
 */
public class HomeServiceItemEvent {

    private final boolean type;

    public HomeServiceItemEvent(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }

    public static void postEvent(boolean type) {
        EventBus.getDefault().post(new HomeServiceItemEvent(type));
    }
}
