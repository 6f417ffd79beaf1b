// Stand-in for the OneSignal 3.x push SDK (com.onesignal.OneSignal; the served AARs need the old support library): keeps the handlers, answers this install's id.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;
        private NotificationReceivedHandler receivedHandler;
        private boolean promptLocation;
        private OSInFocusDisplayOption displayOption;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder autoPromptLocation(boolean enable) {
            promptLocation = enable;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /**
         * Only stores the context and handlers and runs a waiting ids handler; unlike the SDK, it
         * registers nothing with a server and ignores location prompting and the display option.
         */
        public void init() {
            appContext = context.getApplicationContext();
            OneSignal.openedHandler = openedHandler;
            OneSignal.receivedHandler = receivedHandler;
            if (pendingIdsHandler != null) {
                IdsAvailableHandler h = pendingIdsHandler;
                pendingIdsHandler = null;
                idsAvailable(h);
            }
        }
    }

    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;
    private static IdsAvailableHandler pendingIdsHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Answers on the main thread with this install's id (made once, kept) and no push token; waits for init(). */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (appContext == null) {
            pendingIdsHandler = handler;
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            // A random id kept on this install, unlike the SDK's server-issued player id; the push
            // token passed on is always null.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        final String userId = id;
        new Handler(Looper.getMainLooper()).post(() -> handler.idsAvailable(userId, null));
    }

    /** What a push arriving does: hands it to the kept received handler. */
    public static void handleNotificationReceived(OSNotification notification) {
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
    }

    /** What tapping a push does: hands it to the kept opened handler. */
    public static void handleNotificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) openedHandler.notificationOpened(result);
    }
}
