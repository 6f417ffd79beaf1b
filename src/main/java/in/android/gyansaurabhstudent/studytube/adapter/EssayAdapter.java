/*
 * Shows the essays in an EssayBean as numbered title rows in a RecyclerView. Tapping a row opens
 * EssayActivity with that essay's title and description as the "title" and "content" extras. If
 * the description is empty, a short toast is shown instead. onCreateViewHolder inflates each row,
 * and onBindViewHolder fills in its text and attaches its click handler.
 */
package in.android.gyansaurabhstudent.studytube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.activities.EssayActivity;
import in.android.gyansaurabhstudent.studytube.bean.EssayBean;

public class EssayAdapter extends RecyclerView.Adapter<EssayAdapter.ViewHolder> {

    private Context context;
    private EssayBean data;

    public EssayAdapter(Context context, EssayBean data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_tube_layout_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The result is final so that the click listener created below can keep the item that was
        // bound to this row.
        final EssayBean.Result result = data.getResult().get(position);
        // Numbering starts at one, so the item at adapter position 0 is shown as "1. " followed by
        // its title.
        holder.tvLessionName.setText(holder.getAdapterPosition() + 1 + ". " + result.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty description starts EssayActivity; an empty one leaves the user
                // on the list with the essay-not-available toast.
                if (!result.getDesc().isEmpty()){
                    Intent intent = new Intent(context,EssayActivity.class);
                    intent.putExtra("title",result.getTitle());
                    intent.putExtra("content",result.getDesc());
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, context.getString(R.string.essay_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows, so the list stays empty until data is supplied.
        if (data != null && data.getResult().size() > 0){
            return data.getResult().size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLessionName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLessionName = itemView.findViewById(R.id.tvTitle);
        }
    }
}
