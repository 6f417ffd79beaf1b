/*
 * Binds each FeedBackBean's name, date and text to a row of item_student_feedback. Click handlers
 * are attached once per holder and look up the bean at click time by the holder's current adapter
 * position, so a recycled holder acts on the row it now shows. The list is kept as passed in, so
 * changes made to it elsewhere appear only after the adapter is notified.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.FeedBackBean;
import in.android.gyansaurabhstudent.FeedbackReplyActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;

import java.util.List;

/**
 * Lists the student's feedback. A row opens its replies; the edit icon loads it into HomeActivity's
 * feedback popup.
 */
public class DisplayFeedbackAdapter extends RecyclerView.Adapter<DisplayFeedbackAdapter.MyViewHolder> {
    private Activity activity;
    private List<FeedBackBean> feedbackList;

    public DisplayFeedbackAdapter(Activity activity, List<FeedBackBean> feedbackList) {
        this.activity = activity;
        this.feedbackList = feedbackList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_feedback, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FeedBackBean bean = feedbackList.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvDate.setText(bean.getDate());
        holder.tvDesc.setText(bean.getFeedback());
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDate, tvDesc;
        private ImageView ivEdit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is read at click time, not at bind time, so the data sent matches
                    // the row currently shown.
                    FeedBackBean bean = feedbackList.get(getAdapterPosition());
                    Intent intent = new Intent(activity, FeedbackReplyActivity.class);
                    // The extra key names must match the ones FeedbackReplyActivity reads.
                    intent.putExtra("f_id", bean.getF_id());
                    intent.putExtra("feedback", bean.getFeedback());
                    intent.putExtra("user_name", bean.getName());
                    activity.startActivity(intent);
                }
            });

            // The cast requires this adapter to be built with a HomeActivity; any other Activity
            // throws ClassCastException on the edit tap.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) activity).editFeedback(feedbackList.get(getAdapterPosition()));
                }
            });
        }
    }
}
