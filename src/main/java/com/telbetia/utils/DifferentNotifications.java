/*
 * Shows or clears an app notification together with a launcher badge count. showBubble stores the
 * count in the notification and broadcasts it before posting. hideBubble broadcasts zero and
 * cancels the notification by its id.
 */
package com.telbetia.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Unread badge on the launcher icon. Launchers differ: some count the notifications' number,
 * others (Samsung, LG, HTC, ...) take the BADGE_COUNT_UPDATE broadcast, so both are sent.
 */
public class DifferentNotifications {

    public static void showBubble(Context context, Notification notification, int id, int count) {
        notification.number = count;
        // An icon of 0 means no small icon was set, so the application's launcher icon is filled
        // in instead.
        if (notification.icon == 0) {
            notification.icon = context.getApplicationInfo().icon;
        }
        sendBadge(context, count);
        notificationManager(context).notify(id, notification);
    }

    public static void hideBubble(Context context, Notification notification, int id) {
        sendBadge(context, 0);
        notificationManager(context).cancel(id);
    }

    private static void sendBadge(Context context, int count) {
        // This can be null for a package with no launcher activity, and then the class-name extra
        // is left out.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
