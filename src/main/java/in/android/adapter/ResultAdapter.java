/*
 * Lists declared results as numbered rows with a title and a declare date. Tapping a row opens
 * ViewResultActivity for that result and passes the result's id under the "r_id" extra.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.ResultBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.ViewResultActivity;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Myviewholder> {
    private ArrayList<ResultBean> resultlist;
    private Context context;

    /**
     * The Activity is kept as the context, so the click handler calls startActivity from an
     * Activity context.
     */
    public ResultAdapter(Activity activity, ArrayList<ResultBean> resultlist) {

        this.resultlist = resultlist;
        context = activity;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myviewholder myviewholder, final int position) {

        final ResultBean data = resultlist.get(position);

        // Position 2 shows "3. ".
        myviewholder.tvSr.setText((position + 1) + ". ");

        myviewholder.tv_rtitle.setText(data.getTitle());
        myviewholder.tv_rdate.setText(data.getDeclare_date());

        myviewholder.lnr_viewresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewResultActivity.class);
                // The id comes from the bean captured at bind time and tells the opened screen
                // which result to load.
                intent.putExtra("r_id", data.getR_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // resultlist must be non-null, because it is read here without a check.
        return resultlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tv_rtitle, tv_rdate, tvSr;
        private LinearLayout lnr_viewresult;

        public Myviewholder(View itemView) {
            super(itemView);

            tv_rtitle = itemView.findViewById(R.id.tv_rtitle);
            tv_rdate = itemView.findViewById(R.id.tv_rdate);
            tvSr =  itemView.findViewById(R.id.tvSr);
            lnr_viewresult = itemView.findViewById(R.id.lnr_viewresult);

        }
    }
}
