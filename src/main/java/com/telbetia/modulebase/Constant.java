package com.telbetia.modulebase;

public class Constant {
    /** Sent as "platform" with every request; 2 = Android. */
    public static final String ANDROID_CHANNEL = "2";
}
