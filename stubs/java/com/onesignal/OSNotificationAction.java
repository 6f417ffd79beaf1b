// Stand-in for OneSignal 3.x com.onesignal.OSNotificationAction (SDK not usable here): how a push was opened.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
