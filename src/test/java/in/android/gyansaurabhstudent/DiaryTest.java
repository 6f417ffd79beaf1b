/*
 * Robolectric tests for the student diary. The first test follows one task from the add screen
 * into the diary list and the home-screen widget's row factory, then deletes it from the widget's
 * detail screen. The second test writes rows straight into DataHelperDiary and checks which rows
 * each day and the widget show, in what order, and how day navigation works. openDiary logs a
 * student in and opens the diary. day builds dates relative to today, insert writes rows, titles
 * pulls out titles in order, and fillIn reads the intent a widget row carries.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.MyWidgetProvider;
import in.android.action.WidgetService;
import in.android.gyansaurabhstudent.mydiary.AddDiaryTaskActivity;
import in.android.gyansaurabhstudent.mydiary.HomeDiaryActivity;
import in.android.gyansaurabhstudent.mydiary.bean.TaskBean;
import in.android.gyansaurabhstudent.mydiary.database.DataHelperDiary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DiaryTest extends AppTestBase {

    @Test
    public void addedTaskShowsInTheDiaryAndTheWidgetAndGoesWhenDeletedThere() {
        ActivityController<HomeDiaryActivity> diary = openDiary();
        // The empty-state view must show before any task is added.
        assertEquals(View.VISIBLE, diary.get().findViewById(R.id.txt_nodata).getVisibility());
        Context app = RuntimeEnvironment.getApplication();
        // The id of this widget is passed later to the row factory, so its rows come from the same
        // widget.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.widget_diary_tasks);

        diary.get().findViewById(R.id.ivAdd).performClick();
        // The diary is paused while the add screen runs and resumed after saving, as when the user
        // comes back to it; the list is checked only after the resume.
        diary.pause();
        AddDiaryTaskActivity add = next(AddDiaryTaskActivity.class);
        // The add screen starts on today's date.
        assertEquals(day(0), ((TextView) add.findViewById(R.id.tvDate)).getText().toString());
        // Saving with an empty title must show a toast and leave the screen open.
        add.findViewById(R.id.tvSave).performClick();
        assertEquals(add.getString(R.string.enter_task_title), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        // The nanoTime suffix makes the title unique, so a text match cannot come from another
        // row.
        String title = "Revise chapter " + System.nanoTime();
        ((EditText) add.findViewById(R.id.etTaskTitle)).setText(title);
        ((EditText) add.findViewById(R.id.etNotes)).setText("Maths\nScience");
        ((Spinner) add.findViewById(R.id.spCategory)).setSelection(1);
        add.findViewById(R.id.tvSave).performClick();
        assertTrue(add.isFinishing());
        diary.resume();
        RecyclerView tasks = diary.get().findViewById(R.id.rvTasks);
        layout(tasks);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertTrue(showsText(tasks, title) && showsText(tasks, "Homework"));

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        // The factory's data is reloaded here; getCount is read only after this call.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        android.widget.RemoteViews rowViews = rows.getViewAt(0);
        // as the widget host marks rows that come from the factory
        ReflectionHelpers.callInstanceMethod(rowViews, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        View row = rowViews.apply(app, new FrameLayout(app));
        assertTrue(showsText(row, title));

        // a tap on the row: the widget's template intent filled in by the row
        PendingIntent template = PendingIntent.getActivity(app, 0, new Intent(app, WidgetTaskDetailActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull("widget has no row template", template);
        Intent tap = new Intent(shadowOf(template).getSavedIntent());
        // fillIn with flags 0 copies only the fields the template leaves unset, the same way a tap
        // on the row is merged.
        tap.fillIn(fillIn(row.findViewById(R.id.lrTaskView)), 0);
        WidgetTaskDetailActivity detail = start(WidgetTaskDetailActivity.class, tap);
        assertEquals(title, ((TextView) detail.findViewById(R.id.tvTask)).getText().toString());
        // The notes "Maths\nScience" are shown one line at a time with a "- " prefix.
        assertTrue(showsText(detail.findViewById(R.id.lnTextView), "- Science"));

        detail.findViewById(R.id.lnr_widget_delete).performClick();
        assertTrue(detail.isFinishing());
        // The factory is reloaded after the delete, so a count of 0 shows the row is gone from the
        // widget as well.
        rows.onDataSetChanged();
        assertEquals(0, rows.getCount());
        // Pausing and resuming makes the diary reload its list after the delete made elsewhere.
        diary.pause().resume();
        assertEquals(View.VISIBLE, diary.get().findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) diary.get().findViewById(R.id.rvTasks)).getAdapter().getItemCount());
    }

    @Test
    public void aDayListsOnlyItsActiveTasksTimedFirstAndTheWidgetFromToday() {
        DataHelperDiary db = new DataHelperDiary(RuntimeEnvironment.getApplication());
        insert(db, "Yesterday task", day(-1), "");
        insert(db, "Untimed task", day(0), "");
        insert(db, "Evening task", day(0), "09:30 PM");
        insert(db, "Morning task", day(0), "08:15 AM");
        insert(db, "Tomorrow task", day(1), "");
        // The returned row id is used to load this task and mark it deleted.
        long gone = insert(db, "Deleted task", day(0), "");
        TaskBean deleted = db.selectTaskDiaryById((int) gone);
        // The update keeps the task's category, title and alarm fields and changes only the status
        // to deleted.
        db.updateTaskDiary(String.valueOf(gone), Integer.parseInt(deleted.getTask_cat_id()), deleted.getTask_title(),
                DataHelperDiary.STATUS_DELETED, "", "", "0", deleted.getTask_alarm(), "", deleted.getTask_alarm_date(),
                deleted.getTask_alarm_time(), "0");

        // Today's query leaves out yesterday, tomorrow and deleted rows. It lists timed tasks
        // first by time, so 08:15 AM comes before 09:30 PM, and untimed tasks last.
        assertEquals(List.of("Morning task", "Evening task", "Untimed task"), titles(db.selectTaskDiary(day(0))));
        // The widget query starts from today, so tomorrow's task is included after today's.
        assertEquals(List.of("Morning task", "Evening task", "Untimed task", "Tomorrow task"), titles(db.selectTaskDiaryWidget()));

        ActivityController<HomeDiaryActivity> diary = openDiary();
        RecyclerView tasks = diary.get().findViewById(R.id.rvTasks);
        assertEquals(3, tasks.getAdapter().getItemCount());
        diary.get().findViewById(R.id.tvNextDay).performClick();
        assertEquals(day(1), ((TextView) diary.get().findViewById(R.id.tvDate)).getText().toString());
        layout(tasks);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertTrue(showsText(tasks, "Tomorrow task"));
        // Two clicks back go from tomorrow to today, then to yesterday.
        diary.get().findViewById(R.id.tvPrevDay).performClick();
        diary.get().findViewById(R.id.tvPrevDay).performClick();
        layout(tasks);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertTrue(showsText(tasks, "Yesterday task"));
    }

    private static ActivityController<HomeDiaryActivity> openDiary() {
        HomeActivity home = loginStudent();
        home.findViewById(R.id.lnrDiary).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeDiaryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeDiaryActivity.class, intent).setup();
    }

    /** The fill-in intent that RemoteViews set on a row view (what the launcher merges on a tap). */
    private static Intent fillIn(View view) {
        // Looks up, by reflection, the internal view-tag id under which RemoteViews stores a row's
        // fill-in response.
        int tag = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(View.class.getClassLoader(), "com.android.internal.R$id"), "fillInIntent");
        Object response = view.getTag(tag);
        assertNotNull("row has no fill-in intent", response);
        // Reads the intent out of that response object's private field.
        return ReflectionHelpers.getField(response, "mFillIntent");
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.US keeps the formatted date the same whatever the default locale is, so it
        // matches what the app writes.
        return new SimpleDateFormat(DataHelperDiary.DATE_FORMAT, Locale.US).format(c.getTime());
    }

    private static long insert(DataHelperDiary db, String title, String date, String time) {
        // For day(0) with "08:15 AM" the alarm is "<date> 08:15 AM". Splitting at the first space
        // gives the alarm date and "08:15 AM", which works only while the formatted date has no
        // space in it.
        String alarm = time.isEmpty() ? DataHelperDiary.NO_ALARM : date + " " + time;
        // Returns the id of the inserted row, so callers can load or update the task later.
        return db.insertTaskDiary(1, title, DataHelperDiary.STATUS_ACTIVE, time, "", "0", alarm, "", alarm.substring(0, alarm.indexOf(' ')),
                alarm.substring(alarm.indexOf(' ') + 1), "0", date);
    }

    private static List<String> titles(List<TaskBean> tasks) {
        List<String> out = new ArrayList<>();
        // Keeps the order the query returned, so the list asserts also check ordering.
        for (TaskBean t : tasks) {
            out.add(t.getTask_title());
        }
        return out;
    }
}
