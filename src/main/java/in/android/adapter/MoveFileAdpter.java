/*
 * Lists folders for a move dialog and lets the user pick one target by tapping it. A tap stores
 * the row position and folder id in adapter fields, then rebinds every row so the tapped row gets
 * the highlight colour and every other row a plain background. itemclick hands back the chosen
 * folder id.
 */
package in.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.FolderSaveBean;
import in.android.gyansaurabhstudent.R;

import java.util.ArrayList;

public class MoveFileAdpter extends RecyclerView.Adapter<MoveFileAdpter.Myviewholder> {

    private ArrayList<FolderSaveBean> categorylist;
    private Context context;
    /**
     * flag becomes 1 on the first tap and stays 1; row_index holds the position of the most
     * recently tapped row.
     */
    private int flag = 0, row_index;
    /**
     * Only a tap assigns this, so it stays null until the user picks a row.
     */
    private String folderid;

    public MoveFileAdpter(Context activity, ArrayList<FolderSaveBean> categorylist, String folderid, AlertDialog alertDialog) {

        this.categorylist = categorylist;
        context = activity;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myviewholder myviewholder, final int position) {
        final FolderSaveBean data = categorylist.get(position);

            // Only entries whose type is exactly "folder" get a title; any other entry still takes
            // a row but shows empty text. getType must not return null here.
            if (data.getType().equals("folder")) {
                myviewholder.txt_title.setText(data.getFoldername());
            } else {
                myviewholder.txt_title.setText("");
            }

        myviewholder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 1;
                // position is the value captured when this row was bound.
                row_index = position;
                folderid = data.getFolder_id();
                // Rebinding every row is what clears the highlight from the row selected before.
                notifyDataSetChanged();
                itemclick();

            }
        });
        // Until the first tap no background is set here, so rows keep the colour from the layout.
        if (flag == 1) {
            if (row_index == position) {

                myviewholder.lner_move.setBackgroundColor(Color.parseColor("#BAAAABAB"));
            } else {

                myviewholder.lner_move.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView txt_title;
        private LinearLayout lner_move;
        public Myviewholder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            lner_move = itemView.findViewById(R.id.lner_move);
        }
    }

    public String itemclick() {
        return folderid;
    }
}
