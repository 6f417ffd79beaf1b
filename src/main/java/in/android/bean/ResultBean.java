/*
 * A result entry: r_id, a title and its declare_date, all read-only strings.
 */
package in.android.bean;

public class ResultBean {

    public String r_id;
    public String title;
    public String declare_date;

    public String getR_id() {
        return r_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDeclare_date() {
        return declare_date;
    }
}
