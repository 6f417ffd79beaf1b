/*
 * One leave application: its id, date range, reason, employee id and name, an attachment string
 * and a status, all strings.
 */
package in.android.bean;

public class LeaveBean {

    public String l_id;
    public String from_date;
    public String to_date;
    public String reason;
    public String emp_id;
    public String emp_name;
    public String attachment;
    public String status;

    public String getL_id() {
        return l_id;
    }

    public String getFrom_date() {
        return from_date;
    }

    /**
     * from_date and to_date are the only fields with setters; everything else is only read through
     * getters.
     */
    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getReason() {
        return reason;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getStatus() {
        return status;
    }
}
