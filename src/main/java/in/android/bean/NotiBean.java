/*
 * Read-only notice with a type, title, description and url, all strings.
 */
package in.android.bean;

public class NotiBean {

    public String type;
    public String title;
    public String desc;
    public String url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
