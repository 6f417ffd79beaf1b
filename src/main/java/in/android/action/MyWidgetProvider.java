/*
 * Builds each placed widget's list, binding its rows to WidgetService and its row taps to
 * WidgetTaskDetailActivity. When the UPDATE_WIDGET broadcast arrives, it reloads the rows of every
 * instance.
 */
package in.android.action;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.WidgetTaskDetailActivity;

/**
 * Home-screen widget listing the diary's tasks.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    public static final String UPDATE_WIDGET = "update_widget";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_diary_tasks);

            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intents that differ only in extras count as equal, so writing the intent into its
            // own data URI keeps each widget id's adapter binding distinct.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.lvWidgetTasks, serviceIntent);
            views.setEmptyView(R.id.lvWidgetTasks, R.id.tvWidgetEmpty);

            // Each row's fill-in intent adds its "Task_Bean" to this template.
            Intent detailIntent = new Intent(context, WidgetTaskDetailActivity.class);
            // FLAG_MUTABLE lets each row's fill-in intent add its extras to this template; an
            // immutable template would not take them.
            PendingIntent template = PendingIntent.getActivity(context, 0, detailIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.lvWidgetTasks, template);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first, so the standard widget broadcasts still reach onUpdate and the other
        // callbacks.
        super.onReceive(context, intent);
        if (UPDATE_WIDGET.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The data-changed notice makes each widget's list factory reload its rows; the layout
            // built in onUpdate is not rebuilt.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvWidgetTasks);
        }
    }
}
