/*
 * One notification with its own id and a separate last_id, plus a type, title, image and duration,
 * all read-only strings.
 */
package in.android.bean;

public class NotificationBean {

    public String id;
    public String last_id;
    public String type;
    public String title;
    public String image;
    public String duration;

    public String getId() {
        return id;
    }

    public String getLast_id() {
        return last_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDuration() {
        return duration;
    }
}
