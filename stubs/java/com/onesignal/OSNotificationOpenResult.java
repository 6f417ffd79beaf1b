// Stand-in for OneSignal 3.x com.onesignal.OSNotificationOpenResult (SDK not usable here): an opened push.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
