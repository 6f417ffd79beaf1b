/*
 * Checks the student home screen after login: its tab bar and tiles, the footer shortcuts with the
 * unread-notification badge, and how back presses move between the category panel, the tabs and
 * the exit dialog. Screens outside the home are checked only as started intents through opened.
 * Webservice.open_dialog is reset before each test so a panel left open elsewhere cannot change
 * how back behaves.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryActivity;
import in.android.gyansaurabhstudent.hostel.activity.DisplayHostelPost;
import in.android.gyansaurabhstudent.livetv.LiveTvActivity;
import in.android.gyansaurabhstudent.mydiary.HomeDiaryActivity;
import in.android.gyansaurabhstudent.newspaper.DisplayNewsActivity;
import in.android.preference.NotiPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Before
    public void noPanelOpen() {
        // a static flag of the app that a panel left open in an earlier test would keep set
        Webservice.open_dialog = 0;
    }

    /** The app asked to open this screen (the screens themselves are tested with their own areas). */
    private static void opened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive opened calls check
        // the starts in the order they happened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing opened, expected " + screen.getSimpleName(), intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeShowsItsTabsAndTilesOpenTheirScreens() {
        HomeActivity home = loginStudent();
        // six tabs, the student wall last
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Six tabs means indexes 0 to 5; the wall is at index 5, which the back test later
        // selects.
        assertEquals(6, tabs.getTabCount());
        assertEquals(home.getString(R.string.student_nwall),
                ((TextView) tabs.getTabAt(5).getCustomView().findViewById(R.id.text)).getText().toString());
        openTile(home, "Time Table");
        // Time Table is followed with next, which builds that activity, while the other tiles are
        // only checked by their intents.
        next(TimetableActivity.class);
        openTile(home, "Canteen");
        opened(CanteenCategoryActivity.class);
        openTile(home, "Hostel");
        opened(DisplayHostelPost.class);
    }

    @Test
    public void footerItemsOpenTheirScreensAndTheBadgeCountsUnreadNotifications() {
        // The count is stored before login, so the home shows "2" on the badge from its first
        // display.
        new NotiPreference(RuntimeEnvironment.getApplication()).setNotification("2");
        HomeActivity home = loginStudent();
        TextView badge = home.findViewById(R.id.tvNoti);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        home.findViewById(R.id.lnrDiary).performClick();
        opened(HomeDiaryActivity.class);
        home.findViewById(R.id.lnrNews).performClick();
        opened(DisplayNewsActivity.class);
        home.findViewById(R.id.lnrSetting).performClick();
        opened(SettingActivity.class);
        home.findViewById(R.id.lnrTv).performClick();
        opened(LiveTvActivity.class);
        home.findViewById(R.id.lnrResult).performClick();
        opened(ResultActivity.class);

        // a push raises the stored count and tells the home screen
        new NotiPreference(home).setNotification("3");
        // The home screen listens for this action; idling the main looper delivers the broadcast
        // before the badge is read.
        home.sendBroadcast(new Intent("in.android.gyansaurabhstudent.REFRESH_SELECT1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", badge.getText().toString());

        home.findViewById(R.id.img_notification).performClick();
        opened(DisplayNotificationActivity.class);
        // Opening the notification list hides the badge and resets the stored count to "0".
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", new NotiPreference(home).getNotification());
    }

    @Test
    public void backOnTabOneClosesTheCategoryPanelThenAsksToExit() {
        HomeActivity home = loginStudent();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The category button is hidden on tab 0 and shown after moving to tab 1.
        assertEquals(View.GONE, home.findViewById(R.id.fbCategory).getVisibility());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fbCategory).getVisibility());
        home.findViewById(R.id.fbCategory).performClick();
        View categories = home.findViewById(R.id.lnrCategory);
        waitFor("categories", () -> categories.getVisibility() == View.VISIBLE);

        // The first back closes the category panel; the second, with the panel closed, shows the
        // exit dialog, and cancel dismisses it without leaving.
        home.onBackPressed();
        assertEquals(View.GONE, categories.getVisibility());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tvCancel).performClick();
        assertFalse(exit.isShowing());

        // the student wall page at its top asks too
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        // A dialog distinct from the one already cancelled must now be showing.
        assertTrue(ShadowDialog.getLatestDialog() != exit && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();

        // other tabs go back to the school wall, where OK leaves the app
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        // From tab 3, back returns to tab 0 without a dialog; only the next back asks, and OK
        // finishes the home.
        assertEquals(0, pager.getCurrentItem());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(home.isFinishing());
    }
}
