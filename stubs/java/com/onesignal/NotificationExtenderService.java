// Stand-in for OneSignal 3.x com.onesignal.NotificationExtenderService (SDK not usable here): the service that would process a push before display.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
