/*
 * Lists the tests a student has already attended, one row per ExamAttendBean with serial number,
 * title, faculty and exam date. Tapping anywhere on a row opens ViewOldTestActivity with the test
 * id and that attempt's right, wrong and skipped counts. Unlike the exam list, the current screen
 * is not finished and stays underneath.
 */
package in.android.gyansaurabhstudent.mcqTest.Adapter;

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
import in.android.gyansaurabhstudent.mcqTest.ViewOldTestActivity;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamAttendBean;

import java.util.List;

public class ExamAttendAdapter extends RecyclerView.Adapter<ExamAttendAdapter.Myviewholder> {
    private List<ExamAttendBean> examBeanList;
    private Context context;

    /**
     * Takes an Activity but stores it as a Context, which is enough here because it is only used
     * to inflate nothing and to start an activity.
     */
    public ExamAttendAdapter(Activity context, List<ExamAttendBean> examBeanList) {
        this.context = context;
        this.examBeanList = examBeanList;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attend_exam, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        ExamAttendBean attendBean = examBeanList.get(position);
        holder.tvSr.setText((position + 1) + ". ");
        holder.tvTitle.setText(attendBean.getTitle());
        holder.tvFaculty.setText(attendBean.getFac_name());
        // The time view shows the exam date, not a duration.
        holder.tvTime.setText(attendBean.getExam_date());
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list given to the constructor must be non-null.
        return examBeanList.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tvSr, tvTitle, tvFaculty, tvTime;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvSr = itemView.findViewById(R.id.tvSr);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvFaculty = itemView.findViewById(R.id.tvFaculty);
            tvTime = itemView.findViewById(R.id.tvTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ViewOldTestActivity.class);
                    // The counts are passed on exactly as the bean holds them, under the keys
                    // right_ans, wrong_ans and skip_que, next to test_id.
                    intent.putExtra("test_id", examBeanList.get(getAdapterPosition()).getTest_id());
                    intent.putExtra("right_ans", examBeanList.get(getAdapterPosition()).getRight_que());
                    intent.putExtra("wrong_ans", examBeanList.get(getAdapterPosition()).getWrong_que());
                    intent.putExtra("skip_que", examBeanList.get(getAdapterPosition()).getSkip_que());
                    context.startActivity(intent);
                }
            });
        }
    }
}
