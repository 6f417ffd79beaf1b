/*
 * Sets up a progress screen with a title, back button, month and year spinners, a swipe-refresh
 * container and two vertical lists. onCreate finds the views and gives each list a layout manager.
 * setListeners wires the back button and, if a connection is available, gives both lists the
 * studentProgressChartAdapter field and their own layout managers; otherwise it shows a toast
 * asking to check the connection.
 */
package in.android.gyansaurabhstudent.studentProgressChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.android.action.ConnectionDetector;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentProgressChart.adapter.StudentProgressChartAdapter;

public class DisplayStudentProgressActivity extends AppCompatActivity {
    private Activity activity = DisplayStudentProgressActivity.this;
    //Widget
    private ImageView ivBack;
    private TextView tvTitle;
    private Spinner spMonth, spYear;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvProgress, rvProgress2;
    //Object
    private ConnectionDetector detector;
    /**
     * Two separate managers are needed because RecyclerView rejects a LayoutManager that is
     * already attached to another RecyclerView.
     */
    private LinearLayoutManager lm, lm1;
    //Adapter
    private StudentProgressChartAdapter studentProgressChartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_student_progress);
        initToolbar();
        initVariables();
        initComponets();
        setListeners();
    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.student_progress_chart));
    }

    public void initVariables() {
        lm = new LinearLayoutManager(activity);
        lm1 = new LinearLayoutManager(activity);
        detector = new ConnectionDetector(activity);
    }

    @SuppressLint("WrongConstant")
    public void initComponets() {
        spMonth = findViewById(R.id.spMonth);
        spYear = findViewById(R.id.spYear);
        swipe_container = findViewById(R.id.swipe_container);
        // The refresh spinner cycles through these four colors while refreshing.
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvProgress = findViewById(R.id.rvProgress);
        rvProgress2 = findViewById(R.id.rvProgress2);
        // These first managers are replaced by lm and lm1 in setListeners when a connection is
        // available; otherwise they stay in use.
        rvProgress.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvProgress.setItemAnimator(new DefaultItemAnimator());

        rvProgress2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvProgress2.setItemAnimator(new DefaultItemAnimator());
    }

    public void setListeners() {
        ivBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        // Checked once, at creation; without a connection both lists keep no adapter and a toast
        // is shown.
        if (detector.isConnectingToInternet()) {
            rvProgress.setAdapter(studentProgressChartAdapter);
            rvProgress.setLayoutManager(lm);

            // Both lists receive the same adapter field, so they display the same items.
            rvProgress2.setAdapter(studentProgressChartAdapter);
            rvProgress2.setLayoutManager(lm1);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
