/*
 * Plain holder for attendance data: a single date and status, plus a description, a from/to date
 * pair and a type, all as strings.
 */
package in.android.bean;

public class AttendanceBean {

    /**
     * att_date and att_status have getters only; the other four fields can also be set.
     */
    public String att_date;
    public String att_status;
    public String desc;
    public String from_date;
    public String to_date;
    public String type;

    public String getAtt_date() {
        return att_date;
    }

    public String getAtt_status() {
        return att_status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
