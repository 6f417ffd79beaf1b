/*
 * Canteen item row that Gson fills from the reply; the field names must match the keys item_name,
 * img, rate and available exactly.
 */
package in.android.gyansaurabhstudent.canteen.bean;

public class CanteenCategoryItemBean {

    public String item_name;
    public String img;
    public String rate;
    public String available;

    public String getItem_name() {
        return item_name;
    }

    public String getImg() {
        return img;
    }

    public String getRate() {
        return rate;
    }

    public String getAvailable() {
        return available;
    }
}
