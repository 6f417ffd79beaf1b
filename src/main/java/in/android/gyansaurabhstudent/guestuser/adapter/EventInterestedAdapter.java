/*
 * Shows a numbered list of people interested in an event, each row with a name and a picture
 * loaded by Picasso. When a person has no picture URL, the row shows the default user icon
 * instead. Rows are numbered from 1 in list order.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.bean.EventInterestedBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Numbered list of the people interested in an event, with name and picture.
 */
public class EventInterestedAdapter extends RecyclerView.Adapter<EventInterestedAdapter.ViewHolder> {
    private Activity context;
    private List<EventInterestedBean> data;

    public EventInterestedAdapter(Activity context, List<EventInterestedBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_going, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventInterestedBean bean = data.get(position);
        // Numbering starts at 1: the row at position 0 shows "1", and position 4 shows "5".
        holder.tvNo.setText("" + (position + 1));
        holder.tvName.setText(bean.getName());
        // isEmpty is called directly, so image must not be null. An empty string sets the icon
        // directly, which also replaces a picture left in a recycled row.
        if (!bean.getImage().isEmpty()) {
            Picasso.with(context).load(bean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_user);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvName, tvNo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }
}
