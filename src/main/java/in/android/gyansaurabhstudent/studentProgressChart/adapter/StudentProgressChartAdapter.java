/*
 * Feeds a RecyclerView with one row per StudentProgressBean, showing its title, its progress as
 * the obtained value and a fixed total of 10. Only the first row shows the column header. The
 * adapter keeps the caller's list itself, so getItemCount and onBindViewHolder read whatever that
 * list holds at the time.
 */
package in.android.gyansaurabhstudent.studentProgressChart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentProgressChart.bean.StudentProgressBean;

import java.util.ArrayList;

public class StudentProgressChartAdapter extends RecyclerView.Adapter<StudentProgressChartAdapter.Holder>{
    private Context context;
    private ArrayList<StudentProgressBean> data;

    public StudentProgressChartAdapter(Activity context, ArrayList<StudentProgressBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_student_progress, viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StudentProgressBean item = data.get(position);

        // Only the first row shows the header
        if (position != 0)
        {
            holder.lnrTitle.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set visibility because holders are reused: a holder hidden while bound
            // at position 3 can later be bound at position 0 and must show the header again.
            holder.lnrTitle.setVisibility(View.VISIBLE);
        }

        // A null title or progress appears as the text "null", because each value is concatenated
        // onto an empty string.
        holder.tv_progress_title.setText(""+ item.getTitle());
        holder.tv_total.setText("10");
        holder.tv_obtain.setText(""+ item.getProgress());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        if (data != null && data.size() > 0)
            return data.size();
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private LinearLayout lnrTitle;
        private TextView tv_obtain, tv_total, tv_progress_title;
        public Holder(@NonNull View view) {
            super(view);
            lnrTitle =view.findViewById(R.id.lnrTitle);
            tv_obtain =view.findViewById(R.id.tv_obtain_marks);
            tv_total =view.findViewById(R.id.tv_total_marks);
            tv_progress_title =view.findViewById(R.id.tv_progress_title);
        }
    }
}
