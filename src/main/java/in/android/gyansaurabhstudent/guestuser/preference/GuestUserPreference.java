/*
 * Stores one guest user's profile (id, name, city, mobile, standard, stream) and a login flag in a
 * private SharedPreferences file. setSession writes every field and sets the flag in a single
 * commit. The getters read the values back, returning null for a missing string and false for a
 * missing flag. clear wipes the file, which returns the object to that not-logged-in state.
 */
package in.android.gyansaurabhstudent.guestuser.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class GuestUserPreference {

    // Shared preferences file name
    private static final String PREFER_NAME = "in.android.gyansaurabhstudent.GuestUserPreference";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    private int PRIVATE_MODE = 0;

    private static String IsLogin = "isLogin";

    private static String Id = "id";

    private static String Name = "name";

    private static String City = "city";

    private static String Mobile = "mobile";

    private static String Standard = "stnd";

    private static String Stream = "stream";

    // Constructor
    public GuestUserPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is created here and reused by clear and setSession; each call ends with
        // commit, which writes synchronously.
        editor = pref.edit();
    }


    /**
     * Removes every key, including the login flag, so afterwards isLogin returns false and every
     * getter returns null.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }


    /**
     * The parameters shadow the static key fields, so this.Name and the others are needed to reach
     * the key strings rather than the passed values.
     */
    public void setSession(String id, String Name, String Mobile, String City, String Standard, String Stream) {
        editor.putString(this.Id, id);
        editor.putString(this.Name, Name);
        editor.putString(this.Mobile, Mobile);
        editor.putString(this.City, City);
        editor.putString(this.Standard, Standard);
        editor.putString(this.Stream, Stream);
        editor.putBoolean(IsLogin, true);
        editor.commit();
    }


    public boolean isLogin() {
        return pref.getBoolean(IsLogin, false);
    }


    public String getId() {
        return pref.getString(Id, null);

    }

    public String getName() {
        return pref.getString(Name, null);
    }

    public String getCity() {
        return pref.getString(City, null);
    }

    public String getMobile() {
        return pref.getString(Mobile, null);
    }

    public String getStandard() {
        return pref.getString(Standard, null);
    }

    public String getStream() {
        return pref.getString(Stream, null);
    }
}
