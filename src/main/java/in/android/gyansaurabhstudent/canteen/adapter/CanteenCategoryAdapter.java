/*
 * Lists canteen categories, one row per entry, each row showing only the category name. Rows are
 * read from the list passed in, so the count and contents follow that list at the moment the
 * RecyclerView asks. Tapping a row opens the item screen for that category.
 */
package in.android.gyansaurabhstudent.canteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryActivity;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryItemActivity;
import in.android.gyansaurabhstudent.canteen.bean.CanteenCategoryBean;

import java.util.ArrayList;

public class CanteenCategoryAdapter extends RecyclerView.Adapter<CanteenCategoryAdapter.Myviewholder> {

    /**
     * Kept by reference, not copied, so changes the activity makes to this list appear once the
     * adapter is notified.
     */
    private ArrayList<CanteenCategoryBean> linklist;
    private Context context;

    /**
     * The context is the calling activity, so startActivity in the click handler runs from an
     * activity and needs no new-task flag.
     */
    public CanteenCategoryAdapter(CanteenCategoryActivity context, ArrayList<CanteenCategoryBean> linklist) {
        this.context = context;
        this.linklist = linklist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canteen_category, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {

            final CanteenCategoryBean data = linklist.get(position);

            myviewholder.tvName.setText(data.getCat_name());

            // The listener is set again on every bind, so a recycled row opens the category it now
            // shows and not the one it held before.
            myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CanteenCategoryItemActivity.class);
                    // The id and the name are the only data handed to the item screen.
                    intent.putExtra("cat_id", data.getCat_id());
                    intent.putExtra("cat_name", data.getCat_name());
                    context.startActivity(intent);
                }
            });
    }

    @Override
    public int getItemCount() {
        return linklist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public Myviewholder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
