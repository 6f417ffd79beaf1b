/*
 * Holds one post: its id, text, poster fields, date, college, profile, snd, like and comment
 * totals, like and fav values, the latest comment's text, id, user and image, and file data. Every
 * count and flag is a String. Most fields have setters, so a post can be changed in place after it
 * is built.
 */
package in.android.bean;

import java.util.List;

public class SDPBean {

    public String post_id;
    public String title;
    /**
     * desc and des are separate fields; only desc has a setter, and nothing here copies one into
     * the other.
     */
    public String desc;
    public String des;
    public String type;
    /**
     * post_by and post_by1 are independent; setting one leaves the other as it was.
     */
    public String post_by;
    public String post_by1;
    public String post_date;
    public String college;
    public String profile;
    public String snd;
    /**
     * total_like and total_comment are strings, so a caller adjusting a count must parse it and
     * store the new text, e.g. "4" becomes "5".
     */
    public String total_like;
    public String total_comment;
    public String like;
    public String fav;
    public String last_comment;
    public String last_comment_id;
    /**
     * last_cooment_user and last_comment_user are two separate fields, each with its own getter
     * and setter. Writing one does not update the other, so readers must use the same spelling the
     * writer used.
     */
    public String last_cooment_user;
    public String last_comment_user;
    public String image;
    public String comment_profile;
    /**
     * file_count, file_list, files and fileList are unrelated as far as this class goes; nothing
     * derives the list from the strings or the count from the list.
     */
    public String file_count;
    public String file_list;
    public String files;
    /**
     * fileList is null until setFileList runs, and the setter keeps the given list reference, so
     * later changes to that list show through getFileList.
     */
    public List<String> fileList;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPost_by() {
        return post_by;
    }

    public void setPost_by(String post_by) {
        this.post_by = post_by;
    }

    public String getPost_by1() {
        return post_by1;
    }

    public void setPost_by1(String post_by1) {
        this.post_by1 = post_by1;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getCollege() {
        return college;
    }

    public String getProfile() {
        return profile;
    }

    public String getSnd() {
        return snd;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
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

    public void setLike(String like) {
        this.like = like;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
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

    public String getLast_comment_user() {
        return last_comment_user;
    }

    public void setLast_comment_user(String last_comment_user) {
        this.last_comment_user = last_comment_user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment_profile() {
        return comment_profile;
    }

    public void setComment_profile(String comment_profile) {
        this.comment_profile = comment_profile;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public String getFiles() {
        return files;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
