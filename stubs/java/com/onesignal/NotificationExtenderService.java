// Stand-in for OneSignal 3.x com.onesignal.NotificationExtenderService (SDK not usable here): a service that processes a push before display.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /** Started with extra "json_payload" (JSON: title, body, additionalData), it passes that push to onNotificationProcessing. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("json_payload")) {
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload = new OSNotificationPayload();
            try {
                JSONObject json = new JSONObject(intent.getStringExtra("json_payload"));
                result.payload.title = json.optString("title", null);
                result.payload.body = json.optString("body", null);
                result.payload.additionalData = json.optJSONObject("additionalData");
            } catch (JSONException ignored) {
            }
            onNotificationProcessing(result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
