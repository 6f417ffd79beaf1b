/*
 * Builds a fixed menu of tiles, each a label with an icon, and shows them in a four-column grid.
 * onCreateView inflates the layout, binds the RecyclerView with its grid layout, then fills the
 * list and attaches the adapter. The entries are built locally, with no network call involved in
 * showing them.
 */
package in.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.adapter.StudentInfoAdapter;
import in.android.bean.StudentInfoBean;
import in.android.gyansaurabhstudent.R;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoFragment extends Fragment {

    private String TAG = "StudentInfoFrag";

    private static final int REQUEST_LOCATION = 0;

    private Activity activity;
    private View view;

    private RecyclerView rvData;
    private List<StudentInfoBean> studentInfoList;
    private StudentInfoAdapter studentInfoAdapter;

    private ConnectionDetector detector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_student_info, container, false);
        activity = getActivity();
        // Order matters: initVariables ends by setting the adapter on rvData, which initComponents
        // looks up, so swapping these calls would leave rvData null.
        initComponents();
        initVariables();
        return view;
    }

    private void initComponents() {
        rvData = view.findViewById(R.id.rvData);
        // Four tiles per row. With the 24 entries below that gives 6 full rows (24 = 6 × 4).
        rvData.setLayoutManager(new GridLayoutManager(activity, 4));
    }

    private void initVariables() {

        // A new list is made each time the view is created, so coming back to the fragment
        // rebuilds the tiles instead of appending duplicates.
        studentInfoList = new ArrayList<>();
        detector = new ConnectionDetector(activity);

        //Creating List
        studentInfoList.add(new StudentInfoBean("Events", ContextCompat.getDrawable(activity, R.drawable.ic_event)));
        // List order is display order: with four columns, index i lands in row i / 4 and column i
        // % 4, so "Guest Event" (index 1) sits at row 0, column 1, and "Hostel" (index 23) ends
        // the last row at row 5, column 3.
        studentInfoList.add(new StudentInfoBean("Guest Event", ContextCompat.getDrawable(activity, R.drawable.public_event)));
        // Icons are resolved through ContextCompat.getDrawable with the activity taken from
        // getActivity in onCreateView, so this runs only while the fragment is attached.
        studentInfoList.add(new StudentInfoBean("Calendar", ContextCompat.getDrawable(activity, R.drawable.ic_calendar)));
        studentInfoList.add(new StudentInfoBean("Time Table", ContextCompat.getDrawable(activity, R.drawable.ic_timetable)));
        studentInfoList.add(new StudentInfoBean("Attendance", ContextCompat.getDrawable(activity, R.drawable.ic_attendance)));
        studentInfoList.add(new StudentInfoBean("Homework", ContextCompat.getDrawable(activity, R.drawable.ic_hw)));
        studentInfoList.add(new StudentInfoBean("Leave Application", ContextCompat.getDrawable(activity, R.drawable.ic_leave)));
        studentInfoList.add(new StudentInfoBean("Document Saver", ContextCompat.getDrawable(activity, R.drawable.ic_folder)));
        studentInfoList.add(new StudentInfoBean("Teach. Schedule", ContextCompat.getDrawable(activity, R.drawable.ic_unit)));
        studentInfoList.add(new StudentInfoBean("MCQ Test", ContextCompat.getDrawable(activity, R.drawable.ic_mcq)));
        studentInfoList.add(new StudentInfoBean("Bus Route", ContextCompat.getDrawable(activity, R.drawable.bus_info)));
        // "Fees" is index 11 and closes the third row (row 2, column 3); inserting a tile above it
        // shifts every later tile one cell along.
        studentInfoList.add(new StudentInfoBean("Fees", ContextCompat.getDrawable(activity, R.drawable.fees)));
        studentInfoList.add(new StudentInfoBean("Birthday Wish", ContextCompat.getDrawable(activity, R.drawable.birthday_cake)));
        studentInfoList.add(new StudentInfoBean("Notice Board", ContextCompat.getDrawable(activity, R.drawable.notice)));
        studentInfoList.add(new StudentInfoBean("Gallery", ContextCompat.getDrawable(activity, R.drawable.gallery)));
        studentInfoList.add(new StudentInfoBean("Progress Chart", ContextCompat.getDrawable(activity, R.drawable.graph)));
        studentInfoList.add(new StudentInfoBean("Quotes", ContextCompat.getDrawable(activity, R.drawable.quote)));
        studentInfoList.add(new StudentInfoBean("Useful Link", ContextCompat.getDrawable(activity, R.drawable.link)));
        studentInfoList.add(new StudentInfoBean("Digital Books", ContextCompat.getDrawable(activity, R.drawable.library)));
        studentInfoList.add(new StudentInfoBean("Near Me", ContextCompat.getDrawable(activity, R.drawable.worldwide)));
        studentInfoList.add(new StudentInfoBean("Test", ContextCompat.getDrawable(activity, R.drawable.ic_daily_test)));
        studentInfoList.add(new StudentInfoBean("Result", ContextCompat.getDrawable(activity, R.drawable.result)));
        studentInfoList.add(new StudentInfoBean("Canteen", ContextCompat.getDrawable(activity, R.drawable.tile_canteen)));
        // A 25th entry added after this one would start a seventh row holding a single tile.
        studentInfoList.add(new StudentInfoBean("Hostel", ContextCompat.getDrawable(activity, R.drawable.tile_hostel)));

        //Setting up adapter
        setStudentnfo();
    }

    private void setStudentnfo() {
        // The adapter is given the list itself after it has been filled, so the grid shows all
        // tiles on its first layout.
        studentInfoAdapter = new StudentInfoAdapter(activity, studentInfoList);
        rvData.setAdapter(studentInfoAdapter);
    }

}
