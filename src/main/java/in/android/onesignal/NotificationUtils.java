/*
 * Creates notification channels and notification builders for push messages on Android O and
 * above, and reports whether the app has a foreground process. The constructor can create the
 * default-sound channel up front. getAndroidChannelNotification calls createChannel with the
 * chosen tone every time, so the channel id matches the tone before the builder is made.
 * createChannel deletes every suffixed channel except the one it is creating, which leaves at most
 * one custom-tone channel beside the default. getManager caches the NotificationManager lazily for
 * both. isAppIsInBackground is static and uses no instance state.
 */
package in.android.onesignal;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import in.android.gyansaurabhstudent.R;

import java.util.List;

/**
 * Builds the local notifications of the push handlers on Android O and above, each on a channel
 * whose sound is the tone chosen in SettingsPreference ("None"/"abcHits" = system default).
 */
public class NotificationUtils {

    /**
     * This is the base channel id. A custom tone appends "_" and a hash to it, and createChannel
     * only ever deletes ids that carry that prefix plus underscore.
     */
    public static final String ANDROID_CHANNEL_ID = "in.android.gyansaurabhstudent.PUSH";

    private Context mContext;
    private NotificationManager mManager;

    public NotificationUtils(Context context, boolean createChannel) {
        this.mContext = context;
        // Channels exist only from API 26. Below that level nothing is created, and the channel
        // builder method is annotated as requiring O.
        if (createChannel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null tone selects the default sound and the base id. Creating it also deletes any
            // custom-tone channel left from before.
            createChannel(null);
        }
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * type and extra_param are already folded into pendingIntent by the caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String type, String title, String body, String extra_param,
                                                              PendingIntent pendingIntent, String tone) {
        // The channel is recreated on each call so that the id follows the current tone. A tone
        // that was used before maps to the same id again.
        String channelId = createChannel(tone);
        Notification.Builder builder = new Notification.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.ic_stat_school_push)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * A channel's sound is fixed once it exists, so every custom tone gets its own channel id;
     * channels left over from an earlier tone are removed. Returns the channel id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createChannel(String tone) {
        // Any tone other than null, "None" or "abcHits" is treated as a URI string and parsed as
        // one.
        boolean defaultSound = tone == null || tone.equals("None") || tone.equals("abcHits");
        Uri sound = defaultSound ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(tone);
        // The suffix is the hex form of String.hashCode, so one tone always yields one id. For
        // example, a hash of 255 gives the base id plus "_ff", and a negative hash gives eight hex
        // digits. Two tones with equal hashes share a channel.
        String channelId = defaultSound ? ANDROID_CHANNEL_ID : ANDROID_CHANNEL_ID + "_" + Integer.toHexString(tone.hashCode());

        NotificationManager manager = getManager();
        for (NotificationChannel old : manager.getNotificationChannels()) {
            String id = old.getId();
            // The base id has no underscore after it, so it is never deleted here. The id about to
            // be created is skipped, so its existing channel survives.
            if (id.startsWith(ANDROID_CHANNEL_ID + "_") && !id.equals(channelId)) {
                manager.deleteNotificationChannel(id);
            }
        }

        NotificationChannel channel = new NotificationChannel(channelId,
                mContext.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(mContext.getString(R.string.push_channel_description));
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        channel.setSound(sound, audioAttributes);
        // This runs after the cleanup loop, so the new or refreshed channel is never caught by
        // that loop's deletions.
        manager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Returns false as soon as any process at foreground importance belongs to this package,
     * matched either by process name or through its pkgList. Otherwise it returns true.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // When no process list is reported at all, the app counts as in the background.
        if (runningProcesses == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only foreground importance can prove the app is showing. Processes at visible or
            // service importance are skipped and leave the answer at background.
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            if (packageName.equals(processInfo.processName)) {
                return false;
            }
            for (String activeProcess : processInfo.pkgList) {
                if (packageName.equals(activeProcess)) {
                    return false;
                }
            }
        }
        return true;
    }
}
