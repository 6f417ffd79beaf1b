/*
 * A link string with its description, both read-only.
 */
package in.android.bean;

public class UsefullLinkbean {

    public String desc;
    public String link;

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
