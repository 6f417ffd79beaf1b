/*
 * Shows video category names as a list; tapping a name passes that category's cat_id and cat_name
 * to filterData on the hosting FavoriteVideoTActivity.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.FavoriteVideoTActivity;
import in.android.gyansaurabhstudent.R;

import java.util.List;

public class CategoryAdapterVideoFav extends RecyclerView.Adapter<CategoryAdapterVideoFav.ViewHolder> {

    private Context context;
    private List<YourTubeBean> data;

    /**
     * The context has to be a FavoriteVideoTActivity, because the click handler casts it and any
     * other context throws ClassCastException on the first tap.
     */
    public CategoryAdapterVideoFav(Context context, List<YourTubeBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        YourTubeBean cData = data.get(position);

        holder.tvCat.setText(cData.getCat_name());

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

        private TextView tvCat;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);

            tvCat = itemView.findViewById(R.id.tvCatName);


            // The listener sits on the name text only, not the whole row, and reads the item by
            // getAdapterPosition at click time, so a recycled holder sends the category it
            // currently shows.
            tvCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FavoriteVideoTActivity)context).filterData(data.get(getAdapterPosition()).cat_id,data.get(getAdapterPosition()).cat_name);

                }
            });


           }
    }
}
