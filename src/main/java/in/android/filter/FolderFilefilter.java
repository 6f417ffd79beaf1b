/*
 * Narrows a list of folder records to those whose folder name contains the typed text, ignoring
 * case, and hands the result to the adapter. Filtering always scans the list given at
 * construction, while publishing replaces the adapter's own list and redraws it, so each search
 * starts again from the full list.
 */
package in.android.filter;

import android.widget.Filter;

import in.android.adapter.FolderFileAdapter;
import in.android.bean.FolderSaveBean;

import java.util.ArrayList;

public class FolderFilefilter extends Filter {
    FolderFileAdapter folderFileAdapter;
    private ArrayList<FolderSaveBean> categorylist;

    public FolderFilefilter(ArrayList<FolderSaveBean> categorylist, FolderFileAdapter folderFileAdapter) {
        this.categorylist = categorylist;
        this.folderFileAdapter = folderFileAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();

        // Null or empty text skips the loop and returns the full list object itself rather than a
        // copy.
        if (constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();
            ArrayList<FolderSaveBean> filters = new ArrayList<>();
            //get specific items
            for (int i = 0; i < categorylist.size(); i++) {
                // Both sides are upper-cased before the test, so typing "ma" becomes "MA" and
                // matches a folder named "Maths" through "MATHS".
                if ((categorylist.get(i).getFoldername().toUpperCase()).contains(constraint)) {
                    filters.add(categorylist.get(i));
                }
            }
            filterResults.count = filters.size();
            filterResults.values = filters;

        } else {
            //add all items
            filterResults.count = categorylist.size();
            filterResults.values = categorylist;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        folderFileAdapter.categorylist = (ArrayList<FolderSaveBean>) results.values;
        folderFileAdapter.notifyDataSetChanged();
    }
}
