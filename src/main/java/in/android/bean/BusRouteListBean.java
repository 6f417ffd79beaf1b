/*
 * Holds one route with its bus and driver details as strings; with no setters, values arrive only
 * through the public fields.
 */
package in.android.bean;

public class BusRouteListBean {

    public String root_id;
    public String root_name;
    public String bus_id;
    public String bus_no;
    /**
     * bus_no_short is stored separately from bus_no, and nothing here derives one from the other.
     */
    public String bus_no_short;
    public String driver_name;
    public String driver_no;

    public String getRoot_id() {
        return root_id;
    }

    public String getRoot_name() {
        return root_name;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getBus_no() {
        return bus_no;
    }

    public String getBus_no_short() {
        return bus_no_short;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_no() {
        return driver_no;
    }
}
