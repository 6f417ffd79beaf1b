/*
 * Lists the users going to an event in a RecyclerView, one row per EventUser showing a running
 * number, the user's name and a profile image loaded by Picasso.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EventUser;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class EventUserAdapter extends RecyclerView.Adapter<EventUserAdapter.ViewHolder> {
    private Context context;
    private List<EventUser> data;

    /**
     * A null list is allowed and shows no rows.
     */
    public EventUserAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    public List<EventUser> getData() {
        return data;
    }

    @Override
    public EventUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_going, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EventUserAdapter.ViewHolder holder, int position) {
        final EventUser eventUser = data.get(position);
        // Row numbers are one-based: position 0 displays "1".
        int i = position + 1;
        holder.tvNo.setText("" + i);
        holder.tvName.setText(eventUser.getUser_name());
        // ic_user is shown while the image loads and when it fails to load.
        Picasso.with(context).load(eventUser.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Holds the three views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName, tvNo;

        public ViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }
}
