/*
 * Filters tests by a case-insensitive substring of their title or subject name and pushes the
 * result into TestMasterMonthAdapter. Under android.widget.Filter, performFiltering runs off the
 * main thread and publishResults then runs on it. publishResults replaces the adapter's test list,
 * rebuilds its month headings from the matches and refreshes the adapter. Every query starts from
 * filterList, the list the filter was made with, so a search that narrows and one that widens both
 * work from the full set.
 */
package in.android.gyansaurabhstudent.test.filters;

import android.widget.Filter;

import in.android.gyansaurabhstudent.test.adapter.TestMasterMonthAdapter;
import in.android.gyansaurabhstudent.test.bean.TestListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TestFilter extends Filter {

    List<TestListBean.Result> filterList;
    TestMasterMonthAdapter testMasterMonthAdapter;
    private String TAG="TestFilter";

    public TestFilter(List<TestListBean.Result> filterList, TestMasterMonthAdapter testMasterMonthAdapter) {
        this.filterList = filterList;
        this.testMasterMonthAdapter = testMasterMonthAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        //check if our search field or search value is not empty

        if (constraint != null && constraint.length() >0){

            //change to upper
            constraint = constraint.toString().toUpperCase();

            List<TestListBean.Result> filteredModels = new ArrayList<>();

            for (int i=0;i<filterList.size();i++){

                //search in title and subject name
                if (filterList.get(i).getTitle().toUpperCase().contains(constraint) ||
                        filterList.get(i).getSubName().toUpperCase().contains(constraint) ) {

                    //search matches then add to list
                    filteredModels.add(filterList.get(i));

                }

            }

        results.count = filteredModels.size();
        results.values = filteredModels;

        }
        else
            {

            // A null or empty query hands back the base list itself, which restores every test and
            // every month heading.
            results.count = filterList.size();
            results.values = filterList;
        }


        return results;
    }


    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //apply filter changes
        testMasterMonthAdapter.tempList1 = (List<TestListBean.Result>) results.values;

        // Months come from the matches only, so a month with no matching test loses its heading.
        List<String> month = new ArrayList<>();

        for (int i = 0; i<testMasterMonthAdapter.tempList1.size();i++)
        {
            month.add(testMasterMonthAdapter.tempList1.get(i).getMonth());
        }

        // distinct months, sorted
        HashSet<String> hashSet = new HashSet<>(month);
        testMasterMonthAdapter.monthlist = new ArrayList<>(hashSet);
        // HashSet order is arbitrary, and sorting gives a stable order. The sort uses plain String
        // order, so headings sort alphabetically rather than by calendar, unless their text makes
        // the two orders agree.
        Collections.sort(testMasterMonthAdapter.monthlist);
        //refresh
        testMasterMonthAdapter.notifyDataSetChanged();

    }
}
