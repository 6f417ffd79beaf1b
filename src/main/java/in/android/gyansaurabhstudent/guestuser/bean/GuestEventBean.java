/*
 * Holds one event's id, name, description, image path, creator name, ins_status and the counts of
 * interested guests and students, all as strings. Only ins_status and the two counts have setters.
 * The other fields are written through their public fields.
 */
package in.android.gyansaurabhstudent.guestuser.bean;

public class GuestEventBean {

    public String event_id;
    public String name;
    public String desc;
    public String live_path_image;
    public String create_by_name;
    public String ins_status;
    public String guest_count;
    public String student_count;

    public String getEvent_id() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLive_path_image() {
        return live_path_image;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }

    public String getGuest_count() {
        return guest_count;
    }

    public void setGuest_count(String guest_count) {
        this.guest_count = guest_count;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }
}
