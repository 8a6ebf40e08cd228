/*
 * Asks NotificationManagerCompat whether the user allows this app's notifications; nothing is
 * cached, so each call reads the current setting.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationsUtils {

    /** Whether this app may show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
