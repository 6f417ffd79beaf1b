/*
 * Shows hostel posts with title, description, date and author, followed by either one image or a
 * column of file links. Binding follows the type rules in the class comment, and an image tap
 * hands the post's whole file list to the gallery. The adapter never changes its list.
 */
package in.android.gyansaurabhstudent.hostel.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.GalleryViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.hostel.bean.HostelBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * Hostel posts. Type "t" is text only, "i" shows the first image (a tap opens all images in
 * GalleryViewActivity), any other type lists its files, each opened by ACTION_VIEW.
 */
public class DisplayHostelPostAdapter extends RecyclerView.Adapter<DisplayHostelPostAdapter.ViewHolder> {
    private Activity context;
    /**
     * Kept by reference, so it shows whatever the caller's list holds when notified.
     */
    private ArrayList<HostelBean> data;

    public DisplayHostelPostAdapter(Activity context, ArrayList<HostelBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HostelBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDesc());
        holder.tvPostDate.setText(bean.getPost_date());
        holder.tvBy.setText(bean.getPost_by());

        // Both the image and the file links are cleared first because holders are reused. Without
        // removeAllViews, links from earlier posts would build up.
        holder.ivImage.setVisibility(View.GONE);
        holder.lnrFiles.removeAllViews();
        if (!bean.getType().equals("t")) {
            if (bean.getType().equals("i")) {
                holder.ivImage.setVisibility(View.VISIBLE);
                // Only the first file is loaded, so an "i" post needs at least one file.
                Picasso.with(context).load(bean.getFilelist().get(0)).placeholder(R.drawable.default_gallery1).error(R.drawable.default_gallery1).into(holder.ivImage);
            } else {
                for (final String file : bean.getFilelist()) {
                    TextView tvFile = new TextView(context);
                    // The link text is the URL's last path segment. For example, .../rules.pdf
                    // shows as rules.pdf.
                    tvFile.setText(Uri.parse(file).getLastPathSegment());
                    // setPadding takes pixels, giving 8 px above and below each link.
                    tvFile.setPadding(0, 8, 0, 8);
                    tvFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file)));
                            } catch (ActivityNotFoundException e) {
                                // Shown when no installed app can open the file's URL, instead of
                                // a crash.
                                Toast.makeText(context, context.getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    holder.lnrFiles.addView(tvFile);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc, tvPostDate, tvBy;
        private ImageView ivImage;
        private LinearLayout lnrFiles;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvBy = itemView.findViewById(R.id.tvBy);
            ivImage = itemView.findViewById(R.id.ivImage);
            lnrFiles = itemView.findViewById(R.id.lnrFiles);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file list is copied because putStringArrayListExtra needs an ArrayList.
                    ArrayList<String> list = new ArrayList<>(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    // The start index is passed as the string "0", so the gallery opens at the
                    // first image.
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
        }
    }
}
