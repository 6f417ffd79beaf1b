/*
 * Binds each LeaveBean to a row of item_student_leave, showing the date span, reason, employee
 * name and status as given. Only the edit icon reacts to taps. It packs the bean's fields into an
 * intent for AddLeaveActivity. The handler is set once per holder and reads the bean at click time
 * by adapter position, so a recycled holder edits the row it currently shows.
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

import in.android.bean.LeaveBean;
import in.android.gyansaurabhstudent.AddLeaveActivity;
import in.android.gyansaurabhstudent.R;

import java.util.ArrayList;

/**
 * Lists the student's leaves. The edit icon opens AddLeaveActivity in edit mode with request code
 * 1, which DisplayLeaveActivity reloads on.
 */
public class DisplayLeaveAdapter extends RecyclerView.Adapter<DisplayLeaveAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<LeaveBean> leaveList;

    public DisplayLeaveAdapter(Activity activity, ArrayList<LeaveBean> leaveList) {
        this.activity = activity;
        this.leaveList = leaveList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_leave, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LeaveBean bean = leaveList.get(position);
        // The from date, the R.string.to text and the to date are joined with nothing added
        // between them, so any spacing has to come from that string resource.
        holder.tvDate.setText(bean.getFrom_date() + activity.getString(R.string.to) + bean.getTo_date());
        holder.tvDesc.setText(bean.getReason());
        holder.tvName.setText(bean.getEmp_name());
        // Status is shown exactly as the bean holds it, with no mapping to labels or colours here.
        holder.tv_status.setText(bean.getStatus());
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvDesc, tvName, tv_status;
        private ImageView ivEdit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvName = itemView.findViewById(R.id.tvName);
            tv_status = itemView.findViewById(R.id.tv_status);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is fetched when the icon is tapped, so an edit always carries the
                    // values of the row on screen at that moment.
                    LeaveBean bean = leaveList.get(getAdapterPosition());
                    // Dates are already dd-MM-yyyy here (DisplayLeaveActivity converts them), the
                    // form AddLeaveActivity's edit mode splits.
                    Intent intent = new Intent(activity, AddLeaveActivity.class);
                    // These extra key names must match the ones AddLeaveActivity reads in edit
                    // mode. The attachment value is passed on as the bean holds it.
                    intent.putExtra("action", "edit");
                    intent.putExtra("l_id", bean.getL_id());
                    intent.putExtra("from_date", bean.getFrom_date());
                    intent.putExtra("to_date", bean.getTo_date());
                    intent.putExtra("reason", bean.getReason());
                    intent.putExtra("emp_id", bean.getEmp_id());
                    intent.putExtra("emp_name", bean.getEmp_name());
                    intent.putExtra("attachment", bean.getAttachment());
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
    }
}
