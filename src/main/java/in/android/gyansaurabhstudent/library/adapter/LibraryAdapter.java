/*
 * Adapter for the outer vertical list of the library screen, where each item is a whole category
 * list of LibraryBean. Every row shows the category name, nests a horizontal RecyclerView driven
 * by MoreBooksAdapter, and has a "more" link. The link packs the row's books into a Bundle and
 * opens MoreBooksActivity. Each inner list is used both for display and for that hand-off, so its
 * first element also names the category.
 */
package in.android.gyansaurabhstudent.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.library.activity.MoreBooksActivity;
import in.android.gyansaurabhstudent.library.bean.LibraryBean;

import java.util.ArrayList;

/**
 * One row per book category: its books and a "more" link to MoreBooksActivity.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> {
    private Activity context;
    /**
     * Each inner list is one category; its position in the outer list is the row position.
     */
    private ArrayList<ArrayList<LibraryBean>> nodes;

    public LibraryAdapter(Activity context, ArrayList<ArrayList<LibraryBean>> nodes, ArrayList catlist) {
        this.context = context;
        this.nodes = nodes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ArrayList<LibraryBean> books = nodes.get(position);
        // The category title comes from the first book, so every inner list must hold at least one
        // book or this line throws.
        holder.tvCategory.setText(books.get(0).getBook_category());
        // A fresh inner adapter is built on every bind, so a recycled row always shows the books
        // of its new position.
        holder.rvBooks.setAdapter(new MoreBooksAdapter(context, books));
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory, tvMoreBooks;
        private RecyclerView rvBooks;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvMoreBooks = itemView.findViewById(R.id.tvMoreBooks);
            rvBooks = itemView.findViewById(R.id.rvBooks);
            // The horizontal layout manager is set once per holder, not per bind, because the
            // nested RecyclerView keeps it across recycling.
            rvBooks.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            tvMoreBooks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows rows that have since moved.
                    ArrayList<LibraryBean> books = nodes.get(getAdapterPosition());
                    Bundle args = new Bundle();
                    // The books travel as a parcelable list under key "data" inside a Bundle
                    // stored as extra "BUNDLE". This works because LibraryBean is Parcelable, and
                    // the receiver must unwrap both levels.
                    args.putParcelableArrayList("data", books);
                    Intent intent = new Intent(context, MoreBooksActivity.class);
                    intent.putExtra("title", books.get(0).getBook_category());
                    intent.putExtra("BUNDLE", args);
                    context.startActivity(intent);
                }
            });
        }
    }
}
