/*
 * Carries one int on the default EventBus: postEvent wraps and posts it, and subscribers read it
 * with getType.
 */
package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Toolbar tab of the rent screen: 100 or 200.
 */
public class RentMachineEvent {

    private final int type;

    public RentMachineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static void postEvent(int type) {
        EventBus.getDefault().post(new RentMachineEvent(type));
    }
}
