package in.android.gyansaurabhstudent.mydiary.bean;

/**
 * Element type of Webservice.overlayList.
 */
public class CallBean {
}
