/*
 * Shows a diary task opened from the home-screen widget, using the TaskBean passed as the
 * serializable extra "Task_Bean". It fills in the title, the category, a gradient built from the
 * category colours, the alarm date and time, and one row per note line. Edit and add open
 * AddDiaryTaskActivity with different "action" extras and then close this screen. Delete rewrites
 * the task through DataHelperDiary with status "0" and broadcasts "update_widget" to
 * MyWidgetProvider so the widget refreshes. The bean must be read in onCreate before initView and
 * setViews, because the listeners and setViews all use it.
 */
package in.android.gyansaurabhstudent;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.MyWidgetProvider;
import in.android.gyansaurabhstudent.mydiary.AddDiaryTaskActivity;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;
import in.android.gyansaurabhstudent.mydiary.database.DataHelperDiary;

public class WidgetTaskDetailActivity extends AppCompatActivity {
    private LinearLayout lnTextView, lnr_widget_edit, lnr_widget_delete, lnr_widget_NewAdd;
    private TextView tvColor, tvCategory, tvTask, tvStart, tvEnd;
    private String note;
    private String TAG = "WidgetTaskDetailActivity";
    /**
     * Holds the note lines after splitting the notes text on "\n"; one row is created per element.
     */
    private String[] separated;
    private TaskBean taskBean;
    private DataHelperDiary dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_widget_task_detail);
        Log.d(TAG, "onCreate");
        if (getIntent().getExtras() != null) {
            taskBean = (TaskBean) getIntent().getSerializableExtra("Task_Bean");
        }
        initView();
        setViews(taskBean);
    }

    private void setViews(TaskBean taskBean) {
        tvTask.setText(taskBean.getTask_title());
        tvCategory.setText(taskBean.getCat_name());
        tvColor.setBackground(setColor(taskBean));
        // When the alarm is exactly this string, both time fields show "--:--" instead of the
        // stored value.
        if (taskBean.getTask_alarm().equals("01-01-2000 06:00 AM")) {
            tvStart.setText("--:--");
            tvEnd.setText("--:--");
        } else {
            // The alarm is expected as three space-separated parts: date, time and AM/PM marker.
            // tvStart gets the date and tvEnd the time with its marker. Fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String[] strTime = taskBean.getTask_alarm().split(" ");
            String alarmDate = strTime[0];
            String alarmTime = strTime[1];
            String amPm = strTime[2];
            tvStart.setText(alarmDate);
            tvEnd.setText(alarmTime + " " + amPm);
        }
        note = taskBean.getTask_notes();
        // Splitting an empty notes string still yields one element, so an empty note shows a
        // single "- " row.
        separated = note.split("\n");
        TextView[] textView = new TextView[separated.length];
        View[] vw = new View[separated.length];
        for (int i = 0; i < separated.length; i++) {
            textView[i] = new TextView(this);
            vw[i] = new View(this);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.leftMargin = 50;
            p.topMargin = 5;
            p.bottomMargin = 5;
            // Each divider is a View 2 px high in the general_background colour, added after its
            // text row.
            vLayParams.height = 2;
            textView[i].setText("- " + separated[i]);
            // setTextSize(float) takes scaled pixels, so rows are 12sp serif black text.
            textView[i].setTextSize(12);
            textView[i].setTypeface(Typeface.SERIF);
            textView[i].setTextColor(getResources().getColor(R.color.black));
            textView[i].setPadding(10, 0, 0, 0);
            textView[i].setLayoutParams(p);
            vw[i].setBackgroundColor(getResources().getColor(R.color.general_background));
            vw[i].setLayoutParams(vLayParams);
            lnTextView.addView(textView[i]);
            lnTextView.addView(vw[i]);
        }
    }

    private void initView() {
        tvColor = findViewById(R.id.tvColor);
        tvCategory = findViewById(R.id.tvCategory);
        tvTask = findViewById(R.id.tvTask);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        lnTextView = findViewById(R.id.lnTextView);
        lnr_widget_edit = findViewById(R.id.lnr_widget_edit);
        lnr_widget_delete = findViewById(R.id.lnr_widget_delete);
        lnr_widget_NewAdd = findViewById(R.id.lnr_widget_NewAdd);

        dataHelper = new DataHelperDiary(this);
        lnr_widget_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddDiaryTaskActivity.class);
                // Edit passes the task id as a string together with its date. finish() removes
                // this screen so Back does not return to a possibly stale copy.
                intent.putExtra("action", "edit_from_widget");
                intent.putExtra("id", String.valueOf(taskBean.getTask_id()));
                intent.putExtra("selected", "0");
                intent.putExtra("date", taskBean.getTask_date());
                startActivity(intent);
                finish();
            }
        });

        lnr_widget_NewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddDiaryTaskActivity.class);
                // Add sends an empty id but still passes this task's date.
                intent.putExtra("action", "add");
                intent.putExtra("id", "");
                intent.putExtra("selected", "0");
                intent.putExtra("date", taskBean.getTask_date());
                startActivity(intent);
                finish();
            }
        });
        lnr_widget_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTask(taskBean.getTask_id());
            }
        });
    }

    // marks the task as deleted by saving it with status "0"
    private void deleteTask(int identity) {
        // The alarm is split again so the date and "time AM/PM" can be stored as separate columns.
        // All other fields are passed unchanged from the bean, and a non-numeric category id makes
        // parseInt throw NumberFormatException.
        String[] strTime = taskBean.getTask_alarm().split(" ");
        String alarmDate = strTime[0];
        String alarmTime = strTime[1];
        String amPm = strTime[2];
        String timeWithAmPm = alarmTime + " " + amPm;
        boolean inserted = dataHelper.updateTaskDiary(String.valueOf(identity), Integer.parseInt(taskBean.getTask_cat_id()), taskBean.getTask_title(), "0", taskBean.getTask_from(), taskBean.getTask_to(), taskBean.getTask_repeat(), taskBean.getTask_alarm(), taskBean.getTask_notes(), alarmDate, timeWithAmPm, taskBean.getTask_duration());
        // The widget refresh and finish() happen only when updateTaskDiary reports success; on
        // failure the screen stays open with an error toast.
        if (inserted) {
            Toast.makeText(getApplicationContext(), getString(R.string.task_deleted_from_widget), Toast.LENGTH_SHORT).show();
            updateWidget();
            finish();

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.task_not_deleted_from_widget), Toast.LENGTH_SHORT).show();
        }

    }

    private void updateWidget() {
        try {
            Intent intent = new Intent(this, MyWidgetProvider.class);
            // An explicit broadcast with action "update_widget" goes to MyWidgetProvider.
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before this
            // one is created and sent at once.
            intent.setAction("update_widget");
            PendingIntent pending = null;
            pending = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            Log.e(TAG, "Error widgetTrial()=" + e.toString());
        }
    }

    /**
     * Builds a top-to-bottom gradient through the three category colours with square corners.
     * Color.parseColor turns "#FF0000" into opaque red and throws IllegalArgumentException for any
     * string it can't parse.
     */
    private GradientDrawable setColor(TaskBean data) {
        String cat_color1 = data.getCat_color1();
        String cat_color2 = data.getCat_color2();
        String cat_color3 = data.getCat_color3();
        int startColor1 = Color.parseColor(cat_color1);
        int endColor2 = Color.parseColor(cat_color2);
        int endColor3 = Color.parseColor(cat_color3);
        int[] gradientColors = {startColor1, endColor2, endColor3};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }
}
