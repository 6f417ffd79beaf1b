/*
 * One birthday entry; BirthdayWishActivity builds each one with Gson from a JSON element, so the
 * field names must match that JSON's keys.
 */
package in.android.bean;

public class BirthdayWishBean {

    public String name;
    public String mobile_no;
    public String date;
    public String profile_pic;

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getDate() {
        return date;
    }

    public String getProfile_pic() {
        return profile_pic;
    }
}
