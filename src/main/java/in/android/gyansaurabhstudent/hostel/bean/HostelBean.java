/*
 * Holds one hostel post as plain public string fields with getters, plus a list of file names
 * that, unlike the others, also has a setter.
 */
package in.android.gyansaurabhstudent.hostel.bean;

import java.util.List;

public class HostelBean {

    public String post_id;
    public String title;
    public String desc;
    public String type;
    public String post_by;
    public String post_date;
    /**
     * file_list is a single string and filelist a separate list; nothing here derives one from the
     * other, so whoever needs the list must fill it through setFilelist.
     */
    public String file_list;
    public List<String> filelist;

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getPost_by() {
        return post_by;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getFile_list() {
        return file_list;
    }

    public List<String> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<String> filelist) {
        this.filelist = filelist;
    }
}
