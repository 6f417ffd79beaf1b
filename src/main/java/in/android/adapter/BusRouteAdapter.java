/*
 * Shows the stops of one bus route as a vertical timeline, each row with a place name, a time, a
 * bus icon, a coloured dot and a connecting line. The first and last rows get green icons and the
 * rows between get red ones, and the last row hides its line so the timeline ends there.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteBean;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.util.List;

public class BusRouteAdapter extends RecyclerView.Adapter<BusRouteAdapter.ViewHolder> {

    private LoginPreference loginPreference;

    private Context context;
    private List<BusRouteBean> data;

    public BusRouteAdapter(Context context, List<BusRouteBean> data) {
        this.context = context;
        this.data = data;

        loginPreference = new LoginPreference(this.context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_route, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        BusRouteBean busRouteBean = data.get(position);

        holder.tvAreaName.setText(busRouteBean.getPlace());
        holder.tvTime.setText(busRouteBean.getTime());

        // The three checks run in order and the last one wins. For 5 stops, row 0 is green with a
        // line, rows 1 to 3 are red with a line, and row 4 passes the second check but is then
        // reset to green with its line hidden. A single-stop list gets row 0 green with no line.
        if (position == 0) {
            holder.imgBus.setImageResource(R.drawable.bus_green);
            holder.line.setVisibility(View.VISIBLE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_green_perfect);
        }
        // Every position matches at least one check and each check sets all three views, so a
        // recycled holder never keeps the look of the row it showed before.
        if (position > 0) {
            holder.imgBus.setImageResource(R.drawable.bus_red);
            holder.line.setVisibility(View.VISIBLE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_red);
        }
        if (position == getItemCount() - 1) {
            holder.imgBus.setImageResource(R.drawable.bus_green);
            holder.line.setVisibility(View.GONE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_green_perfect);
        }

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

        private TextView tvAreaName, tvTime;
        private ImageView imgBus,imgColorDot;
       private View line;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvAreaName = itemView.findViewById(R.id.tvAreaName);
            tvTime = itemView.findViewById(R.id.tvTime);
            imgBus = itemView.findViewById(R.id.imgBus);
            imgColorDot = itemView.findViewById(R.id.imgColorDot);
            line = itemView.findViewById(R.id.line);



        }

    }

}
