/*
 * Holds one event with its id, names, description, image path and creator name. count and
 * ins_status are the only fields with setters.
 */
package in.android.bean;

public class EventBean {

    public String event_id;
    public String name;
    public String event_name;
    public String desc;
    public String live_path_image;
    public String create_by_name;
    public String count;
    public String ins_status;

    public String getEvent_id() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public String getEvent_name() {
        return event_name;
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

    public String getCount() {
        return count;
    }

    /**
     * count is a string, so any change to it means parsing the number and storing the new text.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }
}
