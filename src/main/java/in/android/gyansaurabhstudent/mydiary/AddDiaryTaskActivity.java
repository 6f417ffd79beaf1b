/*
 * Screen for creating or editing one diary task in the local database through DataHelperDiary.
 * onCreate loads the categories into a spinner, whose positions match categoryList one to one. In
 * edit mode it also fills the form from the stored task. The date and time pickers only update the
 * date and time fields, and saveTask reads these to build the alarm values and insert or update
 * the row. After a successful save, a broadcast asks MyWidgetProvider to refresh, and the screen
 * finishes with RESULT_OK.
 */
package in.android.gyansaurabhstudent.mydiary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.MyWidgetProvider;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;
import in.android.gyansaurabhstudent.mydiary.database.DataHelperDiary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adds a diary task, or with action "edit_from_widget" and the task's "id" edits it. "date"
 * (dd-MM-yyyy) is the day of a new task. The widget is told to reload after a save.
 */
public class AddDiaryTaskActivity extends AppCompatActivity {
    private Activity activity = this;
    private ImageView ivBack;
    private TextView tvTitle, tvDate, tvTime, tvSave;
    private EditText etTaskTitle, etNotes;
    private Spinner spCategory;
    private DataHelperDiary dataHelper;
    private List<TaskBean> categoryList;
    private TaskBean editTask;
    /**
     * An empty time means no alarm; saveTask turns it into the NO_ALARM marker.
     */
    private String date, time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary_task);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        tvSave = findViewById(R.id.tvSave);
        etTaskTitle = findViewById(R.id.etTaskTitle);
        etNotes = findViewById(R.id.etNotes);
        spCategory = findViewById(R.id.spCategory);

        dataHelper = new DataHelperDiary(activity);
        // Spinner position i shows categoryList element i, and saveTask relies on that to map the
        // selection back to a category id.
        categoryList = dataHelper.selectCategoryDiary();
        List<String> names = new ArrayList<>();
        for (TaskBean bean : categoryList) {
            names.add(bean.getCat_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(adapter);

        date = getIntent().getStringExtra("date");
        tvTitle.setText(getString(R.string.add_task));

        // The "action" extra is required; without it this equals call throws. An edit also needs
        // "id" as an integer string.
        if (getIntent().getStringExtra("action").equals("edit_from_widget")) {
            editTask = dataHelper.selectTaskDiaryById(Integer.parseInt(getIntent().getStringExtra("id")));
        }
        if (editTask != null) {
            tvTitle.setText(getString(R.string.edit_task));
            // updateTaskDiary keeps the task's day, so it is not offered for change.
            date = editTask.getTask_date();
            tvDate.setEnabled(false);
            etTaskTitle.setText(editTask.getTask_title());
            etNotes.setText(editTask.getTask_notes());
            // A task stored with the NO_ALARM marker keeps time empty, so the form shows "--:--"
            // and saving keeps it without an alarm.
            if (!DataHelperDiary.NO_ALARM.equals(editTask.getTask_alarm())) {
                time = editTask.getTask_alarm_time();
            }
            // Selects the spinner item whose category id equals the task's; if none match, the
            // first category stays selected.
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getTask_cat_id().equals(editTask.getTask_cat_id())) {
                    spCategory.setSelection(i);
                }
            }
        }
        tvDate.setText(date);
        tvTime.setText(time.isEmpty() ? "--:--" : time);

        setListeners();
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the current date string fails to parse, the calendar stays at today and the
                // picker opens there.
                final SimpleDateFormat sdf = new SimpleDateFormat(DataHelperDiary.DATE_FORMAT, Locale.US);
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // The month from the picker is zero-based, as Calendar.set expects. Only
                        // the day part is formatted, so the time of day in picked is irrelevant.
                        picked.set(year, month, dayOfMonth);
                        date = sdf.format(picked.getTime());
                        tvDate.setText(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        time = new SimpleDateFormat(DataHelperDiary.TIME_FORMAT, Locale.US).format(picked.getTime());
                        tvTime.setText(time);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTask();
            }
        });
    }

    private void saveTask() {
        String title = etTaskTitle.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(activity, getString(R.string.enter_task_title), Toast.LENGTH_SHORT).show();
            return;
        }
        String notes = etNotes.getText().toString().trim();
        // The spinner position indexes categoryList directly, so at least one category must exist;
        // with none, the position is invalid and the lookup throws.
        int catId = Integer.parseInt(categoryList.get(spCategory.getSelectedItemPosition()).getTask_cat_id());
        // The alarm is the date and time joined by one space, for example date "D" and time "T"
        // give "D T"; with no time it is the NO_ALARM marker.
        String alarm = time.isEmpty() ? DataHelperDiary.NO_ALARM : date + " " + time;
        // Splits at the first space: the part before it is the alarm date, and everything after
        // it, including any later spaces inside the time, is the alarm time.
        String alarmDate = alarm.substring(0, alarm.indexOf(' '));
        String alarmTime = alarm.substring(alarm.indexOf(' ') + 1);

        boolean saved;
        if (editTask != null) {
            saved = dataHelper.updateTaskDiary(String.valueOf(editTask.getTask_id()), catId, title, DataHelperDiary.STATUS_ACTIVE,
                    time, "", "0", alarm, notes, alarmDate, alarmTime, "0");
        } else {
            // An insert counts as failed only when it returns -1; the new task uses the date from
            // the form.
            saved = dataHelper.insertTaskDiary(catId, title, DataHelperDiary.STATUS_ACTIVE, time, "", "0", alarm, notes,
                    alarmDate, alarmTime, "0", date) != -1;
        }
        if (saved) {
            Toast.makeText(activity, getString(R.string.task_saved), Toast.LENGTH_SHORT).show();
            // An explicit intent with the UPDATE_WIDGET action targets only MyWidgetProvider so
            // the widget reloads its tasks.
            Intent intent = new Intent(activity, MyWidgetProvider.class);
            intent.setAction(MyWidgetProvider.UPDATE_WIDGET);
            sendBroadcast(intent);
            // RESULT_OK lets a screen that opened this one for a result know that a task changed.
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(activity, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
    }
}
