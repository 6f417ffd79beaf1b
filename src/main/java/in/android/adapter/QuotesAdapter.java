/*
 * Binds each quote to a row that shows who published it, the quote text and its author, in list
 * order. The rows have no click handling.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.QuotesBean;
import in.android.gyansaurabhstudent.R;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.ViewHolder> {
    private Context context;
    private List<QuotesBean> data;

    public QuotesAdapter(Context context, List<QuotesBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public QuotesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quotes, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuotesAdapter.ViewHolder viewHolder, int i) {
        // Each getter's value goes straight to setText, so a null field shows as an empty view.
        QuotesBean bean = data.get(i);
        viewHolder.tvCreatedBy.setText(bean.getPublish_by());
        viewHolder.tvQuotes.setText(bean.getQt());
        viewHolder.tvAuthor.setText(bean.getAuthor());
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so binding is never attempted on it.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCreatedBy, tvQuotes, tvAuthor;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCreatedBy = itemView.findViewById(R.id.tvCreatedBy);
            tvQuotes = itemView.findViewById(R.id.tvQuotes);
            tvAuthor = itemView.findViewById(R.id.tvAuthor);
        }
    }
}
