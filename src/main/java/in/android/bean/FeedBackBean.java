/*
 * One feedback entry: its f_id, the employee's emp_id and name, the feedback text and its date,
 * all read-only strings.
 */
package in.android.bean;

public class FeedBackBean {

    public String f_id;
    public String emp_id;
    public String name;
    public String feedback;
    public String date;

    public String getF_id() {
        return f_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getDate() {
        return date;
    }
}
