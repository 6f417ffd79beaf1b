/*
 * Lists tests grouped under month headings: each row shows one month from monthlist and hosts a
 * vertical nested list of the tests in tempList1 whose month matches it. Both lists are public
 * fields. TestFilter overwrites them in publishResults and then calls notifyDataSetChanged.
 * setData replaces them and drops the cached filter, so the next getFilter works on the new tests.
 * Binding a row rebuilds its nested adapter from the current tempList1, so a bound row shows the
 * latest filtered list.
 */
package in.android.gyansaurabhstudent.test.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.test.activities.DisplayTestActivity;
import in.android.gyansaurabhstudent.test.bean.TestListBean;
import in.android.gyansaurabhstudent.test.filters.TestFilter;

import java.util.ArrayList;
import java.util.List;

public class TestMasterMonthAdapter extends RecyclerView.Adapter<TestMasterMonthAdapter.Holder> implements Filterable {
    private DisplayTestActivity context;
    public List<String> monthlist;
    TestFilter filter;
    TestListBean testListBean;

    /**
     * Current tests, possibly filtered. Each month row is built from this list when it is bound.
     */
    public List<TestListBean.Result> tempList1;

    private TestMasterAdapter testMasterAdapter;
    private String TAG = "TestMasterMonthAdapter";
    /**
     * Keeps the list given to the constructor. Later reassignments of tempList1 by the filter or
     * by setData leave this field pointing at the original list.
     */
    List<TestListBean.Result> whenNo;

    private boolean status = false;


    public TestMasterMonthAdapter(DisplayTestActivity context, List<String> monthlist,
                                  List<TestListBean.Result> test_list, boolean status) {
        this.monthlist = monthlist;
        this.context = context;
        this.tempList1=test_list;
        this.whenNo = test_list;
        this.status = status;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_test_master_month, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {


        holder.month_tv.setText(monthlist.get(position));


        // Every bind scans all tests and keeps those whose month equals this row's month exactly,
        // case included. For example, with tests in Jan, Feb and Jan and this row showing Jan, the
        // first and third tests are kept in their original order.
        List<TestListBean.Result> test_list = new ArrayList<>();
        for (int i=0;i<tempList1.size();i++) {
            if (tempList1.get(i).getMonth().equals(monthlist.get(position)))
            {
                test_list.add(tempList1.get(i));
                Log.d(TAG, "test_list--"+test_list.size());
                Log.d(TAG, "tempList1--"+tempList1.size());
            }
        }

        // A fresh nested adapter is created on every bind, and the field keeps only the one for
        // the row bound last.
        testMasterAdapter = new TestMasterAdapter(context, test_list, this);
        holder.testRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        holder.testRv.setAdapter(testMasterAdapter);

    }

    @Override
    public int getItemCount() {
        return monthlist.size();
    }

    @Override
    public TestFilter getFilter(){

        // The filter is created over whatever list tempList1 refers to at that moment. A later
        // setData discards it, so the next call builds a filter over the new list.
        if (filter == null){

            filter = new TestFilter(tempList1,this);
        }
        return filter;
    }

    public class Holder extends RecyclerView.ViewHolder {
        RecyclerView testRv;
        private TextView month_tv;

        Holder(@NonNull View itemView) {
            super(itemView);
            testRv = itemView.findViewById(R.id.rvData);
            month_tv = itemView.findViewById(R.id.tvMonth);

        }
    }


    /**
     * The new list replaces the current one without changing the old list object, and the filter
     * is rebuilt over the new list on the next getFilter call. No refresh is triggered here,
     * so the caller must notify the adapter.
     */
    public void setData(List<String> grps, List<TestListBean.Result> tempList1n) {

        filter = null;
        Log.e(TAG, "setData: " + tempList1n.size());
        this.monthlist = grps;
        this.tempList1 = tempList1n;
    }
}
