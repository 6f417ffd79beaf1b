/*
 * Shows each YourTubeBean's cat_name in an item_category row and reports a tapped row's index back
 * to the host activity. The host gets only the index, so it has to resolve it against the same
 * list order it passed in.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.R;

import java.util.List;

/**
 * Video categories in the category popup. A tap hands the row position to the host activity
 * through IMethodCaller.setCategory. status ("u" student, "g" guest) does not change the rows.
 */
public class YourtubeCategoryAdapter extends RecyclerView.Adapter<YourtubeCategoryAdapter.ViewHolder> {

    /**
     * Kept only for the IMethodCaller callback; inflation uses the parent's context instead.
     */
    private Activity activity;
    private List<YourTubeBean> data;

    public YourtubeCategoryAdapter(Activity activity, List<YourTubeBean> data, String status) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvCatName.setText(data.get(position).getCat_name());
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so the adapter can be created before any
        // categories are loaded.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCatName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tvCatName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A host that does not implement IMethodCaller gets no callback, and the tap
                    // is ignored.
                    if (activity instanceof IMethodCaller) {
                        ((IMethodCaller) activity).setCategory(getAdapterPosition());
                    }
                }
            });
        }
    }
}
