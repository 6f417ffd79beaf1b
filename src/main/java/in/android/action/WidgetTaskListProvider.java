/*
 * Supplies the rows of a home-screen widget's collection view from the diary task table. The
 * constructor and onDataSetChanged both load the list through
 * DataHelperDiary.selectTaskDiaryWidget, while getCount and getViewAt only read it, so new data
 * appears after the widget manager calls onDataSetChanged. Each row shows a task's title and notes
 * and carries its TaskBean in a click fill-in intent.
 */
package in.android.action;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;
import in.android.gyansaurabhstudent.mydiary.database.DataHelperDiary;

import java.util.ArrayList;
import java.util.List;

public class WidgetTaskListProvider implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Static, so every factory instance reads whichever list any instance loaded last.
     */
    public static List<TaskBean> taskList = new ArrayList<>();

    private Context context = null;
    private String TAG = "WidgetTaskListProvider";
    private int appWidgetId;
    private DataHelperDiary dataHelper;

    public WidgetTaskListProvider(Context context, Intent intent) {
        this.context = context;
        dataHelper = new DataHelperDiary(context);
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // Loaded eagerly here, so getCount is valid even before the first onDataSetChanged call.
        taskList = dataHelper.selectTaskDiaryWidget();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.item_task_widget);
        TaskBean taskBean = taskList.get(position);
        view.setTextViewText(R.id.tvTask, taskBean.task_title);
        view.setTextViewText(R.id.tvCategory, taskBean.task_notes);
        Bundle extras = new Bundle();
        // TaskBean must be Serializable for this call; the fill-in intent is merged into the
        // collection's pending-intent template on tap, so the launched screen receives this bean
        // under "Task_Bean".
        extras.putSerializable("Task_Bean",taskBean);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        view.setOnClickFillInIntent(R.id.lrTaskView, fillInIntent);
        return view;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the framework use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        Log.e(TAG, "onDataSetChanged: ");
        // Swaps in a new list reference, so the count and view calls that follow see the reloaded
        // rows.
        taskList = dataHelper.selectTaskDiaryWidget();
    }
}
