package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.android.action.Webservice;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import school.server.SchoolServer;

/** Starts the stand-in school server once and points the app's service URLs at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SchoolServer server;
    protected static final String SINGLE_CHILD_MOBILE = "9123456780";

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
        }
        Webservice.URL = server.url("/webservice.asmx");
        Webservice.STUDENTURL = server.url("/WebService_Studnet_Wall.asmx");
        Webservice.STUDYTUBE_URL = server.url("/studytube/webservice.asmx");
        Webservice.Teach_URL = server.url("/Teaching_Schedule_WebService.asmx");
        Webservice.LIVETVURL = server.url("/livetv/webservice.asmx");
        Webservice.DefualtPath = server.url("/files/seed_default.png");
        Webservice.McqPath = server.url("/files/mcq/");
        // FileProvider keeps its roots statically, and every test has its own storage folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // outside hosts named in the code (store page, thumbnails) go to this machine and are refused
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** Points the app's service at a port of this machine where nothing listens, so each call fails. */
    protected static void serverDown() {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            Webservice.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/webservice.asmx";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting AsyncTasks reach the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity that the app started, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent() + " not " + type.getName(),
                type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** A student of one child logs in from the app's start, as LoginActivity and OtpActivity do. */
    protected static HomeActivity loginStudent() {
        AllLogin first = start(AllLogin.class, null);
        first.findViewById(R.id.btn_stud_user).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.txt_mobileno)).setText(SINGLE_CHILD_MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("OTP screen", login::isFinishing);
        OtpActivity otp = next(OtpActivity.class);
        otp.findViewById(R.id.btn_login).performClick();
        waitFor("home", otp::isFinishing);
        return next(HomeActivity.class);
    }

    /** Taps the tile of that name on the Info tab; the screen it opens is then next(...). */
    protected static void openTile(HomeActivity home, String name) {
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView tiles = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof in.android.fragment.StudentInfoFragment) {
                tiles = f.getView().findViewById(R.id.rvData);
            }
        }
        layout(tiles);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            layout(tiles);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = tiles.findViewHolderForAdapterPosition(i);
            if (holder != null && showsText(holder.itemView, name)) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Lays a list out so that its rows exist, as a screen would. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
