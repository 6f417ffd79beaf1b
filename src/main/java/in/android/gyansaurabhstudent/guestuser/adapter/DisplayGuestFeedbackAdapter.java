/*
 * Shows the guest's feedback entries as rows of name, feedback text and date, each with an edit
 * link. A tap on edit passes that row's FeedBackBean to editFeedback of the hosting activity, so
 * the context must be a GuestFeedback or the cast throws. The adapter itself never changes the
 * list.
 */
package in.android.gyansaurabhstudent.guestuser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.FeedBackBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.GuestFeedback;

import java.util.List;

/**
 * The guest's own feedback; edit opens GuestFeedback's panel filled with the row.
 */
public class DisplayGuestFeedbackAdapter extends RecyclerView.Adapter<DisplayGuestFeedbackAdapter.ViewHolder> {
    private Activity context;
    /**
     * Kept by reference, so changes the activity makes to this list appear after it notifies the
     * adapter.
     */
    private List<FeedBackBean> data;

    public DisplayGuestFeedbackAdapter(Activity context, List<FeedBackBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedBackBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvFeedback.setText(bean.getFeedback());
        holder.tvDate.setText(bean.getDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvFeedback, tvDate, tvEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvFeedback = itemView.findViewById(R.id.tvFeedback);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            // The listener is attached once per holder. It reads the position at tap time, so it
            // always passes the bean the row currently shows.
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GuestFeedback) context).editFeedback(data.get(getAdapterPosition()));
                }
            });
        }
    }
}
