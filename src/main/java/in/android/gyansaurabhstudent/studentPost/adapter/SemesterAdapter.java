/*
 * Feeds StreamBean items to a spinner, labelling both the closed view and each drop-down row with
 * the bean's name.
 */
package in.android.gyansaurabhstudent.studentPost.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.android.bean.StreamBean;

import java.util.ArrayList;

/**
 * Spinner adapter over StreamBean that shows each bean's name in the given row layouts, whose text
 * view is android.R.id.text1.
 */
public class SemesterAdapter extends ArrayAdapter<StreamBean> {

    public SemesterAdapter(Activity activity, int resource, ArrayList<StreamBean> list) {
        super(activity, resource, android.R.id.text1, list);
    }

    /**
     * ArrayAdapter fills text1 from the item's toString, so the text is overwritten with getName
     * afterwards. The row layout must contain a TextView with that id.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }

    /**
     * Applies the same overwrite to the open list, which uses its own row layout if one was set
     * with setDropDownViewResource.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
