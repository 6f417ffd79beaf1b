/*
 * Hands each widget list binding a WidgetTaskListProvider built from the application context and
 * the binding intent, which carries the widget id.
 */
package in.android.action;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Supplies the diary widget's list with WidgetTaskListProvider.
 */
public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetTaskListProvider(getApplicationContext(), intent);
    }
}
