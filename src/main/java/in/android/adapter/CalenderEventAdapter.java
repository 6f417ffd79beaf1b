/*
 * Lists the calendar entries for a selected date, each row with its from-date, its description and
 * a coloured badge. The entry's type code decides the badge colour, the letter on it and the label
 * next to it, with one set for events, one for holidays and one for vacations.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AttendanceBean;
import in.android.gyansaurabhstudent.R;

import java.util.List;

public class CalenderEventAdapter extends RecyclerView.Adapter<CalenderEventAdapter.viewholder> {
    private Context context;
    /**
     * Stored as given; getItemCount reads its size directly.
     */
    private List<AttendanceBean> selecteddatelist;

    public CalenderEventAdapter(Activity context, List<AttendanceBean> selecteddatelist) {
        this.context = context;
        this.selecteddatelist = selecteddatelist;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eventdata, parent, false);
         return new viewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, int position) {
        AttendanceBean selectedateitem = selecteddatelist.get(position);
        // The from-date is shown exactly as received, with no reformatting.
        holder.tv_date.setText(selectedateitem.getFrom_date());
        holder.tv_detail.setText(selectedateitem.getDesc());

        // Only "e", "h" and "v" set the background, letter and label; any other code, an
        // upper-case "E" for example, matches no case and sets none of the three.
        switch (selectedateitem.getType()) {
            case "e":
                holder.frame_bg.setBackgroundColor(context.getResources().getColor(R.color.calendar_event));
                holder.txt_icon.setText("E");
                holder.tv_des.setText(context.getString(R.string.event));
                break;
            case "h":
                holder.frame_bg.setBackgroundColor(context.getResources().getColor(R.color.calendar_holiday));
                holder.txt_icon.setText("H");
                holder.tv_des.setText(context.getString(R.string.holiday));
                break;
            case "v":
                holder.frame_bg.setBackgroundColor(context.getResources().getColor(R.color.calendar_vacation));
                holder.txt_icon.setText("V");
                holder.tv_des.setText(context.getString(R.string.vacation));
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Returns the list's size, which is 0 for an empty list.
        if (selecteddatelist.size() > 0) {
            return selecteddatelist.size();
        } else return 0;
    }

    public class viewholder extends RecyclerView.ViewHolder {
        private TextView tv_date, txt_icon, tv_des;
        private FrameLayout frame_bg;
        private TextView tv_detail;

        public viewholder(@NonNull View itemView) {
            super(itemView);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            txt_icon = (TextView)itemView.findViewById(R.id.txt_icon);
            tv_des = (TextView)itemView.findViewById(R.id.tv_des);
            frame_bg = itemView.findViewById(R.id.frame_bg);
            tv_detail = (TextView)itemView.findViewById(R.id.tv_detail);
        }
    }


}
