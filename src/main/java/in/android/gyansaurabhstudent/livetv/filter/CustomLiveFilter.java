/*
 * Filters the live TV category list for the search box. performFiltering builds a new list and
 * never changes the original. publishResults then swaps that list into the adapter's data field
 * and tells the adapter to redraw. When the query is blank, the original list is handed back
 * unchanged, so clearing the search restores every category.
 */
package in.android.gyansaurabhstudent.livetv.filter;

import android.widget.Filter;

import in.android.gyansaurabhstudent.livetv.adapter.LiveTvAdapter;
import in.android.gyansaurabhstudent.livetv.bean.LiveTvBean;

import java.util.ArrayList;

/**
 * Searches channels by name, ignoring case. A category whose name matches keeps all its
 * channels; other categories keep only the matching channels and are dropped when none match.
 */
public class CustomLiveFilter extends Filter {

    /**
     * The full unfiltered list; it is the source for every search and the result for a blank one.
     */
    private ArrayList<LiveTvBean> filterList;
    private LiveTvAdapter adapter;

    public CustomLiveFilter(ArrayList<LiveTvBean> filterList, LiveTvAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A query of only spaces counts as blank, because it is trimmed before the length check.
        if (constraint != null && constraint.toString().trim().length() > 0) {
            // Both sides are upper-cased so that the contains test ignores case. For example, "
            // news " becomes "NEWS" and matches a channel named "Sport News".
            String search = constraint.toString().trim().toUpperCase();
            ArrayList<LiveTvBean> filteredModels = new ArrayList<>();
            for (LiveTvBean category : filterList) {
                if (category.getCat_name().toUpperCase().contains(search)) {
                    filteredModels.add(category);
                    continue;
                }
                ArrayList<LiveTvBean> channels = new ArrayList<>();
                for (LiveTvBean channel : category.getChannelList()) {
                    if (channel.getName().toUpperCase().contains(search)) {
                        channels.add(channel);
                    }
                }
                if (channels.size() > 0) {
                    // A new category object carries only the matching channels, so the original
                    // category's channel list is left intact for later searches. For example, a
                    // category holding "Sport News" and "Cricket", searched for "news", yields a
                    // copy with just "Sport News".
                    filteredModels.add(new LiveTvBean(category.getCat_id(), category.getCat_name(), channels));
                }
            }
            results.count = filteredModels.size();
            results.values = filteredModels;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Writes straight into the adapter's data field; publishResults runs on the UI thread, so
        // the view sees the new list on the next redraw.
        adapter.data = (ArrayList<LiveTvBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
