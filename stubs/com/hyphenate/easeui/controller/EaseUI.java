// Stand-in for the EaseUI kit's EaseUI: keeps the app's providers and notifier; the stand-in chat screen asks the profile provider for nicknames.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProfileProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Nothing to connect to here: always succeeds. */
    public boolean init(Context context, EMOptions options) {
        notifier.init(context);
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void pushActivity(Activity activity) {
        // no notification is raised here, so no activity stack is needed to decide where
    }

    public void popActivity(Activity activity) {
        // see pushActivity
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
