// Stand-in for OneSignal 3.x com.onesignal.OSNotification (SDK not usable here): a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
