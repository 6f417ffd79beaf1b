/*
 * Holds one subject; its fields are public and mirrored by getters and setters with no checks.
 */
package in.android.gyansaurabhstudent.teachingSchedule.bean;

public class subBean {


    public String std_id;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String sub_id;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String e_sub_name;

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    /**
     * Shown as the row label and, together with sub_id, passed on as "subnm" and "subid" when a
     * subject row is tapped.
     */
    public String sub_name;

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }
}
