/*
 * Holds one comment with its author's id, name, image and profile, the text, a duration string and
 * a type. It also offers a lookup that finds a comment's position in a list by id.
 */
package in.android.bean;

import java.util.List;
import java.util.Objects;

public class CommentBean {

    public String comment_id;
    public String user_id;
    public String user_detail;
    public String name;
    public String image;
    public String profile;
    public String comment;
    public String duration;
    public String type;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * user_detail and profile can be set, but this class has no getter for either.
     */
    public void setUser_detail(String user_detail) {
        this.user_detail = user_detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Where the comment with this id stands in the list now, or -1 once it is gone. */
    public static int indexOf(List<CommentBean> comments, String commentId) {
        // Linear scan that returns the first match; Objects.equals tolerates null ids, so a null
        // commentId matches the first comment whose id is null. Example: with ids "7","9",
        // commentId "9" gives 1 and "4" gives -1.
        for (int i = 0; i < comments.size(); i++) {
            if (Objects.equals(comments.get(i).getComment_id(), commentId)) {
                return i;
            }
        }
        return -1;
    }
}
