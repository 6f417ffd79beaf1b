/*
 * Lists subjects as numbered rows in a RecyclerView and, when the host is StudentSubjectActivity,
 * opens StudentviewActivity for the tapped subject. Each bind sets the number and name and
 * attaches a click listener that passes the subject's name and id as the extras "subnm" and
 * "subid".
 */
package in.android.gyansaurabhstudent.teachingSchedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.teachingSchedule.activity.StudentSubjectActivity;
import in.android.gyansaurabhstudent.teachingSchedule.activity.StudentviewActivity;
import in.android.gyansaurabhstudent.teachingSchedule.bean.subBean;

import java.util.ArrayList;

public class teach_subAdapter extends RecyclerView.Adapter<teach_subAdapter.Viewholder> {

    private Context context;
    private ArrayList<subBean> subjlist;

    /**
     * The stored context later starts the next screen and also decides whether taps do anything.
     */
    public teach_subAdapter(Context context, ArrayList<subBean> subjlist,AlertDialog dialog,String id,String schedule_date,String day) {
        this.context = context;
        this.subjlist = subjlist;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        final subBean b=subjlist.get(position);
        // Numbering is 1-based: position 2 shows "3.".
        holder.txt_no.setText(position+1 + ".");
        holder.txt_sub.setText(b.getSub_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // In any other host the tap does nothing; the check is on the context's own type,
                // so a wrapper or application context also turns navigation off.
                if (context instanceof StudentSubjectActivity){
                    Intent i = new Intent(context, StudentviewActivity.class);
                    i.putExtra("subnm",b.getSub_name());
                    i.putExtra("subid",b.getSub_id());
                    context.startActivity(i);

                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return subjlist.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView txt_sub,txt_no;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            txt_sub=itemView.findViewById(R.id.txt_sub);
            txt_no=itemView.findViewById(R.id.txt_no);


        }
    }
}
