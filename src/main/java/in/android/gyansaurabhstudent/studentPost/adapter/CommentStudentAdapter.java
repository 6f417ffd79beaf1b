package in.android.gyansaurabhstudent.studentPost.adapter;

import android.content.Context;

import in.android.action.Webservice;
import in.android.adapter.VideoCommentAdapter;
import in.android.bean.CommentBean;
import in.android.gyansaurabhstudent.studentPost.activity.StudentFavouriteActivity;

import java.util.List;

/**
 * Comments of a student-wall post. The user's own comments (same user id and user type) can be
 * edited or deleted on the student wall service; the list is patched when the server says "1".
 */
public class CommentStudentAdapter extends VideoCommentAdapter {

    public CommentStudentAdapter(Context context, List<CommentBean> data, String user_id, String user_type) {
        super(context, data, user_id, user_type);
    }

    @Override
    protected String serviceUrl() {
        return Webservice.STUDENTURL;
    }

    @Override
    protected String updateOperation() {
        return Webservice.studentUpdateComment;
    }

    @Override
    protected String deleteOperation() {
        return Webservice.studentDeleteComment;
    }

    @Override
    protected void onCommentEdited(String cmnt_id, String comment) {
        if (context instanceof StudentFavouriteActivity) {
            ((StudentFavouriteActivity) context).updateEditedComment(cmnt_id, comment);
        }
    }

    @Override
    protected void onCommentDeleted(String cmnt_id) {
        if (context instanceof StudentFavouriteActivity) {
            ((StudentFavouriteActivity) context).updateDeletedComment(cmnt_id);
        }
    }
}
