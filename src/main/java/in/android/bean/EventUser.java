/*
 * Read-only holder of a display name, a user name and an image string.
 */
package in.android.bean;

public class EventUser {

    public String name;
    public String user_name;
    public String image;

    public String getName() {
        return name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage() {
        return image;
    }
}
