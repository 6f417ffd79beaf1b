package in.android.gyansaurabhstudent.mydiary.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings. The notification tone is "None" (or "abcHits") for the system default sound,
 * anything else is a ringtone Uri string.
 */
public class SettingsPreference {

    private static final String PREFER_NAME = "in.android.gyansaurabhstudent.SettingsPreference";
    private SharedPreferences pref;
    private Context _context;
    private int PRIVATE_MODE = 0;

    private static String Tone = "tone";

    public SettingsPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
    }

    public String getTone() {
        return pref.getString(Tone, "None");
    }
}
