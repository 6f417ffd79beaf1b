/*
 * Binds canteen menu items to rows that show a picture, a name, a price line and an availability
 * line. Each bind reads the item at that position from the list the activity passed in. It starts
 * an asynchronous image load into the row and then fills the three text views. The row count is
 * the list's current size.
 */
package in.android.gyansaurabhstudent.canteen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryItemActivity;
import in.android.gyansaurabhstudent.canteen.bean.CanteenCategoryItemBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class CanteenCategoryItemAdapter extends RecyclerView.Adapter<CanteenCategoryItemAdapter.Myviewholder> {

    private ArrayList<CanteenCategoryItemBean> linklist;
    private Context context;

    /**
     * The activity is kept as the context for both the image loader and the label strings read
     * during binding.
     */
    public CanteenCategoryItemAdapter(CanteenCategoryItemActivity context, ArrayList<CanteenCategoryItemBean> linklist) {
        this.context = context;
        this.linklist = linklist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canteen_category_item, parent, false);
        return new Myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {

            final CanteenCategoryItemBean bean = linklist.get(position);

            // The placeholder shows until the picture arrives, the same drawable shows if the load
            // fails, and a 100 ms fade runs between them. Loading into a reused view replaces any
            // request still pending for it, so a recycled row does not end up with the previous
            // item's picture.
            Picasso.with(context)
                    .load(bean.getImg())
                    .fade(100)
                    .placeholder(R.drawable.default_gallery1)
                    .error(R.drawable.default_gallery1)
                    .into(myviewholder.ivImage);

            myviewholder.tv_item_name.setText(bean.getItem_name());
            // Each line is a label string, a space, then the raw value from the bean with no
            // number formatting. Building the text by concatenation is why the lint warning is
            // suppressed above.
            myviewholder.tv_item_price.setText(context.getString(R.string.rate_col) + " " + bean.getRate());
            myviewholder.tv_availability.setText(context.getString(R.string.availability_col) + " " + bean.getAvailable());
    }

    @Override
    public int getItemCount() {
        return linklist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tv_item_name, tv_item_price, tv_availability;
        private ImageView ivImage;

        public Myviewholder(View view) {
            super(view);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_price = view.findViewById(R.id.tv_item_price);
            tv_availability = view.findViewById(R.id.tv_availability);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }
}
