/*
 * Binds a list of video beans to item_yourtube rows, filling title, optional description, poster,
 * view and comment counts, and a thumbnail image that Picasso loads from YouTube's image host.
 * Each ViewHolder wires two click handlers when it is created, and both read the bean at the
 * holder's current adapter position when clicked. Tapping the frame opens
 * GuestYoutubePlayerActivity with the bean's fields as extras, and tapping share sends a
 * plain-text summary through ACTION_SEND. The context kept from the constructor supplies strings,
 * loads images and starts both activities.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import in.android.action.Webservice;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.GuestYoutubePlayerActivity;
import in.android.gyansaurabhstudent.guestuser.Guest_YoutubeActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class guest_YoutubeAdapter extends RecyclerView.Adapter<guest_YoutubeAdapter.ViewHolder> {

    /**
     * The caller's list reference is stored as is, so binding and both click handlers read
     * whatever that list holds at the time.
     */
    private List<YourTubeBean> data;
    private Context context;

    /**
     * The activity is kept only as a Context, for resource strings, Picasso and startActivity.
     */
    public guest_YoutubeAdapter(Guest_YoutubeActivity context, List<YourTubeBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public guest_YoutubeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yourtube, viewGroup, false);
        return new guest_YoutubeAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull guest_YoutubeAdapter.ViewHolder viewHolder, int i) {

        final YourTubeBean bean = data.get(i);

        viewHolder.tvTitle.setText(bean.getTitle());

        // The VISIBLE branch must reset visibility because holders are recycled, so a row hidden
        // for an empty description would otherwise stay hidden for the next bean.
        if (bean.getDesc() != null && bean.getDesc().length() > 0) {
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
            viewHolder.tvDesc.setText(bean.getDesc());
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }

        // The text is the resource string, one space, then the creator value from the bean.
        viewHolder.tvUploadBy.setText(context.getString(R.string.posted_by_col)+" " + bean.getCreate_by());

        // For example, a total_view of 12 shows "12 " followed by the views string.
        viewHolder.tvView.setText(bean.getTotal_view() + " " + context.getString(R.string.views));

        viewHolder.tvComment.setText(bean.getTotal_comment() + " " + context.getString(R.string.comments));

        // The image path is built from the value Webservice.getYoutubeVideoIdFromUrl returns for
        // the bean's url, and the ic_common placeholder shows while the image loads.
        Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg").placeholder(R.drawable.ic_common).into(viewHolder.ytThumbnail);

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so the adapter can be built before data arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * It is an inner class so its click handlers can reach the adapter's data and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private YouTubeThumbnailView ytThumbnail;
        private TextView tvUploadBy, tvTitle, tvDesc, tvView, tvComment;
        private FrameLayout frmYourtube;
        private LinearLayout lnrComment, lnrShare;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            frmYourtube = itemView.findViewById(R.id.frmYourtube);
            lnrComment =(LinearLayout)  itemView.findViewById(R.id.lnrComment);
            lnrShare =(LinearLayout)  itemView.findViewById(R.id.lnrShare);
            ytThumbnail = itemView.findViewById(R.id.ytThumbnail);
            tvUploadBy = itemView.findViewById(R.id.tvUploadBy);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvView = itemView.findViewById(R.id.tvView);
            tvComment = itemView.findViewById(R.id.tvComment);
            // The comment section is hidden for every row in this guest list.
            lnrComment.setVisibility(View.GONE);


            // The listener is set once per holder, so it looks up the bean by getAdapterPosition
            // at click time rather than capturing one bean.
            frmYourtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, GuestYoutubePlayerActivity.class);
                    // The extra "Title" carries the category name, while "VTitle" carries the
                    // video title.
                    intent.putExtra("action","video");
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("Title", data.get(getAdapterPosition()).getCat_name());
                    intent.putExtra("VTitle", data.get(getAdapterPosition()).getTitle());
                    intent.putExtra("Desc", data.get(getAdapterPosition()).getDesc());

                    intent.putExtra("cid", data.get(getAdapterPosition()).getCat_id());
                    intent.putExtra("id", data.get(getAdapterPosition()).getVideo_id());
                    intent.putExtra("fav", data.get(getAdapterPosition()).getFav());

                    context.startActivity(intent);
                }
            });


            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String desc = data.get(getAdapterPosition()).getDesc();
                    // A null or empty description becomes "---" in the shared text.
                    String newDesc = desc != null && desc.length() > 0 ? desc : "---";

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text has three lines: title, description, and a short youtu.be
                    // link built from the same extracted id.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + data.get(getAdapterPosition()).getTitle() + "\n" +
                            "Description:- " + newDesc + "\n" +
                            "Link:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    sendIntent.setType("text/plain");
                    context.startActivity(sendIntent);

                }
            });

        }
    }
}
