/*
 * Holds the name and picture URL of one interested person. EventInterestedAdapter treats an empty
 * image as no picture.
 */
package in.android.gyansaurabhstudent.guestuser.bean;

public class EventInterestedBean {

    public String name;
    public String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
