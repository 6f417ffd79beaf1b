/*
 * A quote in qt with its author and the publish_by value, all read-only strings.
 */
package in.android.bean;

public class QuotesBean {

    public String qt;
    public String author;
    public String publish_by;

    public String getQt() {
        return qt;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublish_by() {
        return publish_by;
    }
}
