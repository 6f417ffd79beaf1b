/*
 * Canteen category row that Gson fills from the reply's cat_id and cat_name keys.
 */
package in.android.gyansaurabhstudent.canteen.bean;

public class CanteenCategoryBean {

    public String cat_id;
    public String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
