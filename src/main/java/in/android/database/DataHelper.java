/*
 * Stores the app's local data in one SQLite database: users, wall posts, phone contacts, news and
 * magazine entries, and calendar events. The class creates every table in onCreate and then offers
 * insert, select and delete methods for each table. The select methods copy cursor rows into bean
 * objects. Callers construct it with a Context. That Context is kept so selectUser can read the
 * logged-in id from LoginPreference and mark each user row. Each method opens its own database
 * handle. Some methods close that handle when they finish and others leave it open.
 */
package in.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.android.action.Webservice;
import in.android.bean.AttendanceBean;
import in.android.bean.SDPBean;
import in.android.bean.UserBean;
import in.android.gyansaurabhstudent.newspaper.bean.MagazineBean;
import in.android.gyansaurabhstudent.newspaper.bean.NewsBean;
import in.android.preference.LoginPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * The file name is built from Webservice.db_name, so a db_name of "abc" gives "SOFT_abc.db".
     * Changing db_name points the helper at a different file, which gets a fresh schema from
     * onCreate.
     */
    public static final String DATABASE_NAME = "SOFT_" + Webservice.db_name + ".db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Table names are kept as constants because the contact, news and magazine methods build their
     * SQL by concatenating them.
     */
    private static final String TBL_MY_CONTACTS = "tbl_my_contacts";
    private static final String TBL_NEWS = "tbl_news";
    private static final String TBL_MAGAZINE = "tbl_magazine";
    /**
     * Holds the caller-supplied contact id as TEXT; getLastContacts orders by this column and
     * returns it.
     */
    private static final String KEY_ID = "id";
    /**
     * The autoincrement primary key of tbl_my_contacts; none of the contact methods read it.
     */
    private static final String KEY_ID1 = "k_id";
    private static final String KEY_FNAME = "f_name";
    private static final String KEY_PH_NO = "mobile_no";
    private String TAG = "Sqlite";
    /**
     * Needed only by selectUser, which uses it to read the logged-in id.
     */
    private Context context;

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not yet exist, so every table must be
        // declared here. Some statements use IF NOT EXISTS and others do not, so a table that
        // already exists makes those plain CREATE statements throw.
        String sqlQuery = "CREATE TABLE IF NOT EXISTS contact_list (con_id INTEGER PRIMARY KEY AUTOINCREMENT, con_name TEXT,con_no TEXT)";
        db.execSQL(sqlQuery);
        // post_list has no primary key, so inserting the same post_id twice stores two rows.
        // deletePost removes every row with that id.
        sqlQuery = "CREATE TABLE IF NOT EXISTS post_list (post_id TEXT,title TEXT,desc TEXT ,type TEXT ,total_like TEXT,total_comment TEXT,last_comment TEXT,last_cooment_user TEXT,image TEXT,like TEXT ,post_by TEXT ,post_by1 TEXT ,post_date TEXT ,filelist TEXT,file_count TEXT,last_comment_id TEXT)";
        db.execSQL(sqlQuery);
        sqlQuery = "CREATE TABLE IF NOT EXISTS image_list (image TEXT)";
        db.execSQL(sqlQuery);

        // The exam_test_status, exam_test_skip and exam_test_flag columns default to 0 when an
        // insert leaves them out.
        sqlQuery = "CREATE TABLE IF NOT EXISTS exam_test_que (exam_test_id INTEGER  ,que_id TEXT,que TEXT,image TEXT ,type TEXT,ans_a TEXT,ans_b TEXT ,ans_c TEXT,ans_d TEXT,right_ans TEXT,sright_ans TEXT,right_ans_mk TEXT,exam_test_status INTEGER DEFAULT 0,exam_test_skip INTEGER DEFAULT 0,exam_test_flag INTEGER DEFAULT 0)";
        db.execSQL(sqlQuery);

        sqlQuery = "CREATE TABLE tbl_my_contacts(" +
                KEY_ID1 + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_ID + " TEXT," +
                KEY_FNAME + " TEXT," +
                KEY_PH_NO + " TEXT )";
        db.execSQL(sqlQuery);
        // news_status and magz_status are declared, but the insert and select methods below never
        // write or read them, so they stay NULL.
        String CREATE_TABLE_NEWS = "create table " + TBL_NEWS + " ( news_id INTEGER PRIMARY KEY AUTOINCREMENT , news_name VARCHAR , news_logo INTEGER , news_url VARCHAR, news_edition VARCHAR , news_status VARCHAR);";
        db.execSQL(CREATE_TABLE_NEWS);
        String CREATE_TABLE_MAGAZINE = "create table " + TBL_MAGAZINE + " ( magz_id INTEGER PRIMARY KEY AUTOINCREMENT , magz_name VARCHAR , magz_logo INTEGER , magz_url VARCHAR, magz_edition VARCHAR , magz_status VARCHAR);";
        db.execSQL(CREATE_TABLE_MAGAZINE);
        // The user table has no key, so each insertUser call adds a row. deleteUser is the way to
        // clear earlier rows.
        db.execSQL("CREATE TABLE user (Id TEXT,Name TEXT,Password TEXT,Mobile TEXT,Type TEXT,Email TEXT,SchoolId TEXT" +
                ",Designation TEXT,Standard TEXT,StreamId TEXT" +
                ",Medium TEXT,Image TEXT,SClass TEXT,IsLogin TEXT,RollNo TEXT,BG TEXT" +
                ",DOB TEXT,Gender TEXT,ParentMobileNO TEXT," +
                "ParentEmail TEXT,City TEXT,Address TEXT," +
                "GR_NO TEXT,Parent_name TEXT,InstituteID TEXT,TeacherID TEXT);");

        String tbl4 = "CREATE TABLE IF NOT EXISTS Calender_Event("
                + "e_id INTEGER PRIMARY KEY AUTOINCREMENT,e_type TEXT,"
                + "e_desc TEXT,e_from_date TEXT,"
                + "e_to_date TEXT)";
        db.execSQL(tbl4);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, oldVersion + "---" + newVersion);
        // Runs the same CREATE TABLE user statement that onCreate uses, whenever the version
        // number goes up.
        if (newVersion > oldVersion) {
            db.execSQL("CREATE TABLE user (Id TEXT,Name TEXT,Password TEXT,Mobile TEXT,Type TEXT,Email TEXT,SchoolId TEXT" +
                    ",Designation TEXT,Standard TEXT,StreamId TEXT" +
                    ",Medium TEXT,Image TEXT,SClass TEXT,IsLogin TEXT,RollNo TEXT,BG TEXT" +
                    ",DOB TEXT,Gender TEXT,ParentMobileNO TEXT," +
                    "ParentEmail TEXT,City TEXT,Address TEXT," +
                    "GR_NO TEXT,Parent_name TEXT,InstituteID TEXT,TeacherID TEXT);");
        }
    }

    /**
     * Stores one post row with every value as text and returns true when SQLite reports a row id.
     * insert returns -1 on failure, so that value becomes false.
     */
    public boolean insertPost(String Post_id, String title, String desc, String type, String post_by, String post_by1, String post_date,
                              String total_like, String total_comment, String last_comment, String last_cooment_user, String image, String like, String filelist, String file_count,
                              String last_comment_id) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", Post_id);
        contentValues.put("title", title);
        contentValues.put("desc", desc);
        contentValues.put("type", type);
        contentValues.put("post_by", post_by);
        contentValues.put("post_by1", post_by1);
        contentValues.put("post_date", post_date);

        contentValues.put("total_like", total_like);
        contentValues.put("total_comment", total_comment);
        contentValues.put("last_comment", last_comment);
        contentValues.put("last_comment_id", last_comment_id);
        contentValues.put("last_cooment_user", last_cooment_user);
        contentValues.put("image", image);
        contentValues.put("like", like);
        contentValues.put("filelist", filelist);
        contentValues.put("file_count", file_count);

        long result = database.insert("post_list", null, contentValues);
        return !(result == -1);
    }

    /**
     * Logs how many user rows exist and returns nothing, so it only gives diagnostic output.
     */
    public void checkUser() {
        SQLiteDatabase database = getWritableDatabase();
        Cursor in = database.rawQuery("Select *from user", null);
        Log.e(TAG, "User---" + in.getCount());
        in.close();
    }

    /**
     * Removes every user row and returns the number of rows deleted, which is 0 when the table is
     * already empty.
     */
    public int deleteUser() {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete("user", null, null);
    }

    /**
     * Inserts one user row and returns false only when SQLite's insert returns -1.
     */
    public boolean insertUser(String Id, String Name, String Email, String Image, String Type, String schoolId, String Standard,
                              String StreamId, String Mobile, String Designation, String Medium,
                              String SClass, String RollNo, String BG,
                              String DOB, String Gender, String ParentMobileNO, String ParentEmail, String City, String Address,
                              String GR_NO, String Parent_name, String InstituteID, String TeacherID) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", Id);
        contentValues.put("Name", Name);
        contentValues.put("Email", Email);
        // A null or empty image falls back to Webservice.DefualtPath, so the Image column is never
        // left blank by this method.
        if (Image != null && Image.length() > 0) {
            contentValues.put("Image", Image);
        } else {
            contentValues.put("Image", Webservice.DefualtPath);
        }
        contentValues.put("Type", Type);
        contentValues.put("SchoolId", schoolId);
        contentValues.put("Standard", Standard);
        contentValues.put("StreamId", StreamId);
        contentValues.put("Mobile", Mobile);
        contentValues.put("Designation", Designation);

        // A null or empty medium is stored as "g".
        if (Medium != null && Medium.length() > 0) {
            contentValues.put("Medium", Medium);
        } else {
            contentValues.put("Medium", "g");
        }
        contentValues.put("SClass", SClass);

        contentValues.put("RollNo", RollNo);

        contentValues.put("BG", BG);
        contentValues.put("DOB", DOB);
        contentValues.put("Gender", Gender);
        contentValues.put("ParentMobileNO", ParentMobileNO);
        contentValues.put("ParentEmail", ParentEmail);
        contentValues.put("City", City);
        contentValues.put("Address", Address);
        contentValues.put("GR_NO", GR_NO);
        contentValues.put("Parent_name", Parent_name);
        // IsLogin is always written as "true", but selectUser ignores this stored value and works
        // out the flag from LoginPreference.
        contentValues.put("IsLogin", "true");


        contentValues.put("InstituteID", InstituteID);

        contentValues.put("TeacherID", TeacherID);

        long result = database.insert("user", null, contentValues);
        return !(result == -1);
    }

    /**
     * Changes only Name and Image on rows whose Id matches. An empty image is replaced by the
     * default path, the same way as in insertUser.
     */
    public void updateUser(String Id, String Name, String Image) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Name", Name);

        if (Image != null && Image.length() > 0) {
            contentValues.put("Image", Image);
        } else {
            contentValues.put("Image", Webservice.DefualtPath);
        }

        // String.valueOf turns a null Id into the text "null", so a null Id matches only a row
        // whose Id is literally "null".
        database.update("user", contentValues, "Id=?", new String[]{String.valueOf(Id)});
    }

    /**
     * Reads every user row into a UserBean. The login id is read once before the loop and compared
     * with each row's Id to set IsLogin to "true" or "false".
     */
    public List<UserBean> selectUser() {
        //Check Id is Login
        String loginId = new LoginPreference(context).getId();

        List<UserBean> listUser = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor in = db.rawQuery("Select *from user", null);
        // moveToFirst returns false on an empty table, so the do-while body is skipped and an
        // empty list comes back.
        if (in.moveToFirst()) {
            do {
                UserBean bean = new UserBean();
                bean.setId(in.getString(in.getColumnIndex("Id")));
                bean.setName(in.getString(in.getColumnIndex("Name")));
                bean.setEmail(in.getString(in.getColumnIndex("Email")));
                bean.setImage(in.getString(in.getColumnIndex("Image")));
                bean.setType(in.getString(in.getColumnIndex("Type")));
                bean.setSchoolId(in.getString(in.getColumnIndex("SchoolId")));
                bean.setStandard(in.getString(in.getColumnIndex("Standard")));
                bean.setStreamId(in.getString(in.getColumnIndex("StreamId")));
                bean.setMobile(in.getString(in.getColumnIndex("Mobile")));
                bean.setDesignation(in.getString(in.getColumnIndex("Designation")));
                bean.setMedium(in.getString(in.getColumnIndex("Medium")));
                bean.setSClass(in.getString(in.getColumnIndex("SClass")));
                bean.setRollNo(in.getString(in.getColumnIndex("RollNo")));
                bean.setBG(in.getString(in.getColumnIndex("BG")));
                bean.setDOB(in.getString(in.getColumnIndex("DOB")));
                bean.setGender(in.getString(in.getColumnIndex("Gender")));
                bean.setParentMobileNO(in.getString(in.getColumnIndex("ParentMobileNO")));
                bean.setParentEmail(in.getString(in.getColumnIndex("ParentEmail")));
                bean.setCity(in.getString(in.getColumnIndex("City")));
                bean.setAddress(in.getString(in.getColumnIndex("Address")));
                bean.setGR_NO(in.getString(in.getColumnIndex("GR_NO")));
                bean.setParent_name(in.getString(in.getColumnIndex("Parent_name")));

                bean.setInstitute_id(in.getString(in.getColumnIndex("InstituteID")));

                bean.setTeacher_id(in.getString(in.getColumnIndex("TeacherID")));
                // The comparison is exact string equality, so an Id of "12" matches a login id of
                // "12" but not " 12".
                if (bean.getId().equals(loginId)) {
                    bean.setIsLogin("true");
                } else {
                    bean.setIsLogin("false");
                }

                listUser.add(bean);
            } while (in.moveToNext());
        }
        in.close();
        Log.e(TAG, "User---" + listUser.size());
        return listUser;
    }


    /**
     * Returns posts newest-first by post_id. post_id is a TEXT column, so the order is by text,
     * and in descending order "9" comes before "10".
     */
    public List<SDPBean> selectPost() {
        List<SDPBean> listSdp = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor in = db.rawQuery("Select *from post_list order by post_id desc", null);
        if (in.moveToFirst()) {
            do {
                SDPBean bean = new SDPBean();
                bean.setPost_id(in.getString(in.getColumnIndex("post_id")));
                bean.setTitle(in.getString(in.getColumnIndex("title")));
                bean.setDesc(in.getString(in.getColumnIndex("desc")));
                bean.setType(in.getString(in.getColumnIndex("type")));
                bean.setPost_by(in.getString(in.getColumnIndex("post_by")));
                bean.setPost_by1(in.getString(in.getColumnIndex("post_by1")));
                bean.setPost_date(in.getString(in.getColumnIndex("post_date")));

                bean.setTotal_like(in.getString(in.getColumnIndex("total_like")));
                bean.setLike(in.getString(in.getColumnIndex("like")));
                bean.setTotal_comment(in.getString(in.getColumnIndex("total_comment")));
                bean.setLast_comment(in.getString(in.getColumnIndex("last_comment")));
                bean.setLast_cooment_user(in.getString(in.getColumnIndex("last_cooment_user")));
                bean.setFile_count(in.getString(in.getColumnIndex("file_count")));
                // The raw comma-joined filelist is kept on the bean in addition to the split list
                // set below.
                bean.setFile_list(in.getString(in.getColumnIndex("filelist")));
                bean.setImage(in.getString(in.getColumnIndex("image")));
                // Splits the stored filelist on commas, so "a.jpg,b.pdf" becomes ["a.jpg",
                // "b.pdf"]. The list returned by Arrays.asList has a fixed size.
                bean.setFileList(Arrays.asList(in.getString(in.getColumnIndex("filelist")).split(",")));
                listSdp.add(bean);

            } while (in.moveToNext());
        }
        in.close();
        Log.e(TAG, "Post---" + listSdp.size());
        return listSdp;
    }

    /**
     * Deletes every post row carrying this id and returns how many were removed.
     */
    public int deletePost(String Post_id) {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete("post_list", "post_id=?", new String[]{Post_id});
    }

    /**
     * Empties post_list and returns the number of rows deleted.
     */
    public int deletePostAll() {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete("post_list", null, null);
    }

    /**
     * Adds a contact only if its mobile number is not stored yet, so the mobile number acts as the
     * unique value even though the schema does not enforce it.
     */
    public void addMyContact(String id, String name, String mobile_no) {

        // checkContact closes the database, so this method has to call getWritableDatabase again
        // after the check rather than reuse an earlier handle.
        if (checkContact(mobile_no) <= 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_ID, id);
            values.put(KEY_FNAME, name);
            values.put(KEY_PH_NO, mobile_no);
            db.insert(TBL_MY_CONTACTS, null, values);
            db.close();
        }
    }

    /**
     * Returns the number of contact rows with this exact mobile number and closes both the cursor
     * and the database before returning.
     */
    public int checkContact(String msisdn) {
        int count = 0;
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " where " + KEY_PH_NO + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(msisdn)});
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Removes all contacts and returns the deleted row count.
     */
    public int deleteContactAll() {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete(TBL_MY_CONTACTS, null, null);
    }

    /**
     * Returns the distinct mobile numbers in the order set by the query. The contains check keeps
     * only the first occurrence of each number.
     */
    public ArrayList<String> getMyContacts() {
        ArrayList<String> listNumber = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Names are cast to REAL for sorting. In SQLite, text with no leading number casts to 0.0,
        // so such names tie with each other and sort before positive numbers.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " ORDER BY CAST(f_name AS REAL)";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if (!listNumber.contains(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)))) {
                    listNumber.add(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listNumber;
    }

    /**
     * Returns the caller-supplied id of the last contact when sorted by id, or "" when the table
     * is empty.
     */
    public String getLastContacts() {
        String userId = "";
        SQLiteDatabase db = this.getWritableDatabase();
        // id is TEXT, so "order by id" compares as text, and "9" sorts after "10". The last row is
        // therefore the highest id by text comparison, not by number.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " order by id";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Starting at the last row means moveToNext returns false straight away, so the loop body
        // runs once and reads only that row.
        if (cursor.moveToLast()) {
            do {

                userId = cursor.getString(cursor.getColumnIndex(KEY_ID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userId;
    }

    /**
     * Inserts each bean as a new row, and news_id is assigned automatically. Inserting the same
     * list twice stores duplicate entries.
     */
    public void insertNews(ArrayList<NewsBean> listNews) {
        SQLiteDatabase db = this.getReadableDatabase();
        for (int position = 0; position < listNews.size(); position++) {
            NewsBean bean = listNews.get(position);
            ContentValues values = new ContentValues();
            values.put("news_name", bean.getNews_name());
            values.put("news_logo", bean.getNews_logo());
            values.put("news_url", bean.getNews_url());
            values.put("news_edition", bean.getNews_edition());
            db.insert(TBL_NEWS, null, values);

        }
        db.close();
    }


    /**
     * The single-bean form of the list insert above, writing the same four columns.
     */
    public void insertNews(NewsBean bean) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("news_name", bean.getNews_name());
        values.put("news_logo", bean.getNews_logo());
        values.put("news_url", bean.getNews_url());
        values.put("news_edition", bean.getNews_edition());
        db.insert(TBL_NEWS, null, values);


        db.close();
    }

    /**
     * Reads every news row in the table's default order. news_status is not copied onto the bean.
     */
    public ArrayList<NewsBean> selectNews() {
        ArrayList<NewsBean> listNews = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NEWS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                NewsBean bean = new NewsBean();
                bean.setNews_id(cursor.getInt(cursor.getColumnIndex("news_id")));
                bean.setNews_name(cursor.getString(cursor.getColumnIndex("news_name")));
                bean.setNews_logo(cursor.getInt(cursor.getColumnIndex("news_logo")));
                bean.setNews_url(cursor.getString(cursor.getColumnIndex("news_url")));
                bean.setNews_edition(cursor.getString(cursor.getColumnIndex("news_edition")));
                listNews.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listNews;
    }

    /**
     * Inserts each magazine bean as its own row with an automatic magz_id, and adds no duplicate
     * check.
     */
    public void insertMagazine(ArrayList<MagazineBean> listMagazine) {
        SQLiteDatabase db = this.getReadableDatabase();
        for (int position = 0; position < listMagazine.size(); position++) {
            MagazineBean bean = listMagazine.get(position);
            ContentValues values = new ContentValues();
            values.put("magz_name", bean.getMagz_name());
            values.put("magz_logo", bean.getMagz_logo());
            values.put("magz_url", bean.getMagz_url());
            values.put("magz_edition", bean.getMagz_edition());
            db.insert(TBL_MAGAZINE, null, values);
        }
        db.close();
    }

    /**
     * Reads all magazine rows into beans, skipping magz_status.
     */
    public ArrayList<MagazineBean> selectMagazine() {
        ArrayList<MagazineBean> listMagazine = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_MAGAZINE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MagazineBean bean = new MagazineBean();
                bean.setMagz_id(cursor.getInt(cursor.getColumnIndex("magz_id")));
                bean.setMagz_name(cursor.getString(cursor.getColumnIndex("magz_name")));
                bean.setMagz_logo(cursor.getInt(cursor.getColumnIndex("magz_logo")));
                bean.setMagz_url(cursor.getString(cursor.getColumnIndex("magz_url")));
                bean.setMagz_edition(cursor.getString(cursor.getColumnIndex("magz_edition")));
                listMagazine.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listMagazine;
    }

    /**
     * The single-bean form of the magazine list insert, writing the same four columns.
     */
    public void insertMagazine(MagazineBean beanMagz) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("magz_name", beanMagz.getMagz_name());
        values.put("magz_logo", beanMagz.getMagz_logo());
        values.put("magz_url", beanMagz.getMagz_url());
        values.put("magz_edition", beanMagz.getMagz_edition());
        db.insert(TBL_MAGAZINE, null, values);

        db.close();
    }

    /**
     * Adds one calendar event. The dates are stored as the given strings, so later lookups only
     * match when callers use the same date format.
     */
    public void InsertCalenderEvent(String type, String desc, String fdate,
                                    String tdate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("e_type", type);
        values.put("e_desc", desc);
        values.put("e_from_date", fdate);
        values.put("e_to_date", tdate);

        db.insert("Calender_Event", null, values);
    }

    /**
     * Removes every calendar event.
     */
    public void deleteCalender() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Calender_Event", null, null);
    }

    /**
     * Collects the type of every event that starts or ends on the given date string.
     */
    public String selectedevent(String date) {
        SQLiteDatabase db = getReadableDatabase();

        // Only exact string matches count, so an event that spans the date without starting or
        // ending on it is not found.
        String query = "select e_type from Calender_Event where e_from_date=? OR e_to_date=?";
        Log.e("select=", query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date)});
        String type = "";

        if (cursor.moveToFirst()) {
            do {

                // The types are joined with no separator, so events of type "holiday" and "exam"
                // on the same date give "holidayexam". With no match the result is "".
                type = type + cursor.getString(cursor.getColumnIndex("e_type"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("type==", date + type);
        return type;
    }

    /**
     * Unlike selectedevent, this method matches only the start date, so events that merely end on
     * the date are left out of the list.
     */
    public ArrayList<AttendanceBean> SelectedData(String date) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "select * from Calender_Event where e_from_date=?";
        Log.e("select1=", query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
        ArrayList<AttendanceBean> event = new ArrayList<AttendanceBean>();

        if (cursor.moveToFirst()) {
            do {
                AttendanceBean bean = new AttendanceBean();

                bean.setDesc(cursor.getString(cursor.getColumnIndex("e_desc")));
                bean.setFrom_date(cursor.getString(cursor.getColumnIndex("e_from_date")));
                bean.setTo_date(cursor.getString(cursor.getColumnIndex("e_to_date")));
                bean.setType(cursor.getString(cursor.getColumnIndex("e_type")));
                event.add(bean);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return event;
    }

    /**
     * Removes the event whose key equals c_id and leaves every other row untouched.
     */
    public void DeleteEvent(String c_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Calender_Event is keyed by e_id
        db.delete("Calender_Event", "e_id=?", new String[]{c_id}) ;
    }

}
