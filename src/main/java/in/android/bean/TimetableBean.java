/*
 * One timetable slot: sub_name, a name, and start and end times, all read-only strings that are
 * never parsed.
 */
package in.android.bean;

public class TimetableBean {

    public String sub_name;
    public String name;
    public String start_time;
    public String end_time;

    public String getSub_name() {
        return sub_name;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
