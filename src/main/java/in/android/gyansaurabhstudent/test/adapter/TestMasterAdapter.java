/*
 * Binds a list of tests into numbered rows that show title, subject and a complete or pending
 * icon, and opens a detail screen for a tapped test. The list is held by reference as given. Its
 * size sets the row count, and rows read it by adapter position both when bound and when clicked.
 * The month adapter creates one instance of this adapter per month row, holding that month's
 * tests.
 */
package in.android.gyansaurabhstudent.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.test.activities.TestDetailActivity;
import in.android.gyansaurabhstudent.test.bean.TestListBean;
import in.android.gyansaurabhstudent.test.filters.TestFilter;

import java.util.List;

public class TestMasterAdapter extends RecyclerView.Adapter<in.android.gyansaurabhstudent.test.adapter.TestMasterAdapter.Holder> {

    /**
     * Inflates rows, loads the status drawables and launches the detail activity.
     */
    private Context context;
    private TestFilter filter;
    public List<TestListBean.Result> test_list;
    private TestMasterMonthAdapter testMasterMonthAdapter1;


    public TestMasterAdapter(Context context, List<TestListBean.Result> test_list,
                             TestMasterMonthAdapter testMasterMonthAdapter) {
        this.test_list = test_list;
        this.context = context;
        this.testMasterMonthAdapter1=testMasterMonthAdapter;
    }

    @NonNull
    @Override
    public in.android.gyansaurabhstudent.test.adapter.TestMasterAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_test, parent,false);
        return new in.android.gyansaurabhstudent.test.adapter.TestMasterAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull in.android.gyansaurabhstudent.test.adapter.TestMasterAdapter.Holder holder, int position) {

        // Numbering is one-based and restarts in each adapter instance, so position 0 shows "1."
        // and the first test of every month row is numbered 1.
        holder.tvNo.setText(String.valueOf(position+1)+ ".");

        holder.tvName.setText(test_list.get(holder.getAdapterPosition()).getTitle());
        holder.tvSubject.setText(test_list.get(holder.getAdapterPosition()).getSubName());

        // Only a status equal to Complete ignoring case, such as complete or COMPLETE, gets the
        // complete icon. Every other value, including an empty string, shows the pending icon.
        if ( test_list.get(holder.getAdapterPosition()).getTest_status().equalsIgnoreCase("Complete"))
        {
            holder.imgTestStatus.setImageDrawable( context.getResources().getDrawable(R.drawable.ic_complete));

        }else
        {
            holder.imgTestStatus.setImageDrawable( context.getResources().getDrawable(R.drawable.ic_pending));

        }

    }

    @Override
    public int getItemCount() {
        return test_list.size();
    }

    /**
     * Declared as an inner class so the click listener can reach the enclosing adapter's context
     * and test_list.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvNo, tvName, tvSubject;
        private ImageView imgTestStatus;

        public Holder(@NonNull View itemView) {
            super(itemView);


            tvNo = itemView.findViewById(R.id.tvNo);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            imgTestStatus = itemView.findViewById(R.id.imgTestStatus);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(context, TestDetailActivity.class);
                    // The position is read at click time, so the entry currently at the tapped row
                    // is sent. Passing the Result object this way needs TestListBean.Result to be
                    // Serializable or Parcelable.
                    intent.putExtra("test_Detail",test_list.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }



    }
}
