// Stand-in for OneSignal 3.x com.onesignal.OSNotificationReceivedResult (SDK not usable here): a push before display.
package com.onesignal;

public class OSNotificationReceivedResult {
}
