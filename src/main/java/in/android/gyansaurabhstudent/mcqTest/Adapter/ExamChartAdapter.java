/*
 * Lists completed exam results by title. When a row's view label is tapped, it pops up a dialog
 * summarising that result. The click handler gathers eight string fields from the ListChartBean at
 * the holder's position and passes them to openViewDialog. That method fills the result layout,
 * prefixing each line with ":- ", and adds the student's name from the LoginPreference created
 * once in the constructor. The dialog field holds the most recently opened dialog, and its back
 * area dismisses that one.
 */
package in.android.gyansaurabhstudent.mcqTest.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.bean.ListChartBean;
import in.android.preference.LoginPreference;

import java.util.List;

public class ExamChartAdapter extends RecyclerView.Adapter<ExamChartAdapter.ViewHolder> {
    private List<ListChartBean> ExamList;
    /**
     * Built from the constructor's context and used only to supply the name line in the result
     * dialog.
     */
    private LoginPreference loginPreference;
    private Context context;

    public ExamChartAdapter(Context context, List<ListChartBean> examList) {
        this.context = context;
        ExamList = examList;
        loginPreference = new LoginPreference(context);
    }

    public List<ListChartBean> getData() {
        return ExamList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chart_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListChartBean examBean = ExamList.get(position);
        holder.tvTitle.setText(examBean.getTitle());
        // The serial number is one-based with no trailing space, so position 2 reads "3.".
        holder.tvSr.setText((position + 1) + ".");
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows instead of throwing.
        if (ExamList != null && ExamList.size() > 0) {
            return ExamList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSr, tvTitle, tvView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSr = itemView.findViewById(R.id.tvSr);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvView = itemView.findViewById(R.id.tvView);

            tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read at click time, so the dialog reflects the bean currently at
                    // this holder's position.
                    String exam_name = ExamList.get(getAdapterPosition()).getTitle();
                    String faculty_name = ExamList.get(getAdapterPosition()).getFac_name();
                    String no_of_que = ExamList.get(getAdapterPosition()).getNo_of_que();
                    String total_marks = ExamList.get(getAdapterPosition()).getTotal_marks();
                    String marks = ExamList.get(getAdapterPosition()).getMarks();
                    String time_in_minit = ExamList.get(getAdapterPosition()).getTime_in_minit();
                    String obtain_marks = ExamList.get(getAdapterPosition()).getObtain_marks();
                    String time = ExamList.get(getAdapterPosition()).getTime();
                    openViewDialog(exam_name, faculty_name, no_of_que, total_marks, marks, time_in_minit, obtain_marks, time);
                }
            });
        }
    }

    /**
     * Replaced on every openViewDialog call. The back-layout listener reads this field when
     * tapped, so it dismisses whichever dialog was created last.
     */
    private Dialog ViewRdialogedt;

    @SuppressLint("SetTextI18n")
    private void openViewDialog(String exam_name, String faculty_name, String no_of_que, String total_marks, String marks, String time_in_minit, String obtain_marks, String time) {
        ViewRdialogedt = new Dialog(context);
        // The no-title feature has to be requested before setContentView, since window features
        // cannot be changed once content is added.
        ViewRdialogedt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key also closes the dialog, besides the back layout.
        ViewRdialogedt.setCancelable(true);
        ViewRdialogedt.setContentView(R.layout.custom_view_result);
        // The size is set after the content view, so the dialog spans the screen width and wraps
        // its height to the result rows.
        ViewRdialogedt.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvExamName = ViewRdialogedt.findViewById(R.id.tvExamName);
        TextView tvEName = ViewRdialogedt.findViewById(R.id.tvEName);
        TextView tvEBy = ViewRdialogedt.findViewById(R.id.tvEBy);
        TextView tvTMarks = ViewRdialogedt.findViewById(R.id.tvTMarks);
        TextView tvTQue = ViewRdialogedt.findViewById(R.id.tvTQue);
        TextView tvPMarks = ViewRdialogedt.findViewById(R.id.tvPMarks);
        TextView tvTime = ViewRdialogedt.findViewById(R.id.tvTime);
        TextView tvOMarks = ViewRdialogedt.findViewById(R.id.tvOMarks);
        LinearLayout backLayout = ViewRdialogedt.findViewById(R.id.lnrBack);
        tvExamName.setText(exam_name);
        // The name line comes from the logged-in user's stored preference, not from the bean, so
        // every result shows the current user.
        tvEName.setText(":- " + loginPreference.getName());
        tvEBy.setText(":- " + faculty_name);
        tvTMarks.setText(":- " + total_marks);
        tvPMarks.setText(":- " + marks);
        // There is no space between the minutes value and the min string. With time_in_minit "30"
        // and time "12", the line reads ":- (30", then that string, then "/12)".
        tvTime.setText(":- (" + time_in_minit + context.getString(R.string.min) + "/" + time + ")");
        tvOMarks.setText(":- " + obtain_marks);
        tvTQue.setText(":- " + no_of_que);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the field, not a local variable, which is why the field
                // exists.
                ViewRdialogedt.dismiss();
            }
        });
        ViewRdialogedt.show();
    }
}
