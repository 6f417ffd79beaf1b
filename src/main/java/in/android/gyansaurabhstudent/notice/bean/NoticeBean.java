/*
 * Holds one notice as public fields read through getters; only filelist has a setter, and
 * file_list is a separate single string next to the filelist list of strings.
 */
package in.android.gyansaurabhstudent.notice.bean;

import java.util.List;

public class NoticeBean {

    public String title;
    public String desc;
    public String date;
    public String view_type;
    public String file_list;
    public List<String> filelist;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getView_type() {
        return view_type;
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
