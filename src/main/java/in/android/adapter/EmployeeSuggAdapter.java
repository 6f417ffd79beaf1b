/*
 * Feeds an autocomplete drop-down with EmployeeBean suggestions whose names contain the typed
 * text, compared in lower case. The full list stays in employeeList, while the filter replaces
 * suggestions. getCount, getItem and getView all read suggestions, so the base ArrayAdapter's own
 * storage stays empty.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.android.bean.EmployeeBean;

import java.util.ArrayList;

/**
 * Teacher suggestions for an AutoCompleteTextView: the names containing the typed text, any case.
 * getItem returns the EmployeeBean, whose emp_id the screen keeps.
 */
public class EmployeeSuggAdapter extends ArrayAdapter<EmployeeBean> implements Filterable {
    private Activity activity;
    private int resource;
    private ArrayList<EmployeeBean> employeeList;
    private ArrayList<EmployeeBean> suggestions;

    public EmployeeSuggAdapter(Activity activity, int resource, ArrayList<EmployeeBean> employeeList) {
        super(activity, resource);
        this.activity = activity;
        this.resource = resource;
        // Both lists start as copies of the input, so before any typing every employee is a
        // suggestion, and later changes to the caller's list are not seen.
        this.employeeList = new ArrayList<>(employeeList);
        this.suggestions = new ArrayList<>(employeeList);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public EmployeeBean getItem(int position) {
        return suggestions.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused. The resource layout must hold a TextView with id
        // android.R.id.text1 to receive the name.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(resource, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(suggestions.get(position).getName());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion puts the employee's name into the text field.
                return ((EmployeeBean) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<EmployeeBean> list = new ArrayList<>();
                // A null constraint becomes an empty string, which every name contains, so all
                // employees come back. Example: typing "Ab" keeps names containing "ab" in any
                // case.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (EmployeeBean bean : employeeList) {
                    if (bean.getName().toLowerCase().contains(text)) {
                        list.add(bean);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filtered list and redraws, so an empty result leaves the drop-down
                // with no rows.
                suggestions = (ArrayList<EmployeeBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
