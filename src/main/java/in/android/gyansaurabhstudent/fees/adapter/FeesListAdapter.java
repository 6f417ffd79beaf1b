/*
 * Binds the rows of a FeesListBean to item_fees_list views: each position reads the same index of
 * bean.getResult() for its title, amount, date and status. The click listener is attached once per
 * ViewHolder and looks its row up only at click time, so it follows whatever bean holds then and
 * passes that row's fee_id to FeesDetailActivity.
 */
package in.android.gyansaurabhstudent.fees.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.fees.activity.FeesDetailActivity;
import in.android.gyansaurabhstudent.fees.activity.FeesListActivity;
import in.android.gyansaurabhstudent.fees.bean.FeesListBean;

/**
 * Fee instalments of the student; a row opens its receipt in FeesDetailActivity. The activity
 * replaces bean and notifies when new data arrives.
 */
public class FeesListAdapter extends RecyclerView.Adapter<FeesListAdapter.ViewHolder> {
    private FeesListActivity context;
    /**
     * Public so the owning activity can swap it; getItemCount, binding and clicks all read it
     * directly, so it and its result list must be set before the list is laid out.
     */
    public FeesListBean bean;

    public FeesListAdapter(FeesListActivity context, FeesListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fees_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeesListBean.Result result = bean.getResult().get(position);
        holder.tvTitle.setText(result.getTitle());
        holder.tvAmount.setText(result.getAmount());
        holder.tvDate.setText(result.getDate());
        holder.tvStatus.setText(result.getStatus());
    }

    @Override
    public int getItemCount() {
        // The count is the size of the result list; an empty list shows no rows.
        return bean.getResult().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvAmount, tvDate, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FeesDetailActivity.class);
                    // The position is read when the row is tapped, not when it was bound, so the
                    // fee_id matches the row as it stands after any data change.
                    intent.putExtra("fee_id", bean.getResult().get(getAdapterPosition()).getFee_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
