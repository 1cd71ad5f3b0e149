package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the home screen to open a job: 3 = engineer list, 4 = home service.
 */
public class HomeEvent {

    private final int type;

    public HomeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static void postEvent(int type) {
        EventBus.getDefault().post(new HomeEvent(type));
    }
}
