package in.android.gyansaurabhstudent.mydiary.bean;

/**
 * Element type of Webservice.overlayList; nothing in the app reads its members yet.
 */
public class CallBean {

    public CallBean() {
    }
}
