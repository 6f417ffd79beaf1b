/*
 * Stores the Application instance in a static field during onCreate, so getContext can hand out
 * its application context afterward.
 */
package in.android.app;

import android.app.Application;
import android.content.Context;

public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }
}
