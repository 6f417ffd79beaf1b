/*
 * Fills the channel grid inside one live TV category row. Each cell shows a channel name and a
 * thumbnail loaded by Picasso. Tapping a cell opens YoutubeLiveActivity with a video id taken from
 * the channel URL by Webservice and the channel name as its title. The channel list is kept by
 * reference from the row adapter.
 */
package in.android.gyansaurabhstudent.livetv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.livetv.YoutubeLiveActivity;
import in.android.gyansaurabhstudent.livetv.bean.LiveTvBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LiveTvItemAdapter extends RecyclerView.Adapter<LiveTvItemAdapter.ViewHolder> {

    private List<LiveTvBean> data;
    private Context context;

    public LiveTvItemAdapter(Context context, ArrayList<LiveTvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_tv, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveTvBean liveTvBean = data.get(position);
        holder.tvName.setText(liveTvBean.getName());
        // Spaces become %20 so a thumbnail path with spaces still loads, for example "a b.png"
        // becomes "a%20b.png". ic_common is shown until the image arrives.
        Picasso.with(context).load(liveTvBean.getLive_th_image().replaceAll(" ", "%20")).placeholder(R.drawable.ic_common).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0; otherwise the list size is returned.
        if (data != null && data.size() > 0)
            return data.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
            // The listener is attached once per holder. It looks up the position only when a click
            // happens, so a recycled holder opens the channel it is showing at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YoutubeLiveActivity.class);
                    // The extras use the fixed keys "video_id" and "VTitle", and whatever reads
                    // them must use the same names.
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("VTitle", data.get(getAdapterPosition()).getName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
