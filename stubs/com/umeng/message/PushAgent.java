// Stand-in for Umeng push's PushAgent: register answers a made-up device token, enable/disable succeed, handlers are kept for tests to deliver a push.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final String deviceToken = "standin-" + UUID.randomUUID();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Answers later on the main thread, as a network registration would. */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void onAppStart() {
        // nothing to report
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** For tests: the handler a received push goes to. */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** For tests: the handler a tapped push goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setMuteDurationSeconds(int seconds) {
        // notification display settings: no push arrives here to apply them to
    }

    public void setDisplayNotificationNumber(int number) {
        // see setMuteDurationSeconds
    }

    public void setNotificationPlaySound(int mode) {
        // see setMuteDurationSeconds
    }

    public void setNotificationPlayLights(int mode) {
        // see setMuteDurationSeconds
    }

    public void setNotificationPlayVibrate(int mode) {
        // see setMuteDurationSeconds
    }
}
