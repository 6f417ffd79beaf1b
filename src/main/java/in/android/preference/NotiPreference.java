package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unread push-notification counter, kept as a numeric string ("0" until a push arrives).
 */
public class NotiPreference {

    private static final String PREFER_NAME = "in.android.gyansaurabhstudent.NotiPreference";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;
    private int PRIVATE_MODE = 0;

    private static String Notification = "notification";

    public NotiPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setNotification(String count) {
        editor.putString(Notification, count);
        editor.commit();
    }

    public String getNotification() {
        // Callers parseInt this value, so a missing or empty count reads as "0".
        String count = pref.getString(Notification, "0");
        if (count == null || count.trim().isEmpty()) {
            return "0";
        }
        return count;
    }
}
