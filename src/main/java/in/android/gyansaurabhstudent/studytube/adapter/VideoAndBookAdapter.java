/*
 * Lists the chapters of a VideoAndBookBean as numbered rows. Depending on the type given at
 * construction, tapping a chapter opens either a book in ViewerActivity or a video in
 * YoutubePlayerActivity. The medium from LoginPreference is read once in the constructor. It picks
 * the chapter name getter for both the row label and the title sent to the opened screen. Each
 * ViewHolder gets one listener, which finds its item through getAdapterPosition at click time. An
 * empty book or video link shows a toast instead of starting an activity.
 */
package in.android.gyansaurabhstudent.studytube.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.PdfViewer.activity.ViewerActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;
import in.android.gyansaurabhstudent.studytube.bean.VideoAndBookBean;
import in.android.preference.LoginPreference;

public class VideoAndBookAdapter extends RecyclerView.Adapter<VideoAndBookAdapter.ViewHolder> {

    private Context context;
    private VideoAndBookBean data;
    private LoginPreference loginPreference;
    private String medium;
    private String type;

    public VideoAndBookAdapter(Context context, VideoAndBookBean data, String type) {
        this.context = context;
        this.data = data;
        loginPreference =new LoginPreference(this.context);
        // The medium is read once here, so a later preference change only affects adapters built
        // afterwards.
        medium = loginPreference.getMedium();
        this.type =type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_tube_layout_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * SetTextI18n is suppressed because the label is built by string concatenation rather than
     * from a resource with placeholders.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VideoAndBookBean.Result result = data.getResult().get(position);

        // For example, position 0 with chapter name X shows "1. X". A medium of "g" in any case
        // uses getChName, and any other value uses getEChName.
        if (medium.equalsIgnoreCase("g")){
            holder.tvLessionName.setText(holder.getAdapterPosition() + 1 + ". " +result.getChName());
        }else {
            holder.tvLessionName.setText(holder.getAdapterPosition() + 1 + ". " +result.getEChName());
        }
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows.
        if (data != null && data.getResult().size() > 0){
            return data.getResult().size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLessionName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLessionName = itemView.findViewById(R.id.tvTitle);

            // This listener is attached once per created row and serves every item later bound to
            // it, so each lookup goes through getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact, case-sensitive type "book" opens the book viewer; every
                    // other value takes the video branch below.
                    if (type.equals("book")) {
                        String book;
                        int page;
                        String title;
                        // Book and page come from the same getters in both media; only the title
                        // getter changes.
                        if (medium.equalsIgnoreCase("g")){
                            book = data.getResult().get(getAdapterPosition()).getBook();
                            page= data.getResult().get(getAdapterPosition()).getBook_page_no();
                            title = data.getResult().get(getAdapterPosition()).getChName();
                        }else {
                            book = data.getResult().get(getAdapterPosition()).getBook();
                            page= data.getResult().get(getAdapterPosition()).getBook_page_no();
                            title = data.getResult().get(getAdapterPosition()).getEChName();
                        }
                        // The viewer gets the book link, the page number from getBook_page_no so
                        // it can open at that chapter, and the chapter title.
                        if (!book.isEmpty()){
                            Intent intent = new Intent(context,ViewerActivity.class);
                            intent.putExtra("url",book);
                            intent.putExtra("page",page);
                            intent.putExtra("title",title);
                            context.startActivity(intent);
                        }else {
                            Toast.makeText(context, context.getString(R.string.book_not_available), Toast.LENGTH_SHORT).show();
                        }

                    }else {

                        String video;
                        // The video link is read from getVideo in both media; only the logged text
                        // differs.
                        if (medium.equalsIgnoreCase("g")){
                            video = data.getResult().get(getAdapterPosition()).getVideo();
                            Log.e("VideoLink", "onClick: "+video );
                        }else {
                            Log.e("VideoLink", "onClick: "+"" );
                            video = data.getResult().get(getAdapterPosition()).getVideo();
                        }
                        // An empty video link shows the video-not-available toast instead of
                        // opening the player.
                        if (!video.isEmpty()){
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            // The player gets the video id that
                            // Webservice.getYoutubeVideoIdFromUrl extracts from the link, not the
                            // link itself. VTitle and Desc are sent empty, and Title carries the
                            // chapter name for the medium.
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(video));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            if (medium.equalsIgnoreCase("g")){
                                intent.putExtra("Title", data.getResult().get(getAdapterPosition()).getChName());
                            }else {
                                intent.putExtra("Title", data.getResult().get(getAdapterPosition()).getEChName());
                            }
                            context.startActivity(intent);

                        }else {
                            Toast.makeText(context, context.getString(R.string.video_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
