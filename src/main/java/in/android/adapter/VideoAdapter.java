/*
 * Shows YouTube videos as cards with a title, an optional description, the uploader, a view count
 * and a thumbnail, supports title search through a Filter, and asks for more data when the list is
 * scrolled to its end. The displayed list starts as the same list object passed in and is replaced
 * by the filter's result, while the unfiltered list is kept for searching. Paging is a handshake:
 * the scroll listener fires onLoadMore once and blocks further calls until the owner calls
 * setLoaded. Tapping a card opens a player activity chosen by the type string, and the share row
 * sends a plain-text link.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.gyansaurabhstudent.guestuser.GuestYoutubePlayerActivity;
import in.android.gyansaurabhstudent.mydiary.views.OnLoadMoreListener;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Video list under the guest player (type "g") and on the favourite-video screen (type "s").
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements Filterable {

    private Activity activity;
    /**
     * Rows currently shown; after filtering this may be a new list, so adapter positions index
     * into it, not into fullList.
     */
    private List<YourTubeBean> data;
    /**
     * Unfiltered rows searched by the filter; it is the same list object the caller passed, so
     * rows the caller appends to it later are searchable and come back when the search is cleared.
     */
    private ArrayList<YourTubeBean> fullList;
    private String type;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is triggered until setLoaded is called; while it is true,
     * scrolling triggers nothing.
     */
    private boolean isLoading;

    public VideoAdapter(RecyclerView recyclerView, Activity activity, ArrayList<YourTubeBean> data, String type) {
        this.activity = activity;
        this.data = data;
        this.fullList = data;
        this.type = type;
        // The RecyclerView must already have a LinearLayoutManager set, since the scroll listener
        // reads its item count and last visible position.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is visible: with 10 items and last visible position 9,
                // 10 <= 9 + 1 holds. isLoading is set even when no listener is attached, so a
                // listener added later hears nothing until setLoaded.
                if (!isLoading && linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The owner must call this after each load finishes, whether it worked or not, to allow the
     * next onLoadMore.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yourtube, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        YourTubeBean bean = data.get(i);
        viewHolder.tvTitle.setText(bean.getTitle());
        // The description is hidden for null or empty text and shown again explicitly, because the
        // holder may be recycled from a row where it was hidden.
        if (bean.getDesc() != null && bean.getDesc().length() > 0) {
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
            viewHolder.tvDesc.setText(bean.getDesc());
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }
        viewHolder.tvUploadBy.setText(activity.getString(R.string.posted_by_col) + " " + bean.getCreate_by());
        viewHolder.tvView.setText(bean.getTotal_view() + " " + activity.getString(R.string.views));
        // The thumbnail URL is built from the video id Webservice extracts from the row's URL; the
        // placeholder shows until the image arrives.
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg").placeholder(R.drawable.ic_common).into(viewHolder.ytThumbnail);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Matching is case-insensitive because both the query and each title are
                // upper-cased, so "math" matches "Maths Basics". A null or empty query returns the
                // full list.
                if (constraint != null && constraint.length() > 0) {
                    String search = constraint.toString().toUpperCase();
                    ArrayList<YourTubeBean> filters = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        if (fullList.get(i).getTitle().toUpperCase().contains(search)) {
                            filters.add(fullList.get(i));
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                } else {
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filtered list without touching fullList, so a later empty query
                // brings back every row.
                data = (List<YourTubeBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ytThumbnail;
        private TextView tvUploadBy, tvTitle, tvDesc, tvView;
        private FrameLayout frmYourtube;
        private LinearLayout lnrComment, lnrShare;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            frmYourtube = itemView.findViewById(R.id.frmYourtube);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            ytThumbnail = itemView.findViewById(R.id.ytThumbnail);
            tvUploadBy = itemView.findViewById(R.id.tvUploadBy);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvView = itemView.findViewById(R.id.tvView);
            // The comment row is hidden on every card this adapter creates.
            lnrComment.setVisibility(View.GONE);

            frmYourtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the bean in the displayed list, so after a search the tapped card
                    // maps to the filtered row.
                    YourTubeBean bean = data.get(getAdapterPosition());
                    Intent intent;
                    // Only "g" opens the guest player, which also gets the category id and the
                    // action "video"; any other type opens the regular player. Both receive the
                    // same video extras below.
                    if (type.equals("g")) {
                        intent = new Intent(activity, GuestYoutubePlayerActivity.class);
                        intent.putExtra("action", "video");
                        intent.putExtra("cid", bean.getCat_id());
                    } else {
                        intent = new Intent(activity, YoutubePlayerActivity.class);
                    }
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    intent.putExtra("Title", bean.getCat_name());
                    intent.putExtra("VTitle", bean.getTitle());
                    intent.putExtra("Desc", bean.getDesc());
                    intent.putExtra("id", bean.getVideo_id());
                    intent.putExtra("fav", bean.getFav());
                    activity.startActivity(intent);
                    // The guest player lists the other videos of its category, so the picked one
                    // replaces it instead of stacking another player.
                    if (activity instanceof GuestYoutubePlayerActivity) {
                        activity.finish();
                    }
                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YourTubeBean bean = data.get(getAdapterPosition());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text holds the title and a short youtu.be link built from the
                    // extracted id, sent as plain text through ACTION_SEND.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + bean.getTitle() + "\n" +
                            "Link:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    sendIntent.setType("text/plain");
                    activity.startActivity(sendIntent);
                }
            });
        }
    }
}
