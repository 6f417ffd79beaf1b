/*
 * Drives the outer live TV list: each row shows a category name, its channel count and a
 * three-column grid of that category's channels, backed by a new LiveTvItemAdapter. Rows are read
 * straight from the list handed to the constructor, which is also what getData returns and what
 * the filter receives, so all three work on one shared list. onCreateViewHolder inflates the same
 * row layout for every view type. Filtering goes through a CustomLiveFilter that is created on
 * first request and then reused.
 */
package in.android.gyansaurabhstudent.livetv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.livetv.bean.LiveTvBean;
import in.android.gyansaurabhstudent.livetv.filter.CustomLiveFilter;

import java.util.ArrayList;

public class LiveTvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Public and held by reference, so changes made by the caller, by the filter or through
     * getData are what the next bind and getItemCount see.
     */
    public ArrayList<LiveTvBean> data;
    private CustomLiveFilter filter;
    private Context context;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Replaced on every bind, so it only ever refers to the item adapter of the row bound most
     * recently.
     */
    public LiveTvItemAdapter adapter;

    public LiveTvAdapter(RecyclerView recyclerView, Activity activity, ArrayList<LiveTvBean> data) {
        this.context = activity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports VIEW_TYPE_LOADING and any other entry reports VIEW_TYPE_ITEM.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;

        // attachToRoot is false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.custom_live_tv, viewGroup, false);
        return new UserViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof UserViewHolder) {
            LiveTvBean bean = data.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            userViewHolder.tvName.setText(bean.getCat_name());
            // The count comes from the size of the category's channel list, for example 4 channels
            // gives "4 " followed by the channels string.
            userViewHolder.tvCount.setText(bean.getChannelList().size() + " " + context.getString(R.string.channels));
            // A new item adapter is built on each bind, so a recycled row shows the channels of
            // the category now at this position.
            adapter = new LiveTvItemAdapter(context, bean.getChannelList());
            userViewHolder.rvData.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields 0.
        return data == null ? 0 : data.size();
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCount;
        private RecyclerView rvData;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCount = itemView.findViewById(R.id.tvCount);
            rvData = itemView.findViewById(R.id.rvData);
            // The layout manager is set once, when the holder is created, and is reused by every
            // category later bound to this holder.
            rvData.setLayoutManager(new GridLayoutManager(context, 3));
            rvData.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public CustomLiveFilter getFilter() {
        // The filter is built on the first call only. Later calls return that same instance, still
        // tied to the list that was in data at that time.
        if (filter == null) {
            filter = new CustomLiveFilter(data, this);
        }
        return filter;
    }

    public ArrayList<LiveTvBean> getData() {
        return data;
    }


}
