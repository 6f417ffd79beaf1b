/*
 * Lists the names from the near_by_categories string array in a two-column grid. A tap opens a
 * geo: URI that searches for that name, handed to whatever app handles ACTION_VIEW. The categories
 * array is shared by the adapter and the click handler, which both read it by position. When no
 * app can handle the URI, a toast is shown.
 */
package in.android.gyansaurabhstudent.nearme.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;

/**
 * Kinds of places near the student (started by "Near Me" once GPS and location permission are
 * on). A tap asks the map app for that kind of place around the current position.
 */
public class NearByCategoryActivity extends AppCompatActivity {
    private Activity activity = this;
    /**
     * Filled in onCreate before the adapter is attached, since the adapter reads it directly for
     * its count and labels.
     */
    private String[] categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_category);

        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.near_me);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        categories = getResources().getStringArray(R.array.near_by_categories);
        RecyclerView rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new GridLayoutManager(activity, 2));
        rvData.setAdapter(new CategoryAdapter());
    }

    private void openCategory(String category) {
        // With 0,0 as the point, the map app searches around the user's current location.
        // Uri.encode escapes the name, so "Book Store" becomes "Book%20Store".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(category)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_by_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvName.setText(categories[position]);
        }

        @Override
        public int getItemCount() {
            return categories.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so it matches the row as it is bound
                        // now.
                        openCategory(categories[getAdapterPosition()]);
                    }
                });
            }
        }
    }
}
