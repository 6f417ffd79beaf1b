/*
 * Stores and reads the logged-in student's profile in SharedPreferences under fixed string keys.
 * setSession writes all twenty-four values and the login flag in one commit. Each getter reads one
 * key back with null as the default, and isLogin reads the flag with false as the default. The
 * constructor opens the preferences and one editor, which the instance reuses for every write.
 * Nothing in this class clears the profile or resets the flag.
 */
package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

/**
 * Holds the logged-in student's session in the SharedPreferences file named by
 * Webservice.preference_name. Every value is stored as a string next to an isLogin flag.
 */
public class LoginPreference {

    /**
     * Reads go through this object. Writes go through the editor below, and they only become
     * visible to pref after commit.
     */
    private SharedPreferences pref;
    /**
     * This single editor is reused for every setSession call. Any put left on it without a commit
     * would be written by the next commit.
     */
    private SharedPreferences.Editor editor;
    private Context _context;
    /**
     * 0 equals Context.MODE_PRIVATE.
     */
    private int PRIVATE_MODE = 0;

    /**
     * These strings are the stored key names. Renaming one orphans values already saved under the
     * old key, and its getter then returns null until setSession runs again.
     */
    private static final String IsLogin = "isLogin";
    private static final String Id = "Id";
    private static final String Name = "Name";
    private static final String Email = "Email";
    private static final String Image = "Image";
    private static final String Type = "Type";
    private static final String SchoolId = "SchoolId";
    private static final String Standard = "Standard";
    private static final String StreamId = "StreamId";
    private static final String Mobile = "Mobile";
    private static final String Designation = "Designation";
    private static final String Medium = "Medium";
    private static final String SClass = "SClass";
    private static final String RollNo = "RollNo";
    private static final String BG = "BG";
    private static final String DOB = "DOB";
    private static final String Gender = "Gender";
    private static final String ParentMobileNO = "ParentMobileNO";
    private static final String ParentEmail = "ParentEmail";
    private static final String City = "City";
    private static final String Address = "Address";
    /**
     * These two keys are spelled differently from their constant names (GR_NO, Parent_name). Both
     * the writer and the getters go through the constants, so they stay in step.
     */
    private static final String GrNo = "GR_NO";
    private static final String ParentName = "Parent_name";
    private static final String InstituteID = "InstituteID";
    private static final String TeacherID = "TeacherID";

    public LoginPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(Webservice.preference_name, PRIVATE_MODE);
        // The editor is obtained once here rather than per write, so every later put in this
        // instance lands in the same editor.
        editor = pref.edit();
    }

    /**
     * Same order as DataHelper.insertUser. type, schoolId and designation are stored but have no
     * getter. All values and the flag are saved in one synchronous commit.
     */
    public void setSession(String id, String name, String email, String image, String type, String schoolId,
                           String standard, String streamId, String mobile, String designation, String medium,
                           String sClass, String rollNo, String bg, String dob, String gender,
                           String parentMobileNo, String parentEmail, String city, String address,
                           String grNo, String parentName, String instituteId, String teacherId) {
        // All arguments are positional Strings, so swapping two at a call site still compiles and
        // silently stores each under the other's key. Callers must keep this order.
        editor.putString(Id, id);
        editor.putString(Name, name);
        editor.putString(Email, email);
        editor.putString(Image, image);
        editor.putString(Type, type);
        editor.putString(SchoolId, schoolId);
        editor.putString(Standard, standard);
        editor.putString(StreamId, streamId);
        editor.putString(Mobile, mobile);
        editor.putString(Designation, designation);
        editor.putString(Medium, medium);
        editor.putString(SClass, sClass);
        editor.putString(RollNo, rollNo);
        editor.putString(BG, bg);
        editor.putString(DOB, dob);
        editor.putString(Gender, gender);
        editor.putString(ParentMobileNO, parentMobileNo);
        editor.putString(ParentEmail, parentEmail);
        editor.putString(City, city);
        editor.putString(Address, address);
        editor.putString(GrNo, grNo);
        editor.putString(ParentName, parentName);
        editor.putString(InstituteID, instituteId);
        editor.putString(TeacherID, teacherId);
        // A null argument to putString removes that key, so its getter returns null even though
        // isLogin turns true in the same batch.
        editor.putBoolean(IsLogin, true);
        // commit writes synchronously and returns a success flag, which is ignored here. The flag
        // and the profile values are written together.
        editor.commit();
    }

    public boolean isLogin() {
        // The default is false, so a device where setSession has never run reports not logged in.
        return pref.getBoolean(IsLogin, false);
    }

    // Each getter returns null until setSession has run.
    public String getId() {
        // null is the default, so callers that parse or compare this id must handle a missing
        // session.
        return pref.getString(Id, null);
    }

    public String getName() {
        return pref.getString(Name, null);
    }

    public String getEmail() {
        return pref.getString(Email, null);
    }

    public String getImage() {
        return pref.getString(Image, null);
    }

    public String getStandardId() {
        // The Standard key holds the standard argument of setSession, and this getter exposes it
        // under the StandardId name.
        return pref.getString(Standard, null);
    }

    public String getStreamId() {
        return pref.getString(StreamId, null);
    }

    public String getMobile() {
        return pref.getString(Mobile, null);
    }

    public String getMedium() {
        return pref.getString(Medium, null);
    }

    public String getSClass() {
        return pref.getString(SClass, null);
    }

    public String getRollNo() {
        return pref.getString(RollNo, null);
    }

    public String getBG() {
        return pref.getString(BG, null);
    }

    public String getDOB() {
        return pref.getString(DOB, null);
    }

    public String getGender() {
        return pref.getString(Gender, null);
    }

    public String getParentMobileNO() {
        return pref.getString(ParentMobileNO, null);
    }

    public String getParentEmail() {
        return pref.getString(ParentEmail, null);
    }

    public String getCity() {
        return pref.getString(City, null);
    }

    public String getAddress() {
        return pref.getString(Address, null);
    }

    public String getGrNo() {
        return pref.getString(GrNo, null);
    }

    public String getParent_name() {
        return pref.getString(ParentName, null);
    }

    public String getInstituteID() {
        return pref.getString(InstituteID, null);
    }

    public String getTeacherID() {
        return pref.getString(TeacherID, null);
    }
}
