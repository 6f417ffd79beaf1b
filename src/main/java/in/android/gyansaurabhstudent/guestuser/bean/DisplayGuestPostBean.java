/*
 * Holds one wall post as strings, along with the list of its file URLs. The fields are public and
 * are also written directly: toggleLike sets like and total_like without setters. Setters exist
 * only for the comment count, the latest-comment summary and the file list.
 */
package in.android.gyansaurabhstudent.guestuser.bean;

import java.util.List;

public class DisplayGuestPostBean {

    public String post_id;
    public String title;
    public String desc;
    public String type;
    public String post_by;
    public String post_date;
    /**
     * A whole number kept as a string. toggleLike parses it with Integer.parseInt.
     */
    public String total_like;
    public String total_comment;
    /**
     * "1" means the guest has liked the post. Any other value counts as not liked.
     */
    public String like;
    public String last_comment;
    public String last_comment_id;
    public String last_cooment_user;
    /**
     * Kept apart from fileList. DisplayGuestPostAdapter reads only fileList.
     */
    public String file_list;
    public List<String> fileList;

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

    public String getTotal_like() {
        return total_like;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getLike() {
        return like;
    }

    public String getLast_comment() {
        return last_comment;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String getLast_cooment_user() {
        return last_cooment_user;
    }

    public void setLast_cooment_user(String last_cooment_user) {
        this.last_cooment_user = last_cooment_user;
    }

    public String getFile_list() {
        return file_list;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
