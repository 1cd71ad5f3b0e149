package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread message state: 4 = unread messages, 3 = none (5/6 for the consult tab).
 */
public class HasNewEvent {

    private final int type;

    public HasNewEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static void postEvent(int type) {
        EventBus.getDefault().post(new HasNewEvent(type));
    }
}
