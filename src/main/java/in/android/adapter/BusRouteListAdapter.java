/*
 * Lists bus routes as cards showing the route name, a short bus number, the driver's name and the
 * full bus number. Tapping a card opens BusRouteActivity for that route and passes the route's
 * identifiers and the driver's details as intent extras.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteListBean;
import in.android.gyansaurabhstudent.BusRouteActivity;
import in.android.gyansaurabhstudent.R;

import java.util.List;

public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; each click indexes into it by the holder's position at that moment.
     */
    private List<BusRouteListBean> data;

    public BusRouteListAdapter(Context context, List<BusRouteListBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_route_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusRouteListBean busRouteBean = data.get(position);

        // tvBusNo gets the short bus number and tvBusNoPlate the full one.
        holder.tvRoute.setText(busRouteBean.getRoot_name());
        holder.tvBusNo.setText(busRouteBean.getBus_no_short());
        holder.tvDriverName.setText(busRouteBean.getDriver_name());
        holder.tvBusNoPlate.setText(busRouteBean.getBus_no());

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

        private TextView tvRoute, tvBusNo, tvDriverName, tvBusNoPlate;

        private CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvRoute = itemView.findViewById(R.id.tvRoute);
            tvBusNo = itemView.findViewById(R.id.tvBusNo);
            tvBusNoPlate = itemView.findViewById(R.id.tvBusNoPlate);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);

            cardView = itemView.findViewById(R.id.cardView);

            // The listener is attached once per holder and reads the item by getAdapterPosition
            // when clicked, so a recycled card opens the route it currently shows rather than the
            // one it was created for.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusRouteListBean busRouteListBean = data.get(getAdapterPosition());

                    Intent intent = new Intent(context , BusRouteActivity.class);

                    // The receiving activity has to read these same keys: route_id, bus_id,
                    // route_name, bus_no, driver_name and driver_mobile_no; the driver's number
                    // comes from getDriver_no and the route id from getRoot_id.
                    intent.putExtra("route_id" ,busRouteListBean.getRoot_id());
                    intent.putExtra("bus_id" ,busRouteListBean.getBus_id());
                    intent.putExtra("route_name" ,busRouteListBean.getRoot_name());
                    intent.putExtra("bus_no" ,busRouteListBean.getBus_no());
                    intent.putExtra("driver_name" ,busRouteListBean.getDriver_name());
                    intent.putExtra("driver_mobile_no" ,busRouteListBean.getDriver_no());

                    context.startActivity(intent);
                }
            });


        }

    }
}
