/*
 * Shows a numbered list of users, each with a name and a round avatar. Avatars are loaded by URL
 * through Picasso, with a user icon as the fallback. Rows are bound straight from the list given
 * to the constructor, and getData returns that same list.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.android.bean.EventUser;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class PostUserAdapter extends RecyclerView.Adapter<PostUserAdapter.ViewHolder> {

    private Context context;
    private List<EventUser> data;

    public PostUserAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    public List<EventUser> getData() {
        return data;
    }

    @Override
    public PostUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_like, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostUserAdapter.ViewHolder viewHolder, int i) {
        EventUser bean = data.get(i);
        // Numbering starts at 1, so position 0 shows "1".
        viewHolder.tvNo.setText((i + 1) + "");
        viewHolder.tvName.setText(bean.getName());

        String image = bean.getImage();
        Picasso.with(context)
                .load(image == null || image.trim().length() == 0 ? null : image)
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(viewHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads from it.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView ivImage;
        private TextView tvName, tvNo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }
}
