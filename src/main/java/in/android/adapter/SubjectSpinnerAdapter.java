/*
 * Feeds a spinner from a list of StreamBean rows, showing each one's name; the closed view and the
 * dropdown share one binding routine that differs only in the platform layout it inflates.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.android.bean.StreamBean;

import java.util.ArrayList;

/**
 * Spinner rows showing each StreamBean's name. Position i is list item i, so callers read the
 * picked id from their own list.
 */
public class SubjectSpinnerAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<StreamBean> data;

    public SubjectSpinnerAdapter(Activity activity, ArrayList<StreamBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StreamBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it carries no bean id and changes when rows are
        // added before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Inflates the given layout only when no recycled view is offered, then always rewrites
     * android.R.id.text1, which both platform spinner layouts contain, so a reused row never keeps
     * an old name.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        TextView tvName = view.findViewById(android.R.id.text1);
        tvName.setText(data.get(position).getName());
        return view;
    }
}
