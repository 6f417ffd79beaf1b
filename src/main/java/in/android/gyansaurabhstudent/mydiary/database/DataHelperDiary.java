/*
 * Manages a separate SQLite file with a category table, seeded with four rows on creation, and a
 * task table. Inserts and updates build their values through taskValues. Every task read goes
 * through readTasks with SELECT_TASK, whose LEFT JOIN fills in default category columns when
 * needed. Dates and alarms are stored as text, so ordering is done in Java by sortByDateAndTime,
 * which parses those strings. No row is ever removed: a task whose task_status is STATUS_DELETED
 * is left out of the day and widget lists, but selectTaskDiaryById still returns it.
 */
package in.android.gyansaurabhstudent.mydiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The diary's own SQLite file: task categories and tasks.
 */
public class DataHelperDiary extends SQLiteOpenHelper {

    // Its own file: DataHelper already uses "SOFT_" + db_name, and diary_name has the same value.
    public static final String DATABASE_NAME = "DIARY_" + Webservice.diary_name + ".db";
    /**
     * onUpgrade only logs, so raising this number without adding upgrade steps leaves the existing
     * tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TBL_CATEGORY = "tbl_category";
    public static final String TBL_TASK = "tbl_task";

    /**
     * This is both the storage format of task_date and the format HomeDiaryActivity queries with.
     * Changing it would make rows that are already stored stop matching.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    public static final String TIME_FORMAT = "hh:mm a";
    /**
     * timeKey compares against this exact string, and a task whose alarm equals it sorts after
     * every timed task on the same day.
     */
    public static final String NO_ALARM = "01-01-2000 06:00 AM";
    public static final String STATUS_ACTIVE = "1";
    public static final String STATUS_DELETED = "0";

    private static final String DEFAULT_COLOR = "#9E9E9E";

    /**
     * Callers append a WHERE clause to this. The aliases are the names readTasks looks up with
     * getColumnIndexOrThrow, and the LEFT JOIN keeps tasks whose category row does not exist.
     */
    private static final String SELECT_TASK = "SELECT t.task_id, t.task_cat_id, t.task_title, t.task_from, t.task_to,"
            + " t.task_repeat, t.task_alarm, t.task_notes, t.task_alarm_date, t.task_alarm_time, t.task_duration, t.task_date,"
            + " COALESCE(c.cat_name, '') AS cat_name,"
            + " COALESCE(c.cat_color1, '" + DEFAULT_COLOR + "') AS cat_color1,"
            + " COALESCE(c.cat_color2, '" + DEFAULT_COLOR + "') AS cat_color2,"
            + " COALESCE(c.cat_color3, '" + DEFAULT_COLOR + "') AS cat_color3"
            + " FROM " + TBL_TASK + " t LEFT JOIN " + TBL_CATEGORY + " c ON c.cat_id = t.task_cat_id";

    private String TAG = "DataHelperDiary";

    public DataHelperDiary(Context context) {
        // The file and its tables are created when a database is first requested, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is new, so the four seed categories get cat_id
        // 1 to 4 in this order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_CATEGORY + " (cat_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " cat_name TEXT, cat_color1 TEXT, cat_color2 TEXT, cat_color3 TEXT)");
        // The '1' default applies only when an insert leaves task_status out. taskValues always
        // sets it, so a null status is stored as NULL and matches neither status filter.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_TASK + " (task_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " task_cat_id INTEGER, task_title TEXT, task_status TEXT DEFAULT '" + STATUS_ACTIVE + "',"
                + " task_from TEXT, task_to TEXT, task_repeat TEXT, task_alarm TEXT, task_notes TEXT,"
                + " task_alarm_date TEXT, task_alarm_time TEXT, task_duration TEXT, task_date TEXT)");

        insertCategory(db, "General", "#42A5F5", "#1E88E5", "#1565C0");
        insertCategory(db, "Homework", "#66BB6A", "#43A047", "#2E7D32");
        insertCategory(db, "Exam", "#EF5350", "#E53935", "#C62828");
        insertCategory(db, "Personal", "#FFA726", "#FB8C00", "#EF6C00");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, oldVersion + "---" + newVersion);
    }

    private void insertCategory(SQLiteDatabase db, String name, String color1, String color2, String color3) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat_name", name);
        contentValues.put("cat_color1", color1);
        contentValues.put("cat_color2", color2);
        contentValues.put("cat_color3", color3);
        // Uses the db handed to onCreate; requesting a database from inside onCreate would
        // re-enter the helper.
        db.insert(TBL_CATEGORY, null, contentValues);
    }

    public long insertTaskDiary(int catId, String title, String status, String from, String to, String repeat,
                                String alarm, String notes, String alarmDate, String alarmTime, String duration,
                                String date) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = taskValues(catId, title, status, from, to, repeat, alarm, notes, alarmDate, alarmTime, duration);
        contentValues.put("task_date", date);
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.insert(TBL_TASK, null, contentValues);
    }

    /**
     * Rewrites every column but task_date of the task with this id. status "0" hides the task.
     * True when a row was changed.
     */
    public boolean updateTaskDiary(String id, int catId, String title, String status, String from, String to,
                                   String repeat, String alarm, String notes, String alarmDate, String alarmTime,
                                   String duration) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = taskValues(catId, title, status, from, to, repeat, alarm, notes, alarmDate, alarmTime, duration);
        // rows is 0 when no task has this id, and then the method returns false.
        int rows = database.update(TBL_TASK, contentValues, "task_id = ?", new String[]{id});
        return rows > 0;
    }

    /**
     * Shared by insert and update, so both write the same eleven columns. task_date is left out,
     * which keeps a task on its original day when it is updated.
     */
    private ContentValues taskValues(int catId, String title, String status, String from, String to, String repeat,
                                     String alarm, String notes, String alarmDate, String alarmTime, String duration) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_cat_id", catId);
        contentValues.put("task_title", title);
        contentValues.put("task_status", status);
        contentValues.put("task_from", from);
        contentValues.put("task_to", to);
        contentValues.put("task_repeat", repeat);
        contentValues.put("task_alarm", alarm);
        contentValues.put("task_notes", notes);
        contentValues.put("task_alarm_date", alarmDate);
        contentValues.put("task_alarm_time", alarmTime);
        contentValues.put("task_duration", duration);
        return contentValues;
    }

    /**
     * Active tasks of one day (date as DATE_FORMAT), timed ones first in time order.
     */
    public List<TaskBean> selectTaskDiary(String date) {
        // The date must be exactly in DATE_FORMAT text. A day or month without its leading zero
        // will not match.
        List<TaskBean> list = readTasks(SELECT_TASK + " WHERE t.task_status = ? AND t.task_date = ?",
                new String[]{STATUS_ACTIVE, date});
        // Every row here has the same date, so in effect this sorts by time and then by id.
        sortByDateAndTime(list);
        return list;
    }

    public TaskBean selectTaskDiaryById(int taskId) {
        List<TaskBean> list = readTasks(SELECT_TASK + " WHERE t.task_id = ?", new String[]{String.valueOf(taskId)});
        // Returns null when the id is absent. There is no status filter here.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Active tasks dated today or later, in date then time order.
     */
    public List<TaskBean> selectTaskDiaryWidget() {
        // Every active task is loaded and then filtered in Java, because dd-MM-yyyy text does not
        // sort by date in SQL.
        List<TaskBean> all = readTasks(SELECT_TASK + " WHERE t.task_status = ?", new String[]{STATUS_ACTIVE});
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // This is midnight local time today. A task dated today parses to exactly this value and
        // is kept, one dated yesterday falls below it and is dropped, and one whose date does not
        // parse is dropped too.
        long start = today.getTimeInMillis();
        List<TaskBean> list = new ArrayList<>();
        for (TaskBean bean : all) {
            Date date = parse(DATE_FORMAT, bean.getTask_date());
            if (date != null && date.getTime() >= start) {
                list.add(bean);
            }
        }
        sortByDateAndTime(list);
        return list;
    }

    /**
     * All categories, each as a TaskBean with only task_cat_id, cat_name and the colors set.
     */
    public List<TaskBean> selectCategoryDiary() {
        List<TaskBean> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT cat_id, cat_name, cat_color1, cat_color2, cat_color3 FROM "
                + TBL_CATEGORY + " ORDER BY cat_id", null);
        try {
            while (cursor.moveToNext()) {
                TaskBean bean = new TaskBean();
                // The id is read as a String so it fits the field TaskBean keeps it in.
                bean.setTask_cat_id(cursor.getString(0));
                bean.setCat_name(cursor.getString(1));
                bean.setCat_color1(cursor.getString(2));
                bean.setCat_color2(cursor.getString(3));
                bean.setCat_color3(cursor.getString(4));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * getColumnIndexOrThrow throws if an alias in the query does not match, and the finally block
     * closes the cursor in that case as well.
     */
    private List<TaskBean> readTasks(String sql, String[] args) {
        List<TaskBean> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                TaskBean bean = new TaskBean();
                bean.setTask_id(cursor.getInt(cursor.getColumnIndexOrThrow("task_id")));
                bean.setTask_cat_id(cursor.getString(cursor.getColumnIndexOrThrow("task_cat_id")));
                bean.setTask_title(cursor.getString(cursor.getColumnIndexOrThrow("task_title")));
                bean.setTask_from(cursor.getString(cursor.getColumnIndexOrThrow("task_from")));
                bean.setTask_to(cursor.getString(cursor.getColumnIndexOrThrow("task_to")));
                bean.setTask_repeat(cursor.getString(cursor.getColumnIndexOrThrow("task_repeat")));
                bean.setTask_alarm(cursor.getString(cursor.getColumnIndexOrThrow("task_alarm")));
                bean.setTask_notes(cursor.getString(cursor.getColumnIndexOrThrow("task_notes")));
                bean.setTask_alarm_date(cursor.getString(cursor.getColumnIndexOrThrow("task_alarm_date")));
                bean.setTask_alarm_time(cursor.getString(cursor.getColumnIndexOrThrow("task_alarm_time")));
                bean.setTask_duration(cursor.getString(cursor.getColumnIndexOrThrow("task_duration")));
                bean.setTask_date(cursor.getString(cursor.getColumnIndexOrThrow("task_date")));
                bean.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                bean.setCat_color1(cursor.getString(cursor.getColumnIndexOrThrow("cat_color1")));
                bean.setCat_color2(cursor.getString(cursor.getColumnIndexOrThrow("cat_color2")));
                bean.setCat_color3(cursor.getString(cursor.getColumnIndexOrThrow("cat_color3")));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // Date first; on the same day tasks with a time come before those without, then by id.
    private void sortByDateAndTime(List<TaskBean> list) {
        // Sorts the caller's list in place.
        Collections.sort(list, new Comparator<TaskBean>() {
            @Override
            public int compare(TaskBean a, TaskBean b) {
                // A task_date that does not parse gets Long.MAX_VALUE, which puts it last.
                int byDate = Long.compare(dateKey(a), dateKey(b));
                if (byDate != 0) {
                    return byDate;
                }
                // Only the time of day is compared. For example, "09:30 AM" parses to 09:30 and
                // "02:15 PM" to 14:15, and an untimed task gets MAX_VALUE, after both.
                // Long.compare avoids the overflow that subtracting MAX_VALUE would cause.
                int byTime = Long.compare(timeKey(a), timeKey(b));
                if (byTime != 0) {
                    return byTime;
                }
                // When dates and times are equal, the id breaks the tie, so equal tasks keep the
                // order in which they were added.
                return Integer.compare(a.getTask_id(), b.getTask_id());
            }
        });
    }

    private long dateKey(TaskBean bean) {
        Date date = parse(DATE_FORMAT, bean.getTask_date());
        return date == null ? Long.MAX_VALUE : date.getTime();
    }

    private long timeKey(TaskBean bean) {
        // task_alarm must be set here, because equals is called on it directly.
        if (bean.getTask_alarm().equals(NO_ALARM)) {
            return Long.MAX_VALUE;
        }
        String alarm = bean.getTask_alarm();
        // From "dd-MM-yyyy hh:mm a" this takes the part after the first space, "hh:mm a". Without
        // a space, indexOf gives -1, so the whole string is parsed and usually fails, which gives
        // MAX_VALUE.
        Date time = parse(TIME_FORMAT, alarm.substring(alarm.indexOf(' ') + 1));
        return time == null ? Long.MAX_VALUE : time.getTime();
    }

    private Date parse(String format, String value) {
        try {
            // A new formatter is made on each call, since SimpleDateFormat holds state while
            // parsing. Non-lenient mode rejects a day of 32 instead of rolling it into the next
            // month.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setLenient(false);
            return sdf.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
