/*
 * Adapter for a list of book tiles, used both nested inside LibraryAdapter rows and wherever a
 * flat book list is shown. Binding sets the title and loads the cover with Picasso, falling back
 * to the library drawable. A tap reads the book at the clicked position and passes its title and
 * url as extras to DownloadBooksActivity.
 */
package in.android.gyansaurabhstudent.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.library.activity.DownloadBooksActivity;
import in.android.gyansaurabhstudent.library.bean.LibraryBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * Book tiles (cover and title); a tap opens the book in DownloadBooksActivity.
 */
public class MoreBooksAdapter extends RecyclerView.Adapter<MoreBooksAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<LibraryBean> data;

    public MoreBooksAdapter(Activity context, ArrayList<LibraryBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LibraryBean bean = data.get(position);
        holder.tvBookTitle.setText(bean.getBook_title());
        // The cover string must be non-null, because isEmpty is called on it directly; an empty
        // string means there is no cover.
        if (!bean.getCover_Image().isEmpty()) {
            // Spaces are escaped so that a path such as "my cover.jpg" is requested as
            // "my%20cover.jpg". The same drawable serves as placeholder while loading and as the
            // image on a load error.
            Picasso.with(context).load(bean.getCover_Image().replaceAll(" ", "%20")).placeholder(R.drawable.library).error(R.drawable.library).into(holder.ivCover);
        } else {
            // The image is set explicitly because a recycled holder would otherwise keep showing
            // the previous book's cover.
            holder.ivCover.setImageResource(R.drawable.library);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvBookTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time from the shared data list, so the extras
                    // match the tile as it is now positioned.
                    LibraryBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, DownloadBooksActivity.class);
                    intent.putExtra("title", bean.getBook_title());
                    intent.putExtra("url", bean.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
