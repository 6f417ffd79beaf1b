/*
 * Holds either a video, with its id, title, description, url, creator, fav, and view and comment
 * counts, or just a category built through the two-argument constructor.
 */
package in.android.bean;

public class YourTubeBean {

    public String video_id;
    public String title;
    public String desc;
    public String url;
    public String cat_id;
    public String cat_name;
    public String create_by;
    public String fav;
    public String total_view;
    public String total_comment;

    public YourTubeBean() {
    }

    /**
     * Category-only instance: every video field stays null, so it suits lists that read only
     * cat_id and cat_name, such as the category popup.
     */
    public YourTubeBean(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getVideo_id() {
        return video_id;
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

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCreate_by() {
        return create_by;
    }

    public String getFav() {
        return fav;
    }

    public String getTotal_view() {
        return total_view;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    /**
     * total_comment is the only field with a setter; all others stay as first assigned.
     */
    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }
}
