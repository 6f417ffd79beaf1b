/*
 * Lists the exams available to take, one row per ExamBean showing serial number, title, faculty,
 * total marks and duration. Tapping a row's view label copies fourteen fields of that bean into
 * intent extras and starts InstructionActivity. It then finishes the hosting activity, so the list
 * screen does not stay underneath. The adapter keeps the caller's list by reference and reads it
 * again at click time, so the bean sent is whichever one sits at the holder's position when
 * tapped.
 */
package in.android.gyansaurabhstudent.mcqTest.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.InstructionActivity;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamBean;

import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {
    private List<ExamBean> ExamList;
    private Context context;

    public ExamAdapter(Context context, List<ExamBean> examList) {
        this.context = context;
        ExamList = examList;
    }

    public List<ExamBean> getData() {
        return ExamList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamBean examBean = ExamList.get(position);
        // The serial number is one-based: position 0 shows "1. ".
        holder.tvSr.setText((position + 1) + ". ");
        holder.tvTitle.setText(examBean.getTitle());
        holder.tvFaculty.setText(examBean.getFac_name());
        holder.tvTotal.setText(examBean.getTotal_marks());
        // The duration joins the minutes value and the localized minutes string with a space. For
        // example, "30" becomes "30 " followed by that string.
        holder.tvTime.setText(examBean.getTime_in_minit() + " " + context.getString(R.string.minutes));
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so the adapter can be built and attached before
        // any data arrives.
        if (ExamList != null && ExamList.size() > 0) {
            return ExamList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSr, tvTitle, tvFaculty, tvTotal, tvTime, tvView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSr = itemView.findViewById(R.id.tvSr);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvFaculty = itemView.findViewById(R.id.tvFaculty);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvView = itemView.findViewById(R.id.tvView);

            // Only the view label reacts to taps, not the whole row.
            tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InstructionActivity.class);

                    // Not every extra key matches its getter name: fac_name goes out as
                    // examiner_name, snd as standard, marks as que_marks, desc as note,
                    // time_in_minit as time and med as medium. Whatever reads this intent has to
                    // use these keys.
                    intent.putExtra("test_id", ExamList.get(getAdapterPosition()).getTest_id());
                    intent.putExtra("title", ExamList.get(getAdapterPosition()).getTitle());
                    intent.putExtra("examiner_name", ExamList.get(getAdapterPosition()).getFac_name());

                    intent.putExtra("exam_by", ExamList.get(getAdapterPosition()).getExam_by());
                    intent.putExtra("standard", ExamList.get(getAdapterPosition()).getSnd());

                    intent.putExtra("total_marks", ExamList.get(getAdapterPosition()).getTotal_marks());
                    intent.putExtra("no_of_que", ExamList.get(getAdapterPosition()).getNo_of_que());
                    intent.putExtra("que_marks", ExamList.get(getAdapterPosition()).getMarks());
                    intent.putExtra("note", ExamList.get(getAdapterPosition()).getDesc());
                    intent.putExtra("time", ExamList.get(getAdapterPosition()).getTime_in_minit());

                    intent.putExtra("source", ExamList.get(getAdapterPosition()).getSource());
                    intent.putExtra("medium", ExamList.get(getAdapterPosition()).getMed());
                    intent.putExtra("sub_id", ExamList.get(getAdapterPosition()).getSub_id());
                    intent.putExtra("chap_id_list", ExamList.get(getAdapterPosition()).getChap_id_list());

                    // The context must be an Activity, since it is cast to one and finished right
                    // after the new screen is started.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }
    }
}
