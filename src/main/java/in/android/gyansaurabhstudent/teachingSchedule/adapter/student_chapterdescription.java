/*
 * Binds a list of chapterBean rows into a RecyclerView, one item_studentdescription card per
 * chapter showing its number, name, date, completer and a complete or working badge. Each bind
 * also rebuilds a collapsible block of topic lines and wires a read more/read less toggle that
 * shows or hides that block. Holders are recycled, so every bind first empties and collapses the
 * block before filling it for the new position.
 */
package in.android.gyansaurabhstudent.teachingSchedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.teachingSchedule.bean.chapterBean;

import java.util.ArrayList;

/**
 * Keeps a reference to the caller's list rather than a copy, and reads it on every bind and in
 * getItemCount.
 */
public class student_chapterdescription extends RecyclerView.Adapter<student_chapterdescription.Myviewholder> {

    private Context context;
    private ArrayList<chapterBean> chapterlist;
    private int flag=0;


    public student_chapterdescription(Context context, ArrayList<chapterBean> chapterlist) {
        this.context = context;
        this.chapterlist = chapterlist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studentdescription,parent,false);
        return new Myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Myviewholder holder, int position) {

        final chapterBean b = chapterlist.get(position);
        // Numbering is 1-based from the adapter position, so position 0 shows "1.".
        holder.txt_no.setText(position+1 +".");
        holder.txt_chnm.setText(b.getCh_name());
        holder.txt_fromdate.setText(b.getDate());

        // An empty completer name shows a dash instead of a blank field; the value is compared
        // with equals, so it must not be null.
        if (b.getComplete_by().equals("")){
            holder.txt_approveby.setText("-");
        }else {
            holder.txt_approveby.setText(b.getComplete_by());
        }

        // A recycled holder still carries the previous row's topic views and expanded state.
        holder.lnr_subdetail.removeAllViews();
        holder.lnr_subdetail.setVisibility(View.GONE);
        holder.txt_more.setText(context.getString(R.string.read_more));

        // Only a non-null, non-empty topic produces sub-rows; otherwise the block stays empty and
        // collapsed.
        if ((b.getTopic() != null) && (!(b.getTopic().length()<=0))){

            // Every hyphen is removed and the result is written back into the bean, so the stored
            // topic changes too: "- Intro\n- Limits" becomes " Intro\n Limits".
            b.setTopic(b.getTopic().replace("-",""));

            // one row (dot image + text) per topic line
            String mytopic[] = b.getTopic().split("\n");
            for(int i=0;i<mytopic.length;i++){
                LinearLayout lnr_subTopics = new LinearLayout(context);
                lnr_subTopics.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                lnr_subTopics.setOrientation(LinearLayout.HORIZONTAL);

                ImageView txt_dot = new ImageView(context);
                // The dot is 60 by 60 pixels; the text gets an 8 pixel top margin and a size of 13
                // sp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60);
                txt_dot.setLayoutParams(layoutParams);
                txt_dot.setImageResource(R.drawable.dot_img);

                TextView txt_subTopics = new TextView(context);
                LinearLayout.LayoutParams subparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subparams.setMargins(0, 8, 0, 0);
                // This sets gravity on the params object already attached to the dot, so it still
                // applies when the row is laid out.
                layoutParams.gravity = Gravity.CENTER;
                txt_subTopics.setLayoutParams(subparams);
                txt_subTopics.setText(mytopic[i]);
                txt_subTopics.setTextSize(13);
                txt_subTopics.setTextColor(context.getResources().getColor(R.color.gray_dark));
                // The dot is added before the text, so it sits on the left of each horizontal row.
                holder.lnr_subdetail.addView(lnr_subTopics);
                lnr_subTopics.addView(txt_dot);
                lnr_subTopics.addView(txt_subTopics);
            }
        }

        // Only the exact string "1" counts as complete; any other value, such as "0", gets the
        // working text, background and icon.
        if (b.getComplete_status().equals("1")){
            holder.txt_work.setText(context.getString(R.string.complete));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill2);
            holder.img_status.setImageResource(R.drawable.checked);
        }
        else {
            holder.txt_work.setText(context.getString(R.string.working));
            holder.lnrstatus.setBackgroundResource(R.drawable.fill1);
            holder.img_status.setImageResource(R.drawable.work);
        }


        // Each bind replaces the previous listener; it reads the holder rather than the position,
        // so it acts on whichever row the holder shows now.
        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each row toggles from its own visibility: a collapsed row expands, an expanded
                // row collapses.
                if(holder.lnr_subdetail.getVisibility()!=View.VISIBLE){
                    holder.lnr_subdetail.setVisibility(View.VISIBLE);
                    holder.txt_more.setText(context.getString(R.string.read_less));
                    flag=1;
                }else {
                    holder.lnr_subdetail.setVisibility(View.GONE);
                    holder.txt_more.setText(context.getString(R.string.read_more));
                    flag=0;
                }

            }
        });

    }



    @Override
    public int getItemCount() {
        return chapterlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private android.widget.LinearLayout lnrstatus;
        private TextView txt_chnm,txt_fromdate,txt_work,txt_approveby,txt_more,txt_no;
        private ImageView img_status;
        private LinearLayout lnr_subdetail;


        public Myviewholder(View itemView) {
            super(itemView);



            lnrstatus=itemView.findViewById(R.id.lnrstatus);
            lnr_subdetail=itemView.findViewById(R.id.lnr_subdetail);

            txt_no=itemView.findViewById(R.id.txt_no);
            txt_chnm=itemView.findViewById(R.id.txt_chnm);
            txt_more=itemView.findViewById(R.id.txt_more);
            txt_work=itemView.findViewById(R.id.txt_work);
            txt_fromdate=itemView.findViewById(R.id.txt_fromdate);
            txt_approveby=itemView.findViewById(R.id.txt_approveby);
            img_status=itemView.findViewById(R.id.img_status);

        }



    }
}
