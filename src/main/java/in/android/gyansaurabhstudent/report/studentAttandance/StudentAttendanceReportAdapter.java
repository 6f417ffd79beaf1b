/*
 * Binds attendance records to numbered rows, each showing the date and either P in the in column
 * or A in the out column.
 */
package in.android.gyansaurabhstudent.report.studentAttandance;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AttendanceBean;
import in.android.gyansaurabhstudent.R;

import java.util.ArrayList;
import java.util.List;

public class StudentAttendanceReportAdapter extends RecyclerView.Adapter<StudentAttendanceReportAdapter.ViewHolder> {
    private Context context;
    public List<AttendanceBean> data;
    /**
     * Keeps the caller's list itself rather than a copy, so the activity's changes to it show once
     * the adapter is notified.
     */
    public StudentAttendanceReportAdapter(Activity activity, ArrayList<AttendanceBean> list) {
        this.context = activity;
        data = list;
    }

    public List<AttendanceBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_student_attendance, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        holder.tv_no.setText(""+(position+1));
        holder.tv_date.setText(bean.getAtt_date());
   // Any status other than "true", ignoring case, shows as absent, so a value the activity counts
   // in neither total still appears as A.
   if(bean.att_status.equalsIgnoreCase("true")){
       holder.tv_in.setText("P");
       holder.tv_out.setText("-");
   }
   else
   {
       holder.tv_out.setText("A");
       holder.tv_in.setText("-");
   }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }

    }

    /**
     * Holds the four text views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_no, tv_date, tv_in, tv_out;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_no = itemView.findViewById(R.id.tv_no);
            tv_in = itemView.findViewById(R.id.tv_in);
            tv_out = itemView.findViewById(R.id.tv_out);
            tv_date = itemView.findViewById(R.id.tv_date);


        }
    }


}
