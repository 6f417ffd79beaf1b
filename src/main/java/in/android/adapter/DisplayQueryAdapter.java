/*
 * Binds each StudentQueryResponseBean's query text and creation date to a row of
 * item_homework_query, and opens QueryReplyActivity when a row is tapped. The click handler is set
 * once per holder and reads the bean at click time by adapter position, so a recycled holder opens
 * the query it currently shows. The list is kept as passed in, so changes to it appear only after
 * the adapter is notified.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudentQueryResponseBean;
import in.android.gyansaurabhstudent.QueryReplyActivity;
import in.android.gyansaurabhstudent.R;

import java.util.List;

/**
 * Lists the student's queries on one homework. A row opens the query's replies.
 */
public class DisplayQueryAdapter extends RecyclerView.Adapter<DisplayQueryAdapter.MyViewHolder> {
    private Activity activity;
    private List<StudentQueryResponseBean> queryList;

    public DisplayQueryAdapter(Activity activity, List<StudentQueryResponseBean> queryList) {
        this.activity = activity;
        this.queryList = queryList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_query, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StudentQueryResponseBean bean = queryList.get(position);
        // Text and date are shown as the bean holds them, with no formatting here.
        holder.tvQue.setText(bean.getQuery());
        holder.tvDate.setText(bean.getCreate_date());
    }

    @Override
    public int getItemCount() {
        return queryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQue, tvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQue = itemView.findViewById(R.id.tvQue);
            tvDate = itemView.findViewById(R.id.tvDate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StudentQueryResponseBean bean = queryList.get(getAdapterPosition());
                    // QueryReplyActivity gets the query text, its date and hq_Id. The key names,
                    // including the mixed case of hq_Id, must match the ones it reads.
                    Intent intent = new Intent(activity, QueryReplyActivity.class);
                    intent.putExtra("query", bean.getQuery());
                    intent.putExtra("date", bean.getCreate_date());
                    intent.putExtra("hq_Id", bean.getHq_id());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
