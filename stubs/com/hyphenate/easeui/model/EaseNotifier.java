// Stand-in for the EaseUI kit's EaseNotifier: holds the app's notification texts provider; onNewMsg (a message arriving, which only a test makes happen here) raises the notification it describes.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private EaseNotificationInfoProvider notificationInfoProvider;
    private Context appContext;

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Shows the provider's title, ticker and text; a tap starts the provider's launch intent. */
    public void onNewMsg(EMMessage message) {
        if (notificationInfoProvider == null || appContext == null) {
            return;
        }
        PendingIntent tap = PendingIntent.getActivity(appContext, 0, notificationInfoProvider.getLaunchIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(appContext)
                .setSmallIcon(notificationInfoProvider.getSmallIcon(message))
                .setContentTitle(notificationInfoProvider.getTitle(message))
                .setTicker(notificationInfoProvider.getDisplayedText(message))
                .setContentText(notificationInfoProvider.getLatestText(message, 1, 1))
                .setContentIntent(tap).setAutoCancel(true).build();
        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(341, n);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
