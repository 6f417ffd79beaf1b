/*
 * Renders the numbered question palette for an exam in progress. Each ExamTestBean becomes one box
 * whose coloured card shows that question's state. Tapping a box passes its adapter position to
 * ExamStartActivity.displayDataContact. The list passed in is held by reference and returned by
 * getData, so the host activity and the adapter work on the same beans. The item layout has four
 * card and label pairs, and binding shows exactly one of them per item.
 */
package in.android.gyansaurabhstudent.mcqTest.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.ExamStartActivity;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamTestBean;

import java.util.List;

public class DisplayBoxAdapter extends RecyclerView.Adapter<DisplayBoxAdapter.ViewHolder> {
    private List<ExamTestBean> data;
    private Context context;

    public DisplayBoxAdapter(Context context, List<ExamTestBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the same list instance the adapter binds from, so changes made through it appear
     * once the host notifies the adapter.
     */
    public List<ExamTestBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_que_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamTestBean examTestBean = data.get(position);
        // The skip field is a numeric string: "2" gives cnt 2. A non-numeric value makes parseInt
        // throw before any view is touched.
        int cnt = Integer.parseInt(examTestBean.getExam_test_skip());
        // Status "1" marks an answered question and takes priority over the skip count. The stored
        // answer is compared case-insensitively with the selected answer, giving green for a match
        // and red otherwise.
        if (examTestBean.getExam_test_status().equals("1")) {
            if (examTestBean.getRight_ans().equalsIgnoreCase(examTestBean.getSright_ans())) {
                holder.cvgreen.setVisibility(View.VISIBLE);
                holder.cvyellow.setVisibility(View.GONE);
                holder.cvblue.setVisibility(View.GONE);
                holder.cgred.setVisibility(View.GONE);
                holder.tvgreen.setText("" + (position + 1));
            } else {
                holder.cgred.setVisibility(View.VISIBLE);
                holder.cvyellow.setVisibility(View.GONE);
                holder.cvblue.setVisibility(View.GONE);
                holder.cvgreen.setVisibility(View.GONE);
                holder.tvred.setText("" + (position + 1));
            }
        } else if (cnt > 0) {
            holder.cvblue.setVisibility(View.VISIBLE);
            holder.tvblue.setText("" + (position + 1));
            holder.cvyellow.setVisibility(View.GONE);
            holder.cvgreen.setVisibility(View.GONE);
            holder.cgred.setVisibility(View.GONE);
        } else {
            holder.cvyellow.setVisibility(View.VISIBLE);
            holder.tvyellow.setText("" + (position + 1));
            holder.cvblue.setVisibility(View.GONE);
            holder.cvgreen.setVisibility(View.GONE);
            holder.cgred.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvyellow, tvblue, tvred, tvgreen;
        private CardView cvyellow, cvblue, cvgreen, cgred;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvyellow = itemView.findViewById(R.id.tvyellow);
            cvyellow = itemView.findViewById(R.id.cvyellow);

            tvblue = itemView.findViewById(R.id.tvblue);
            tvred = itemView.findViewById(R.id.tvred);
            cvblue = itemView.findViewById(R.id.cvblue);

            tvgreen = itemView.findViewById(R.id.tvgreen);
            cvgreen = itemView.findViewById(R.id.cvgreen);
            cgred = itemView.findViewById(R.id.cgred);

            // The adapter's context must be an ExamStartActivity, or the cast in this handler
            // throws ClassCastException on the first tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ExamStartActivity) context).displayDataContact(getAdapterPosition());
                }
            });
        }
    }
}
