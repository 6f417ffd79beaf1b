/*
 * Shows a list of StreamBean rows in a spinner, both closed and in its dropdown, labelled by each
 * bean's name rather than by its toString.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.android.bean.StreamBean;

import java.util.List;

/**
 * Spinner of StreamBean rows showing each row's name.
 */
public class StandardSpinnerAdapter extends ArrayAdapter<StreamBean> {

    public StandardSpinnerAdapter(Activity activity, List<StreamBean> list) {
        super(activity, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass inflates or reuses the platform simple_spinner_item, whose root is a
        // TextView, and fills it from toString; the name then overwrites that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Same as getView, but for the dropdown layout set in the constructor.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
