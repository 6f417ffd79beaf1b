/*
 * Searches a StudentFavWallpostAdapter's posts through Android's Filter, which runs
 * performFiltering on a worker thread and publishResults on the main thread. The upper-cased query
 * is matched against each post's poster name and text, and the matching list is written into the
 * adapter's public postList before the adapter is refreshed.
 */
package in.android.gyansaurabhstudent.studentPost.Filter;

import android.widget.Filter;

import in.android.bean.SDPBean;
import in.android.gyansaurabhstudent.studentPost.adapter.StudentFavWallpostAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the favourite posts by the poster's name or the post text, ignoring case. Every search
 * starts from the full list given here.
 */
public class CustomStuFavPostFilter extends Filter {
    private StudentFavWallpostAdapter adapter;
    private List<SDPBean> postList;

    public CustomStuFavPostFilter(List<SDPBean> postList, StudentFavWallpostAdapter adapter) {
        this.postList = postList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null or empty query publishes the full list object itself, not a copy, so clearing the
        // search restores every post.
        if (constraint != null && constraint.length() > 0) {
            String search = constraint.toString().toUpperCase();
            List<SDPBean> filters = new ArrayList<>();
            for (int i = 0; i < postList.size(); i++) {
                SDPBean bean = postList.get(i);
                // A post matches if either field contains the query; e.g. "exam" matches a post by
                // "Examiner" or one whose text reads "Exam tomorrow".
                if (contains(bean.getPost_by(), search) || contains(bean.getDes(), search)) {
                    filters.add(bean);
                }
            }
            filterResults.count = filters.size();
            filterResults.values = filters;
        } else {
            filterResults.count = postList.size();
            filterResults.values = postList;
        }
        return filterResults;
    }

    private boolean contains(String text, String search) {
        // Both sides are upper-cased, so text must be non-null for every post searched.
        return text.toUpperCase().contains(search);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.postList = (List<SDPBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
