/*
 * Binds a list of YourTubeBean videos into item_yourtube rows and turns row taps into new screens.
 * onBindViewHolder fills in the title, an optional description, the uploader, and the view and
 * comment counts. It then loads a thumbnail from a URL built around the id that
 * Webservice.getYoutubeVideoIdFromUrl extracts from the bean's url. Click listeners are attached
 * once per ViewHolder and look up the bean only when tapped, so the same handlers serve whichever
 * row the holder is recycled into.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * School videos on HomeActivity's YourTube tab. A thumbnail tap plays the video, the comment row
 * opens HomeActivity's comment panel for it, and share sends the youtu.be link.
 */
public class YourtubeAdapter extends RecyclerView.Adapter<YourtubeAdapter.ViewHolder> {

    /**
     * Used for strings, Picasso and starting intents; the comment row casts it to HomeActivity, so
     * comment taps need a HomeActivity host.
     */
    private Activity activity;
    private List<YourTubeBean> data;

    public YourtubeAdapter(Activity activity, List<YourTubeBean> data) {
        this.activity = activity;
        this.data = data;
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
        // Both branches set visibility because holders are recycled; otherwise a row without a
        // description would keep the VISIBLE state and old text of an earlier row.
        if (bean.getDesc() != null && bean.getDesc().length() > 0) {
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
            viewHolder.tvDesc.setText(bean.getDesc());
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }
        viewHolder.tvUploadBy.setText(activity.getString(R.string.posted_by_col) + " " + bean.getCreate_by());
        // Counts are strings shown as received, e.g. total_view "12" becomes "12 " followed by the
        // views string; a null count prints as "null".
        viewHolder.tvView.setText(bean.getTotal_view() + " " + activity.getString(R.string.views));
        viewHolder.tvComment.setText(bean.getTotal_comment() + " " + activity.getString(R.string.comments));
        // The thumbnail URL embeds the id parsed from url, not the bean's video_id field;
        // ic_common shows until the image loads.
        Picasso.with(activity).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg").placeholder(R.drawable.ic_common).into(viewHolder.ytThumbnail);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ytThumbnail;
        private TextView tvUploadBy, tvTitle, tvDesc, tvView, tvComment;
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
            tvComment = itemView.findViewById(R.id.tvComment);

            frmYourtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than bind time, so the lookup
                    // follows the row this holder currently shows.
                    YourTubeBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                    // Two ids travel: video_id is parsed from the URL for playback, while id
                    // carries the bean's own video_id field.
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    intent.putExtra("Title", bean.getCat_name());
                    intent.putExtra("VTitle", bean.getTitle());
                    intent.putExtra("Desc", bean.getDesc());
                    intent.putExtra("id", bean.getVideo_id());
                    intent.putExtra("fav", bean.getFav());
                    activity.startActivity(intent);
                }
            });

            lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) activity).displayVideoComment(data.get(getAdapterPosition()).getVideo_id(), getAdapterPosition());
                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YourTubeBean bean = data.get(getAdapterPosition());
                    // A null or empty description is shared as "---" so the Description line is
                    // never blank.
                    String desc = bean.getDesc() != null && bean.getDesc().length() > 0 ? bean.getDesc() : "---";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Title:- " + bean.getTitle() + "\n" +
                            "Description:- " + desc + "\n" +
                            "Link:- https://youtu.be/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    sendIntent.setType("text/plain");
                    // No chooser wraps the intent, so Android resolves ACTION_SEND for text/plain
                    // with its usual app selection.
                    activity.startActivity(sendIntent);
                }
            });
        }
    }
}
