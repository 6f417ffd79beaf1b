/*
 * Shows timetable entries as numbered rows of subject name, the bean's name and a start-to-end
 * time range, in list order.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.TimetableBean;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    private Context context;
    private List<TimetableBean> data;
    private String medium;
    private LoginPreference loginPreference;

    /**
     * medium is read from LoginPreference once, at construction, so this adapter does not see
     * later changes to the preference.
     */
    public TimetableAdapter(Context context, List<TimetableBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        medium = loginPreference.getMedium();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timetable, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The suppression is there because setText receives text built by concatenation instead of
     * from a string resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        TimetableBean bean = data.get(i);
        // Numbering starts at 1, so position 0 shows "1.".
        viewHolder.tvNo.setText((i + 1) + ".");
        viewHolder.tvSubName.setText(bean.getSub_name());
        viewHolder.tvBy.setText(bean.getName());
        // Start and end are joined with " - ", so "09:00" and "09:45" give "09:00 - 09:45"; a null
        // getter prints as "null".
        viewHolder.tvTime.setText(bean.getStart_time() + " - " + bean.getEnd_time());
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never called on it.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvSubName, tvBy, tvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            tvNo = itemView.findViewById(R.id.tvNo);
            tvSubName = itemView.findViewById(R.id.tvSubName);
            tvBy = itemView.findViewById(R.id.tvBy);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
