/*
 * Shows a result marksheet as a list, one row per ViewResultBean, with the subject name and its
 * total, passing and obtained marks in four text views. Rows are bound straight from the list
 * given to the constructor, and nothing is computed or reformatted here.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.ViewResultBean;
import in.android.gyansaurabhstudent.R;

import java.util.ArrayList;

/**
 * Marksheet rows: subject, total, passing and obtained marks.
 */
public class ViewResultAdapter extends RecyclerView.Adapter<ViewResultAdapter.MyViewHolder> {
    private ArrayList<ViewResultBean> resultList;

    /**
     * Only the list is stored, by reference, so rows the caller changes later appear once the
     * adapter is notified.
     */
    public ViewResultAdapter(Activity activity, ArrayList<ViewResultBean> resultList) {
        this.resultList = resultList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_marks, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ViewResultBean bean = resultList.get(position);
        holder.tv_subject.setText(bean.getE_sub_name());
        holder.tvTMarks.setText(bean.getTotal_mark());
        holder.tvPMarks.setText(bean.getPass_mark());
        holder.tvOMarks.setText(bean.getOb_mark());
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject, tvTMarks, tvPMarks, tvOMarks;

        /**
         * The four text views are looked up once per row view, so binding only has to set their
         * text.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tvTMarks = itemView.findViewById(R.id.tvTMarks);
            tvPMarks = itemView.findViewById(R.id.tvPMarks);
            tvOMarks = itemView.findViewById(R.id.tvOMarks);
        }
    }
}
