/*
 * Keeps the app's local SQLite store: it creates seven tables the first time the database file is
 * made, then offers insert, select, count and delete calls, each working on one table. For the MCQ
 * test, insertTest seeds exam_test_que rows with placeholder answer fields and zero status and
 * skip flags. selectTestQue then hands out one pending question at a time, updateTestQue writes
 * the student's answer and flags back by que_id, and getRightAns, getWronAns, getSkipQue and
 * skipCount score the run from those same columns. Posts, contacts, newspapers and magazines each
 * copy rows to and from their bean classes, with no joins between tables.
 */
package in.android.gyansaurabhstudent.mcqTest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.android.bean.SDPBean;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamTestBean;
import in.android.gyansaurabhstudent.newspaper.bean.MagazineBean;
import in.android.gyansaurabhstudent.newspaper.bean.NewsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {

    /**
     * File name the helper opens or creates in the app's database folder; every table below lives
     * in this one file.
     */
    public static final String DATABASE_NAME = "SOFT_SDP_MCQ.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; only a higher value here
     * makes it call onUpgrade, whose body is empty.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds the contacts used by addMyContact, checkContact, getMyContacts and getLastContacts; it
     * is separate from the contact_list table created in onCreate.
     */
    private static final String TBL_MY_CONTACTS = "tbl_my_contacts";
    /**
     * Auto-increment row key of the contacts table, distinct from KEY_ID, which stores a
     * caller-supplied id as text.
     */
    private static final String KEY_ID1 = "k_id";

    /**
     * Caller-supplied contact id, kept as TEXT, so any ORDER BY on it compares strings.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_FNAME = "f_name";
    private static final String KEY_PH_NO = "mobile_no";

    private static final String TBL_NEWS = "tbl_news";
    private static final String TBL_MAGAZINE = "tbl_magazine";

    private Context context;
    /**
     * Log tag used by the select methods when they log how many rows they returned.
     */
    private String TAG = "Sqlite";

    /**
     * The database is not opened here; the framework opens it, and runs onCreate if needed, on the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist. The first four statements use IF
        // NOT EXISTS, but the last three use plain CREATE TABLE, so they rely on the fresh file
        // being empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS contact_list (con_id INTEGER PRIMARY KEY AUTOINCREMENT, con_name TEXT,con_no TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS post_list (post_id TEXT,title TEXT,desc TEXT ,type TEXT ,post_by TEXT ,post_by1 TEXT ,post_date TEXT ,filelist TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS image_list (image TEXT)");
        // exam_test_status, exam_test_skip and exam_test_flag default to 0, so rows inserted
        // without them start as pending and unskipped, which is what selectTestQue(0) looks for.
        db.execSQL("CREATE TABLE IF NOT EXISTS exam_test_que (exam_test_id INTEGER  ,que_id TEXT,que TEXT,image TEXT ,type TEXT,ans_a TEXT,ans_b TEXT ,ans_c TEXT,ans_d TEXT,right_ans TEXT,sright_ans TEXT,right_ans_mk TEXT,exam_test_status INTEGER DEFAULT 0,exam_test_skip INTEGER DEFAULT 0,exam_test_flag INTEGER DEFAULT 0)");
        //contacts
        String CREATE_MY_CONTACTS_TABLE = "CREATE TABLE " + TBL_MY_CONTACTS + "(" + KEY_ID1 + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID + " TEXT," + KEY_FNAME + " TEXT," + KEY_PH_NO + " TEXT " + ")";
        db.execSQL(CREATE_MY_CONTACTS_TABLE);

        //NEWS & MAGAZINES
        String CREATE_NEWS_TABLE = "create table " + TBL_NEWS + " ( news_id INTEGER PRIMARY KEY AUTOINCREMENT , news_name VARCHAR , news_logo INTEGER , news_url VARCHAR, news_edition VARCHAR , news_status VARCHAR);";
        // news_status and magz_status exist in the schema, but no insert or select below reads or
        // writes them, so they stay NULL.
        db.execSQL(CREATE_NEWS_TABLE);
        String CREATE_MAGAZINE_TABLE = "create table " + TBL_MAGAZINE + " ( magz_id INTEGER PRIMARY KEY AUTOINCREMENT , magz_name VARCHAR , magz_logo INTEGER , magz_url VARCHAR, magz_edition VARCHAR , magz_status VARCHAR);";
        db.execSQL(CREATE_MAGAZINE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }


    /**
     * Clears every question of the current test, for example before a new question set is loaded
     * with insertTest.
     */
    public int deleteTestAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("exam_test_que", null,
                null);

    }

    /**
     * Adds one question row. Status and skip are left to their column defaults of 0, so the row
     * becomes pending for selectTestQue.
     */
    public boolean insertTest(int exam_test_id, String que_id, String que, String image, String type, String ans_a, String ans_b, String ans_c, String ans_d, String right_ans) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("exam_test_id", exam_test_id);
        contentValues.put("que_id", que_id);
        contentValues.put("que", que);
        contentValues.put("image", image);
        contentValues.put("type", type);
        contentValues.put("ans_a", ans_a);
        contentValues.put("ans_b", ans_b);
        contentValues.put("ans_c", ans_c);
        contentValues.put("ans_d", ans_d);
        // Marks start at "0" and sright_ans at "h". Until updateTestQue overwrites it, that
        // placeholder is what the scoring queries compare against right_ans.
        contentValues.put("right_ans_mk", "0");
        contentValues.put("right_ans", right_ans);
        contentValues.put("sright_ans", "h");
        contentValues.put("exam_test_flag", "h");

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means the row was
        // stored.
        return db.insert("exam_test_que", null, contentValues) != -1;

    }

    /**
     * Reads every question with its answer state for display; unlike selectTestQueAll it includes
     * exam_test_status, exam_test_id and sright_ans but not marks or flag.
     */
    public List<ExamTestBean> selectTestBox() {
        List<ExamTestBean> categoryBeanList = new ArrayList<ExamTestBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from exam_test_que", null);

        // moveToFirst is false on an empty table, so the do-while body never runs and an empty
        // list is returned.
        if (cursor.moveToFirst()) {

            do {
                ExamTestBean cm = new ExamTestBean();
                cm.setQue_id(cursor.getString(cursor.getColumnIndex("que_id")));
                cm.setQue(cursor.getString(cursor.getColumnIndex("que")));
                cm.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cm.setType(cursor.getString(cursor.getColumnIndex("type")));
                cm.setAns_a(cursor.getString(cursor.getColumnIndex("ans_a")));
                cm.setAns_b(cursor.getString(cursor.getColumnIndex("ans_b")));
                cm.setAns_c(cursor.getString(cursor.getColumnIndex("ans_c")));
                cm.setAns_d(cursor.getString(cursor.getColumnIndex("ans_d")));
                cm.setRight_ans(cursor.getString(cursor.getColumnIndex("right_ans")));
                cm.setExam_test_skip(cursor.getString(cursor.getColumnIndex("exam_test_skip")));
                cm.setExam_test_status(cursor.getString(cursor.getColumnIndex("exam_test_status")));
                cm.setExam_test_id(cursor.getString(cursor.getColumnIndex("exam_test_id")));
                cm.setSright_ans(cursor.getString(cursor.getColumnIndex("sright_ans")));

                categoryBeanList.add(cm);
            } while (cursor.moveToNext());
        }
        Log.e(TAG, "---" + categoryBeanList.size());
        cursor.close();
        return categoryBeanList;
    }

    public int getRightAns() {
        SQLiteDatabase db = this.getWritableDatabase();
        // COLLATE NOCASE on right_ans makes the match case-insensitive: a stored answer "b" counts
        // as right when right_ans is "B".
        Cursor c = db.rawQuery("select * from exam_test_que where sright_ans=right_ans COLLATE NOCASE", null);

        int count = c.getCount();
        c.close();
        return count;
    }

    public int getSkipQue() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts rows whose answer was set to the empty string. Rows still holding the "h"
        // placeholder from insertTest are not counted here.
        Cursor c = db.rawQuery("select * from exam_test_que where sright_ans=''", null);

        int count = c.getCount();
        c.close();
        return count;
    }




    public int getWronAns() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses the same case-insensitive comparison as getRightAns, so every row with a non-empty
        // answer is counted by exactly one of the two methods.
        Cursor c = db.rawQuery("select * from exam_test_que where sright_ans!='' and sright_ans!=right_ans COLLATE NOCASE", null);

        int count = c.getCount();
        c.close();
        return count;

    }

    /**
     * Fetches the rows whose que_id equals the given number. The int is written into the SQL text,
     * and the TEXT affinity of que_id makes a stored "5" match 5.
     */
    public List<ExamTestBean> selectTestQueT(int skip) {
        List<ExamTestBean> categoryBeanList = new ArrayList<ExamTestBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from exam_test_que WHERE que_id=" + skip + "", null);

        if (cursor.moveToFirst()) {

            do {
                ExamTestBean cm = new ExamTestBean();
                cm.setQue_id(cursor.getString(cursor.getColumnIndex("que_id")));
                cm.setQue(cursor.getString(cursor.getColumnIndex("que")));
                cm.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cm.setType(cursor.getString(cursor.getColumnIndex("type")));
                cm.setAns_a(cursor.getString(cursor.getColumnIndex("ans_a")));
                cm.setAns_b(cursor.getString(cursor.getColumnIndex("ans_b")));
                cm.setAns_c(cursor.getString(cursor.getColumnIndex("ans_c")));
                cm.setAns_d(cursor.getString(cursor.getColumnIndex("ans_d")));
                cm.setRight_ans(cursor.getString(cursor.getColumnIndex("right_ans")));
                cm.setExam_test_skip(cursor.getString(cursor.getColumnIndex("exam_test_skip")));
                cm.setExam_test_id(cursor.getString(cursor.getColumnIndex("exam_test_id")));
                cm.setSright_ans(cursor.getString(cursor.getColumnIndex("sright_ans")));
                categoryBeanList.add(cm);
            } while (cursor.moveToNext());
        }
        Log.e(TAG, "---" + categoryBeanList.size());
        cursor.close();
        return categoryBeanList;
    }

    /**
     * Returns at most one question that is still pending (status 0) and has the given skip value.
     * With no ORDER BY, which matching row comes first is left to SQLite.
     */
    public List<ExamTestBean> selectTestQue(int skip) {
        List<ExamTestBean> categoryBeanList = new ArrayList<ExamTestBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from exam_test_que WHERE exam_test_status=0 AND exam_test_skip=" + skip + "  LIMIT 1 ", null);

        if (cursor.moveToFirst()) {

            do {
                ExamTestBean cm = new ExamTestBean();
                cm.setQue_id(cursor.getString(cursor.getColumnIndex("que_id")));
                cm.setQue(cursor.getString(cursor.getColumnIndex("que")));
                cm.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cm.setType(cursor.getString(cursor.getColumnIndex("type")));
                cm.setAns_a(cursor.getString(cursor.getColumnIndex("ans_a")));
                cm.setAns_b(cursor.getString(cursor.getColumnIndex("ans_b")));
                cm.setAns_c(cursor.getString(cursor.getColumnIndex("ans_c")));
                cm.setAns_d(cursor.getString(cursor.getColumnIndex("ans_d")));
                cm.setRight_ans(cursor.getString(cursor.getColumnIndex("right_ans")));
                cm.setExam_test_skip(cursor.getString(cursor.getColumnIndex("exam_test_skip")));
                cm.setExam_test_id(cursor.getString(cursor.getColumnIndex("exam_test_id")));
                cm.setSright_ans(cursor.getString(cursor.getColumnIndex("sright_ans")));
                categoryBeanList.add(cm);
            } while (cursor.moveToNext());
        }
        Log.e(TAG, "---" + categoryBeanList.size());
        cursor.close();
        return categoryBeanList;
    }

    /**
     * Full dump used for results: unlike the other selects it carries right_ans_mk and
     * exam_test_flag, but not sright_ans, status or exam_test_id.
     */
    public List<ExamTestBean> selectTestQueAll() {
        List<ExamTestBean> categoryBeanList = new ArrayList<ExamTestBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from exam_test_que", null);

        if (cursor.moveToFirst()) {
            do {
                ExamTestBean cm = new ExamTestBean();
                cm.setQue_id(cursor.getString(cursor.getColumnIndex("que_id")));
                cm.setQue(cursor.getString(cursor.getColumnIndex("que")));
                cm.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cm.setType(cursor.getString(cursor.getColumnIndex("type")));
                cm.setAns_a(cursor.getString(cursor.getColumnIndex("ans_a")));
                cm.setAns_b(cursor.getString(cursor.getColumnIndex("ans_b")));
                cm.setAns_c(cursor.getString(cursor.getColumnIndex("ans_c")));
                cm.setAns_d(cursor.getString(cursor.getColumnIndex("ans_d")));
                cm.setRight_ans(cursor.getString(cursor.getColumnIndex("right_ans")));
                cm.setRight_ans_mk(cursor.getString(cursor.getColumnIndex("right_ans_mk")));
                cm.setExam_test_flag(cursor.getString(cursor.getColumnIndex("exam_test_flag")));
                cm.setExam_test_skip(cursor.getString(cursor.getColumnIndex("exam_test_skip")));
                categoryBeanList.add(cm);
            } while (cursor.moveToNext());
        }
        Log.e(TAG, "---" + categoryBeanList.size());
        cursor.close();
        return categoryBeanList;
    }

    /**
     * Records the student's answer, mark, status, skip and flag for a question. The match is on
     * que_id, so every row sharing that id is updated together.
     */
    public boolean updateTestQue(String que_id, String sright_ans, String right_ans_mk, int exam_test_status, int exam_test_skip, String exam_test_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sright_ans", sright_ans);
        contentValues.put("right_ans_mk", right_ans_mk);
        contentValues.put("exam_test_status", exam_test_status);
        contentValues.put("exam_test_skip", exam_test_skip);
        contentValues.put("exam_test_flag", exam_test_flag);
        return db.update("exam_test_que", contentValues, "que_id = ?", new String[]{que_id}) != -1;
    }

    public int skipCount(int skipcount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // count(exam_test_skip) counts the non-null values equal to skipcount. The int is
        // concatenated straight into the SQL text.
        Cursor cursor = db.rawQuery("Select count(exam_test_skip) from exam_test_que WHERE  exam_test_skip=" + skipcount, null);
        // An aggregate query always yields one row, so moveToFirst succeeds and an empty table
        // gives 0 rather than an error.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }


    // insert image
    public boolean insertImage(String key_image) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("image", key_image);
        return db.insert("image_list", null, contentValues) != -1;
    }

    /**
     * Stores one post. filelist is a single comma-joined string that selectPost splits back into a
     * list.
     */
    public boolean insertPost(String post_id, String title, String desc, String type, String post_by, String post_by1, String post_date, String filelist) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", post_id);
        contentValues.put("title", title);
        contentValues.put("desc", desc);
        contentValues.put("type", type);
        contentValues.put("post_by", post_by);
        contentValues.put("post_by1", post_by1);
        contentValues.put("post_date", post_date);
        contentValues.put("filelist", filelist);

        return db.insert("post_list", null, contentValues) != -1;

    }

    public List<SDPBean> selectPost() {
        List<SDPBean> categoryBeanList = new ArrayList<SDPBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        // post_id is a TEXT column, so the descending order is by string: "9" comes before "10".
        Cursor cursor = db.rawQuery("Select *from post_list order by post_id desc", null);

        if (cursor.moveToFirst()) {

            do {
                SDPBean cm = new SDPBean();
                cm.setPost_id(cursor.getString(cursor.getColumnIndex("post_id")));
                cm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                cm.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                cm.setType(cursor.getString(cursor.getColumnIndex("type")));
                cm.setPost_by(cursor.getString(cursor.getColumnIndex("post_by")));
                cm.setPost_by1(cursor.getString(cursor.getColumnIndex("post_by1")));
                cm.setPost_date(cursor.getString(cursor.getColumnIndex("post_date")));
                // Splits on commas, so "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"], and an empty
                // string becomes a one-element list holding "".
                cm.setFileList(Arrays.asList(cursor.getString(cursor.getColumnIndex("filelist")).split(",")));
                categoryBeanList.add(cm);
            } while (cursor.moveToNext());
        }
        Log.e(TAG, "---" + categoryBeanList.size());
        cursor.close();
        return categoryBeanList;

    }

    /**
     * Removes the posts whose post_id matches exactly; the id is passed as a bound argument rather
     * than spliced into the SQL.
     */
    public int deletePost(String post_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list", "post_id = ?",
                new String[]{post_id});

    }

    public int deletePostAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list", null,
                null);

    }


    /*
     * Storing contact details in database
     * */
    public void addMyContact(String id, String name, String phone) {
        // A row is inserted only when no stored contact has this phone number, so phone works as
        // the de-duplication key.
        if (checkContact(phone) <= 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_ID, id);
            values.put(KEY_FNAME, name);
            values.put(KEY_PH_NO, phone);
            db.insert(TBL_MY_CONTACTS, null, values);
            db.close(); // Closing database connection
        }
    }

    public int checkContact(String phone) {
        // The phone is bound as a query argument. The count of matching rows is all that callers
        // use.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " where " + KEY_PH_NO + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(phone)});
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    public int deleteContactAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TBL_MY_CONTACTS, null,
                null);

    }

    public ArrayList<String> getMyContacts() {
        ArrayList<String> userList = new ArrayList<>();
        // Rows are ordered by the name cast to a number; names with no leading digits cast to 0
        // and so tie with one another.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " ORDER BY CAST(" + KEY_FNAME + " AS REAL)";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Keeps only the first occurrence of each phone number, so the result holds unique
                // numbers in the query's order.
                if (!userList.contains(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)))){
                    userList.add(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userList;
    }
    public String getLastContacts() {
        String userID="";
        // KEY_ID is TEXT, so the sort is by string and "10" sorts before "9"; the last row in that
        // order supplies the returned id.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS+" order by "+KEY_ID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // After moveToLast the body runs once and moveToNext then returns false, so only the final
        // row is read. An empty table leaves the result as "".
        if (cursor.moveToLast()) {
            do {
                userID=cursor.getString(cursor.getColumnIndex(KEY_ID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return userID;
    }



    //NEWS

    public void insertNews(ArrayList<NewsBean> newsBeanArrayList) {
        SQLiteDatabase db = this.getReadableDatabase();
        for (int i = 0; i < newsBeanArrayList.size(); i++) {
            NewsBean newsBean = newsBeanArrayList.get(i);
            ContentValues values = new ContentValues();
            values.put("news_name", newsBean.getNews_name());
            values.put("news_logo", newsBean.getNews_logo());
            values.put("news_url", newsBean.getNews_url());
            values.put("news_edition", newsBean.getNews_edition());
            db.insert(TBL_NEWS, null, values);
        }
        db.close();

    }

    /**
     * Single-bean form of the list insert above, writing the same four columns.
     */
    public void insertNews(NewsBean newsBean) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("news_name", newsBean.getNews_name());
        values.put("news_logo", newsBean.getNews_logo());
        values.put("news_url", newsBean.getNews_url());
        values.put("news_edition", newsBean.getNews_edition());
        db.insert(TBL_NEWS, null, values);
        db.close();

    }

    /**
     * Reads every newspaper row, with news_id taken from the auto-increment key; news_status is
     * not read.
     */
    public ArrayList<NewsBean> selectNews() {
        ArrayList<NewsBean> newsBeanArrayList = new ArrayList<NewsBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_NEWS, null);

        if (cursor.moveToFirst()) {
            do {
                NewsBean newsBean = new NewsBean();
                // news_id and news_logo are read with getInt, matching their INTEGER columns.
                newsBean.setNews_id(cursor.getInt(cursor.getColumnIndex("news_id")));
                newsBean.setNews_name(cursor.getString(cursor.getColumnIndex("news_name")));
                newsBean.setNews_logo(cursor.getInt(cursor.getColumnIndex("news_logo")));
                newsBean.setNews_url(cursor.getString(cursor.getColumnIndex("news_url")));
                newsBean.setNews_edition(cursor.getString(cursor.getColumnIndex("news_edition")));

                newsBeanArrayList.add(newsBean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return newsBeanArrayList;
    }


    //MAGAZINE
    public void insertMagazine(ArrayList<MagazineBean> newsBeanArrayList) {
        SQLiteDatabase db = this.getReadableDatabase();
        for (int i = 0; i < newsBeanArrayList.size(); i++) {
            MagazineBean newsBean = newsBeanArrayList.get(i);
            ContentValues values = new ContentValues();
            values.put("magz_name", newsBean.getMagz_name());
            values.put("magz_logo", newsBean.getMagz_logo());
            values.put("magz_url", newsBean.getMagz_url());
            values.put("magz_edition", newsBean.getMagz_edition());
            db.insert(TBL_MAGAZINE, null, values);
        }
        db.close();

    }

    /**
     * Returns every magazine in table order as beans; an empty table gives an empty list.
     */
    public ArrayList<MagazineBean> selectMagazine() {
        ArrayList<MagazineBean> magazineBeanArrayList = new ArrayList<MagazineBean>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_MAGAZINE, null);

        if (cursor.moveToFirst()) {
            do {
                MagazineBean magazineBean = new MagazineBean();
                magazineBean.setMagz_id(cursor.getInt(cursor.getColumnIndex("magz_id")));
                magazineBean.setMagz_name(cursor.getString(cursor.getColumnIndex("magz_name")));
                magazineBean.setMagz_logo(cursor.getInt(cursor.getColumnIndex("magz_logo")));
                magazineBean.setMagz_url(cursor.getString(cursor.getColumnIndex("magz_url")));
                magazineBean.setMagz_edition(cursor.getString(cursor.getColumnIndex("magz_edition")));

                magazineBeanArrayList.add(magazineBean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return magazineBeanArrayList;
    }


    /**
     * Single-bean form of insertMagazine, writing the same four columns as the list version.
     */
    public void insertMagazine(MagazineBean newsBean) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("magz_name", newsBean.getMagz_name());
        values.put("magz_logo", newsBean.getMagz_logo());
        values.put("magz_url", newsBean.getMagz_url());
        values.put("magz_edition", newsBean.getMagz_edition());
        db.insert(TBL_MAGAZINE, null, values);
        db.close();

    }


}
