/*
 * Holds one task row together with its category's name and three colors. DataHelperDiary.readTasks
 * fills it through the setters, and selectCategoryDiary fills only the category fields when it
 * lists categories. Because it is Serializable, one screen can hand an instance to another inside
 * an Intent.
 */
package in.android.gyansaurabhstudent.mydiary.bean;

import java.io.Serializable;

/**
 * One diary task joined with its category, as DataHelperDiary reads it. Passed between screens
 * as the Serializable "Task_Bean" extra. task_alarm is "dd-MM-yyyy hh:mm a";
 * DataHelperDiary.NO_ALARM means no time was set.
 */
public class TaskBean implements Serializable {

    /**
     * This is the integer primary key. task_cat_id is kept as a String even though its column is
     * INTEGER, because it is read with getString.
     */
    public int task_id;
    public String task_cat_id;
    public String task_title;
    public String task_from;
    public String task_to;
    public String task_repeat;
    /**
     * DataHelperDiary.timeKey parses the text after the first space as the time of day, so that
     * part has to stay in "hh:mm a" form for tasks to sort by time.
     */
    public String task_alarm;
    public String task_notes;
    public String task_alarm_date;
    public String task_alarm_time;
    public String task_duration;
    /**
     * This dd-MM-yyyy text is matched as an exact string when a day's tasks are selected, so a
     * date written any other way is never found.
     */
    public String task_date;
    /**
     * For a task whose category row is missing, the query fills in an empty name and the grey
     * default for each of the three colors.
     */
    public String cat_name;
    public String cat_color1;
    public String cat_color2;
    public String cat_color3;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_cat_id() {
        return task_cat_id;
    }

    public void setTask_cat_id(String task_cat_id) {
        this.task_cat_id = task_cat_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_from() {
        return task_from;
    }

    public void setTask_from(String task_from) {
        this.task_from = task_from;
    }

    public String getTask_to() {
        return task_to;
    }

    public void setTask_to(String task_to) {
        this.task_to = task_to;
    }

    public String getTask_repeat() {
        return task_repeat;
    }

    public void setTask_repeat(String task_repeat) {
        this.task_repeat = task_repeat;
    }

    public String getTask_alarm() {
        return task_alarm;
    }

    public void setTask_alarm(String task_alarm) {
        this.task_alarm = task_alarm;
    }

    public String getTask_notes() {
        return task_notes;
    }

    public void setTask_notes(String task_notes) {
        this.task_notes = task_notes;
    }

    public String getTask_alarm_date() {
        return task_alarm_date;
    }

    public void setTask_alarm_date(String task_alarm_date) {
        this.task_alarm_date = task_alarm_date;
    }

    public String getTask_alarm_time() {
        return task_alarm_time;
    }

    public void setTask_alarm_time(String task_alarm_time) {
        this.task_alarm_time = task_alarm_time;
    }

    public String getTask_duration() {
        return task_duration;
    }

    public void setTask_duration(String task_duration) {
        this.task_duration = task_duration;
    }

    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_color1() {
        return cat_color1;
    }

    public void setCat_color1(String cat_color1) {
        this.cat_color1 = cat_color1;
    }

    public String getCat_color2() {
        return cat_color2;
    }

    public void setCat_color2(String cat_color2) {
        this.cat_color2 = cat_color2;
    }

    public String getCat_color3() {
        return cat_color3;
    }

    public void setCat_color3(String cat_color3) {
        this.cat_color3 = cat_color3;
    }
}
