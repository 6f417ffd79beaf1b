/*
 * Lists the results of a QuestionPaperListBean as numbered title rows. Tapping a row opens
 * ViewerActivity at page 0 with that item's file list, or shows the book-not-available toast when
 * the list is empty. The constructor reads the medium from LoginPreference once. Each ViewHolder
 * gets one click handler, which finds the tapped item by its current adapter position.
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

import in.android.gyansaurabhstudent.PdfViewer.activity.ViewerActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.bean.QuestionPaperListBean;
import in.android.preference.LoginPreference;

public class LessionsAdapter extends RecyclerView.Adapter<LessionsAdapter.ViewHolder> {

    private Context context;
    private QuestionPaperListBean data;
    private LoginPreference loginPreference;
    private String medium;
    private String type;

    public LessionsAdapter(Context context, QuestionPaperListBean data,String type) {
        this.context = context;
        this.data = data;
        // The medium is read once here, so a later change to the stored preference only affects
        // adapters created afterwards.
        loginPreference =new LoginPreference(this.context);
        medium = loginPreference.getMedium();
        this.type =type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_tube_layout_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        QuestionPaperListBean.Result result = data.getResult().get(position);

        // Both medium branches write the same text; for example, position 2 shows "3. " followed
        // by the title.
        if (medium.equalsIgnoreCase("g")){
            holder.tvLessionName.setText(holder.getAdapterPosition() + 1 + ". " +result.getTitle());
        }else {
            holder.tvLessionName.setText(holder.getAdapterPosition() + 1 + ". " +result.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows.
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

            // The listener is set once when the row is created and is reused across binds. It
            // therefore reads getAdapterPosition at click time to find the item the row currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty file list means there is nothing to open, so the toast is shown
                    // instead of starting the viewer.
                    if (!data.getResult().get(getAdapterPosition()).getFileList().isEmpty()) {

                        Intent intent = new Intent(context, ViewerActivity.class);
                        // The url extra carries the string form of the file list, and page 0 makes
                        // the viewer start at its first page.
                        intent.putExtra("url",data.getResult().get(getAdapterPosition()).getFileList().toString());
                        intent.putExtra("page",0);
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context, context.getString(R.string.book_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
