/*
 * Lists calendar entries, each with an icon for its type, a date range and a description. Dates
 * arrive as timestamps in yyyy-MM-dd'T'HH:mm:ss form and convertStringToDate rewrites them as
 * day-month-year before display, with the R.string.to resource placed between the start and the
 * end.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AttendanceBean;
import in.android.gyansaurabhstudent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarDetailsAdapter extends RecyclerView.Adapter<CalendarDetailsAdapter.ViewHolder> {

    private Context context;
    private List<AttendanceBean> data;

    public CalendarDetailsAdapter(Context context, List<AttendanceBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_data, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        AttendanceBean calendarData = data.get(position);


        // Type "e" shows the event icon and "h" the holiday icon; any other value, "v" included,
        // falls through to the vacation icon.
        if (calendarData.getType().equals("e"))
        holder.img_type.setImageResource(R.drawable.calendar_event);
        else if (calendarData.getType().equals("h"))
        holder.img_type.setImageResource(R.drawable.calendar_holiday);
        else holder.img_type.setImageResource(R.drawable.calendar_vacation);



        // Each end of the range is converted separately, so a start that parses and an end that
        // doesn't leave one reformatted date next to one raw timestamp.
        holder.tvTime.setText(convertStringToDate(calendarData.getFrom_date()) + context.getString(R.string.to) + convertStringToDate(calendarData.getTo_date()));
        holder.tvDesc.setText(calendarData.getDesc());

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc, tvTime;
        private ImageView img_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTime = itemView.findViewById(R.id.tvTime);
            img_type = itemView.findViewById(R.id.img_type);

        }
    }
    /**
     * Parses the timestamp and rewrites it as dd-MM-yyyy, dropping the time; on a ParseException
     * it logs and returns the input unchanged. Both formats use the default locale and time zone,
     * so the day shown is the day written in the input.
     */
    private String convertStringToDate(String string) {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;



        try {
            date = sdf.parse(string);

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            string =  sdf2.format(date);

            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return string;

    }
}
