/*
 * Lists users in rows showing a running number, the user's name and an avatar, each read from the
 * given list at bind time.
 */
package in.android.gyansaurabhstudent.studentPost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EventUser;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Users who liked a student post: a 1-based number, the name and an avatar per row.
 */
public class PostStudentAdapter extends RecyclerView.Adapter<PostStudentAdapter.ViewHolder> {

    private Context context;
    private List<EventUser> data;

    public PostStudentAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_like, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        EventUser bean = data.get(i);
        // The number is the position plus one, so the first row shows "1". It follows the
        // position, not any id, so rows renumber when the list changes.
        viewHolder.tvNo.setText((i + 1) + "");
        viewHolder.tvName.setText(bean.getName());
        // Loads the avatar from the user's image value with a short fade. ic_user shows while
        // loading and when the load fails.
        Picasso.with(context)
                .load(bean.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(viewHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three row views once, so binding does not search the layout again.
     */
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
