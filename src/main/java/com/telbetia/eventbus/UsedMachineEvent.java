package com.telbetia.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Toolbar tab of the used machine screen: 100 or 200.
 */
public class UsedMachineEvent {

    private final int type;

    public UsedMachineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static void postEvent(int type) {
        EventBus.getDefault().post(new UsedMachineEvent(type));
    }
}
