/*
 * Read-only pair of a place and a time, both strings.
 */
package in.android.bean;

public class BusRouteBean {

    public String place;
    public String time;

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }
}
