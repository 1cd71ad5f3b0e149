/*
 * Carries one boolean on the default EventBus: postEvent wraps and posts it, and subscribers read
 * it with getType.
 */
package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * End of a payment: true = paid.
 */
public class PayFinishEvent {

    private final boolean type;

    public PayFinishEvent(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }

    public static void postEvent(boolean type) {
        EventBus.getDefault().post(new PayFinishEvent(type));
    }
}
