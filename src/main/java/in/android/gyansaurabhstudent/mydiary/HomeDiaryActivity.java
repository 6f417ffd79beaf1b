/*
 * Shows the tasks stored for one calendar day and lets the user step a day back or forward. The
 * Calendar field day is the shared state: the previous and next handlers shift it and call
 * displayTasks, which formats it, asks DataHelperDiary for that day's active tasks and swaps in a
 * new adapter. onResume calls displayTasks as well, so the list is read again whenever the screen
 * comes back, for example after the add or detail screen closes. The add icon passes the shown day
 * on as a date string, and a row tap passes the whole TaskBean.
 */
package in.android.gyansaurabhstudent.mydiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.WidgetTaskDetailActivity;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;
import in.android.gyansaurabhstudent.mydiary.database.DataHelperDiary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The diary: one day's tasks, with the previous and next day a tap away. A task opens its detail
 * (edit, delete); the add icon adds a task on the shown day.
 */
public class HomeDiaryActivity extends AppCompatActivity {
    /**
     * Gives the anonymous listeners and the inner adapter a Context without writing
     * HomeDiaryActivity.this.
     */
    private Activity activity = this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle, tvDate, tvPrevDay, tvNextDay, txt_nodata;
    private RecyclerView rvTasks;
    private DataHelperDiary dataHelper;
    private Calendar day;
    /**
     * Uses the same pattern DataHelperDiary stores in task_date, so the formatted day can be
     * matched against stored rows as plain text. The fixed Locale stops the output from following
     * the device locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(DataHelperDiary.DATE_FORMAT, Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_diary);

        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.my_diary));
        tvDate = findViewById(R.id.tvDate);
        tvPrevDay = findViewById(R.id.tvPrevDay);
        tvNextDay = findViewById(R.id.tvNextDay);
        txt_nodata = findViewById(R.id.txt_nodata);
        rvTasks = findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        dataHelper = new DataHelperDiary(activity);
        // Starts at the current moment, but only day, month and year reach the query, because the
        // formatter prints nothing else.
        day = Calendar.getInstance();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are the "add" action, an empty id, "selected" as "0", and the shown
                // day rather than today's date.
                Intent intent = new Intent(activity, AddDiaryTaskActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("id", "");
                intent.putExtra("selected", "0");
                intent.putExtra("date", sdf.format(day.getTime()));
                startActivity(intent);
            }
        });
        tvPrevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add carries over month and year, so stepping back from the first of a
                // month lands on the last day of the month before.
                day.add(Calendar.DAY_OF_MONTH, -1);
                displayTasks();
            }
        });
        tvNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                displayTasks();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the screen, so tasks added or changed
        // elsewhere show up without any extra call.
        displayTasks();
    }

    private void displayTasks() {
        String date = sdf.format(day.getTime());
        tvDate.setText(date);
        List<TaskBean> taskList = dataHelper.selectTaskDiary(date);
        // A new adapter holds the new list, so rows from the previous day are never mixed in.
        rvTasks.setAdapter(new TaskAdapter(taskList));
        txt_nodata.setVisibility(taskList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner class so that its holders can call startActivity and use activity directly.
     */
    private class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {
        private List<TaskBean> taskList;

        TaskAdapter(List<TaskBean> taskList) {
            this.taskList = taskList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_widget, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TaskBean bean = taskList.get(position);
            holder.tvTask.setText(bean.getTask_title());
            holder.tvCategory.setText(bean.getCat_name());
        }

        @Override
        public int getItemCount() {
            return taskList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private TextView tvTask, tvCategory;

            Holder(@NonNull View itemView) {
                super(itemView);
                tvTask = itemView.findViewById(R.id.tvTask);
                tvCategory = itemView.findViewById(R.id.tvCategory);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, WidgetTaskDetailActivity.class);
                        // getAdapterPosition is read when the tap happens, so the bean matches the
                        // row as it is now. TaskBean is Serializable, which lets it travel as the
                        // "Task_Bean" extra.
                        intent.putExtra("Task_Bean", taskList.get(getAdapterPosition()));
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
