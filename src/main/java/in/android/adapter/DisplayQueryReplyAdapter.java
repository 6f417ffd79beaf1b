/*
 * Binds a list of HomeworkQueryReplyResponse messages into item_query_reply rows for a
 * RecyclerView, with one row per list element in list order. Each bind sets the row's alignment
 * from the message type and fills in the name, text and date. It then loads the sender picture
 * with Picasso or falls back to the default icon.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.HomeworkQueryReplyResponse;
import in.android.gyansaurabhstudent.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Shows a conversation: the student's own messages (type "s") on the right, the others' on the
 * left. Also used for feedback replies.
 */
public class DisplayQueryReplyAdapter extends RecyclerView.Adapter<DisplayQueryReplyAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private List<HomeworkQueryReplyResponse> replyList;

    public DisplayQueryReplyAdapter(Activity activity, List<HomeworkQueryReplyResponse> replyList) {
        this.activity = activity;
        this.replyList = replyList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_reply, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeworkQueryReplyResponse bean = replyList.get(position);
        // Only type "s" puts the row on the end side, and any other value goes to the start side;
        // getType must not be null.
        holder.lnrMain.setGravity(bean.getType().equals("s") ? Gravity.END : Gravity.START);
        holder.tvName.setText(bean.getName());
        holder.tvMsg.setText(bean.getReplay());
        holder.tvDate.setText(bean.getCreate_date());
        // An empty image string skips Picasso, and getImage must not be null; ic_user shows while
        // the picture loads and also if the load fails.
        if (bean.getImage().length() > 0) {
            Picasso.with(activity)
                    .load(bean.getImage())
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(holder.ivProfile);
        } else {
            // Set explicitly because a recycled holder may still show the picture of the row it
            // displayed before.
            holder.ivProfile.setImageResource(R.drawable.ic_user);
        }
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnrMain;
        private ImageView ivProfile;
        private TextView tvName, tvMsg, tvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lnrMain = itemView.findViewById(R.id.lnrMain);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            tvName = itemView.findViewById(R.id.tvName);
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
