/*
 * Drives the app's messaging screens under Robolectric against the server that AppTestBase starts:
 * feedback, homework with its queries and replies, leave applications, events, notices, the
 * notification list and incoming pushes. Each test logs in with loginStudent, reaches a screen
 * through a tab, tile, row or notification, and then uses waitFor to idle the main looper until
 * the AsyncTask calls have answered. It checks both what the screen shows and the rows the
 * server's database holds. rowWith, pickDate, fillLeave, attachPhoto and returnResult repeat what
 * a user's touches and the system would do. Texts built from System.nanoTime keep each run's rows
 * apart, because the static server and its database last across all tests.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import in.android.action.Webservice;
import in.android.fragment.FeedBackFragment;
import in.android.gyansaurabhstudent.mcqTest.ExamActivity;
import in.android.gyansaurabhstudent.notice.activity.DisplayNotice;
import in.android.gyansaurabhstudent.notice.fragments.GeneralNoticeFragment;
import in.android.gyansaurabhstudent.notice.fragments.PersonalNoticeFragment;
import in.android.preference.NotiPreference;

import java.io.File;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * All tests share one server and database, so assertions look up rows by text made unique for this
 * run instead of counting the whole table.
 */
public class CommsTest extends AppTestBase {

    @Test
    public void addAndEditFeedback() {
        HomeActivity home = loginStudent();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // fragmentView idles the looper first, so the fragment of the tab just selected has been
        // created and has a view to search.
        RecyclerView list = fragmentView(home, FeedBackFragment.class).findViewById(R.id.rvData);
        // The test treats a set adapter as the sign that the feedback list has loaded before it
        // adds a row.
        waitFor("feedback list", () -> list.getAdapter() != null);

        // nanoTime makes the text unique, so the SQL lookups below match only the row this run
        // writes.
        String text = "Feedback " + System.nanoTime();
        // Tapping the category field is what makes the add popup (lnrAddFeedback) appear; the text
        // is typed only once the popup is visible.
        home.findViewById(R.id.fbCategory).performClick();
        waitFor("feedback popup", () -> home.findViewById(R.id.lnrAddFeedback).getVisibility() == View.VISIBLE);
        ((EditText) home.findViewById(R.id.etFeedback)).setText(text);
        home.findViewById(R.id.tvAddFeedback).performClick();
        // rowWith returns null until the reloaded list holds a row with this text, so this waits
        // for the save and the reload.
        waitFor("new feedback listed", () -> rowWith(list, text) != null);
        assertEquals("4", server.db().value("SELECT emp_id FROM feedback WHERE feedback = ?", text));

        String edited = text + " edited";
        // The row's edit icon opens the same popup as adding; the tap on tvAddFeedback then saves
        // the change.
        rowWith(list, text).findViewById(R.id.ivEdit).performClick();
        waitFor("edit popup", () -> home.findViewById(R.id.lnrAddFeedback).getVisibility() == View.VISIBLE);
        ((EditText) home.findViewById(R.id.etFeedback)).setText(edited);
        home.findViewById(R.id.tvAddFeedback).performClick();
        waitFor("edited feedback listed", () -> rowWith(list, edited) != null);
        // One row with the edited text and none with the old text show that editing updated the
        // row in place and did not add a second one.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM feedback WHERE feedback = ?", edited));
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM feedback WHERE feedback = ?", text));
    }

    @Test
    public void markHomeworkCompleteDownloadItsFileAndSendAQuery() throws Exception {
        // Marks external storage as mounted before login; the file download later in this test
        // relies on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = loginStudent();
        openTile(home, "Homework");
        DisplayHomeworkActivity homework = next(DisplayHomeworkActivity.class);
        RecyclerView tasks = homework.findViewById(R.id.rvTasks);
        waitFor("today's homework", () -> rowWith(tasks, "Units and measurement") != null);

        View row = rowWith(tasks, "Units and measurement");
        // Before the tap the row offers relativeDone, meaning the homework is not yet marked.
        assertEquals(View.VISIBLE, row.findViewById(R.id.relativeDone).getVisibility());
        row.findViewById(R.id.relativeDone).performClick();
        // After the server stores the mark, the row swaps relativeDone for relativeUnDone.
        waitFor("marked done", () -> row.findViewById(R.id.relativeUnDone).getVisibility() == View.VISIBLE);
        assertTrue(showsText(row, "Nilesh Patel"));
        // Exactly one homework_done row for homework 9 and student 3 exists after the first tap.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM homework_done WHERE hw_id = 9 AND std_id = 3"));
        // bound again, the row still shows it done
        tasks.getAdapter().notifyDataSetChanged();
        View rebound = rowWith(tasks, "Units and measurement");
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.relativeUnDone).getVisibility());
        // a second tap undoes it
        rebound.findViewById(R.id.relativeUnDone).performClick();
        // The second tap on relativeUnDone flips the views back, and the next assertion shows the
        // homework_done row was deleted.
        waitFor("undone", () -> rebound.findViewById(R.id.relativeDone).getVisibility() == View.VISIBLE);
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM homework_done WHERE hw_id = 9 AND std_id = 3"));

        View withFile = rowWith(tasks, "Mole concept");
        withFile.findViewById(R.id.iv_download).performClick();
        // peek leaves the started intent in place so that the next line can take it with
        // getNextStartedActivity.
        waitFor("file opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The downloaded file is offered through a chooser whose EXTRA_INTENT carries the file's
        // Uri; the name's end matches the server file.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertTrue(file.getLastPathSegment().endsWith("seed_mole_practice.pdf"));

        // a swipe to the left shows the next day (Kabir has no homework tomorrow), one to the right goes back
        swipe(homework, 900, 200);
        // A swipe from x 900 to x 200 moves one day forward; that day has no homework, so the list
        // empties.
        waitFor("tomorrow", () -> tasks.getAdapter().getItemCount() == 0);
        swipe(homework, 200, 900);
        waitFor("today again", () -> rowWith(tasks, "Mole concept") != null);
        // after a day is picked, a swipe goes on from that day
        TextView date = homework.findViewById(R.id.tvDay);
        // Records the label for two days back, then picks three days back and swipes forward: the
        // label must then equal the recorded one, showing that a swipe moves from the picked day
        // and not from today.
        pickDate(homework.findViewById(R.id.frmCurrent), -2);
        String dayAfterPicked = date.getText().toString();
        pickDate(homework.findViewById(R.id.frmCurrent), -3);
        swipe(homework, 900, 200);
        assertEquals(dayAfterPicked, date.getText().toString());
        // Picking offset 0 returns to today, whose list again holds the homework rows.
        pickDate(homework.findViewById(R.id.frmCurrent), 0);
        waitFor("today picked", () -> rowWith(tasks, "Mole concept") != null);

        // relativeQuery on the homework row opens the query screen for that homework.
        rowWith(tasks, "Units and measurement").findViewById(R.id.relativeQuery).performClick();
        DisplayRecentQueryActivity queries = next(DisplayRecentQueryActivity.class);
        RecyclerView queryList = queries.findViewById(R.id.rvData);
        waitFor("queries loaded", () -> queryList.getAdapter() != null);
        String query = "Query " + System.nanoTime();
        ((EditText) queries.findViewById(R.id.etQuery)).setText(query);
        queries.findViewById(R.id.lnrSubmitQry).performClick();
        waitFor("query listed", () -> rowWith(queryList, query) != null);
        // hm_id 9 is the same id as in the homework_done checks, so the query is stored against
        // the homework whose row was tapped.
        assertEquals("9", server.db().value("SELECT hm_id FROM homework_query WHERE query = ?", query));

        // Tapping a query row opens its thread of replies.
        rowWith(queryList, query).performClick();
        QueryReplyActivity replies = next(QueryReplyActivity.class);
        RecyclerView replyList = replies.findViewById(R.id.rvData);
        waitFor("query shown", () -> rowWith(replyList, query) != null);
        String reply = "Reply " + System.nanoTime();
        ((EditText) replies.findViewById(R.id.txt_insert_admin_reply)).setText(reply);
        replies.findViewById(R.id.btn_insert_admin_reply).performClick();
        waitFor("reply listed", () -> rowWith(replyList, reply) != null);
        // the loaded thread begins with the query itself
        assertEquals(0, replyList.getChildAdapterPosition(rowWith(replyList, query)));
        // The join checks that the reply is stored under the hq_id of this run's query and not
        // just anywhere.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM homework_query_reply y JOIN homework_query q ON q.hq_id = y.hq_id"
                + " WHERE y.replay = ? AND q.query = ?", reply, query));
    }

    @Test
    public void applyForLeaveAndSeeItListedThenEditIt() throws Exception {
        HomeActivity home = loginStudent();
        openTile(home, "Leave Application");
        DisplayLeaveActivity leaves = next(DisplayLeaveActivity.class);
        RecyclerView list = leaves.findViewById(R.id.rvData);
        // Waits for the seeded leave row, which shows the list has loaded before adding.
        waitFor("leaves", () -> rowWith(list, "Sports trials") != null);

        // ivAdd must start AddLeaveActivity for a result, because returnResult below looks for a
        // started-for-result intent and fails otherwise.
        leaves.findViewById(R.id.ivAdd).performClick();
        AddLeaveActivity add = next(AddLeaveActivity.class);
        String reason = "Leave " + System.nanoTime();
        // Leave runs from three to four days after today.
        fillLeave(add, 3, 4, reason);
        attachPhoto(add);
        // The attachment label ends in .jpg although the picked file is a .png, so the shown name
        // is not the gallery file's name.
        assertTrue(((TextView) add.findViewById(R.id.tvAttach)).getText().toString().endsWith(".jpg"));
        add.findViewById(R.id.tvApply).performClick();
        // The add screen finishes only after the server has answered the insert.
        waitFor("leave sent", add::isFinishing);
        assertEquals("2", server.db().value("SELECT emp_id FROM leave_request WHERE reason = ?", reason));
        assertTrue(server.db().value("SELECT file_name FROM leave_request WHERE reason = ?", reason).endsWith(".jpg"));
        // The list reloads only once the finished screen's result reaches it, so the result is
        // handed back by hand.
        returnResult(leaves, add);
        waitFor("leave listed", () -> rowWith(list, reason) != null);
        // A new leave is listed with the Pending status.
        assertTrue(showsText(rowWith(list, reason), "Pending"));

        rowWith(list, reason).findViewById(R.id.ivEdit).performClick();
        AddLeaveActivity edit = next(AddLeaveActivity.class);
        // The edit screen opens filled with the saved reason and teacher.
        assertEquals(reason, ((EditText) edit.findViewById(R.id.etDescription)).getText().toString());
        assertEquals("Rajesh Mehta", ((AutoCompleteTextView) edit.findViewById(R.id.actTeacher)).getText().toString());
        String changed = reason + " changed";
        ((EditText) edit.findViewById(R.id.etDescription)).setText(changed);
        edit.findViewById(R.id.tvApply).performClick();
        waitFor("leave updated", edit::isFinishing);
        returnResult(leaves, edit);
        waitFor("changed leave listed", () -> rowWith(list, changed) != null);
        // One row with the changed reason shows the edit reached the database.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM leave_request WHERE reason = ?", changed));
    }

    @Test
    public void aLeaveWithNoReasonIsRefused() {
        HomeActivity home = loginStudent();
        openTile(home, "Leave Application");
        DisplayLeaveActivity leaves = next(DisplayLeaveActivity.class);
        leaves.findViewById(R.id.ivAdd).performClick();
        AddLeaveActivity add = next(AddLeaveActivity.class);
        // Remembers how many calls the server has seen, so only calls made after this point are
        // checked.
        int before = server.calls().size();
        // A reason of spaces only must count as empty.
        fillLeave(add, 5, 5, "   ");
        add.findViewById(R.id.tvApply).performClick();
        // Idling runs the click's work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.enter_leave_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The refused leave never reaches the server's insert_leave call.
        assertFalse(server.calls().subList(before, server.calls().size()).contains("insert_leave"));
    }

    @Test
    public void doubleTapAnEventToMarkInterestAndSeeWhoIsInterested() {
        HomeActivity home = loginStudent();
        openTile(home, "Events");
        DisplayEventActivity events = next(DisplayEventActivity.class);
        RecyclerView list = events.findViewById(R.id.rcvEvent);
        waitFor("events", () -> rowWith(list, "Std 11 Career Talk") != null);
        View row = rowWith(list, "Std 11 Career Talk");
        // Before any interest the row shows tvIntersted and hides ivLike.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvIntersted).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivLike).getVisibility());

        View logo = row.findViewById(R.id.ivEventLogo);
        // Two clicks in a row on the logo make the double tap that marks interest.
        logo.performClick();
        logo.performClick();
        // Polls the database, since nothing on screen changes until the call returns.
        waitFor("interest stored", () -> "1".equals(server.db().value(
                "SELECT COUNT(*) FROM event_interest WHERE event_id = 5 AND user_id = 3")));
        // The row is looked up again because the list rebinds after the call; it then shows
        // tvNotIntersted.
        waitFor("shown as interested", () -> rowWith(list, "Std 11 Career Talk") != null
                && rowWith(list, "Std 11 Career Talk").findViewById(R.id.tvNotIntersted).getVisibility() == View.VISIBLE);

        // tvInter loads the users who marked interest into rcGoing, on the same screen.
        rowWith(list, "Std 11 Career Talk").findViewById(R.id.tvInter).performClick();
        RecyclerView going = events.findViewById(R.id.rcGoing);
        waitFor("interested users", () -> going.getAdapter() != null && rowWith(going, "Kabir Patel") != null);
    }

    @Test
    public void readGeneralAndPersonalNotices() throws Exception {
        HomeActivity home = loginStudent();
        openTile(home, "Notice Board");
        DisplayNotice notices = next(DisplayNotice.class);
        RecyclerView general = noticeList(notices, GeneralNoticeFragment.class);
        waitFor("general notices", () -> rowWith(general, "Std 11 Science practicals") != null);
        // A notice for another standard is not listed for this student.
        assertNull(rowWith(general, "Std 5 field trip"));
        ((TabLayout) notices.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView personal = noticeList(notices, PersonalNoticeFragment.class);
        waitFor("personal notices", () -> rowWith(personal, "Olympiad selection") != null);
        // A personal notice meant for another student is not listed.
        assertNull(rowWith(personal, "Well done, Aarav"));

        // a call that fails after its screen is closed changes nothing
        try (ServerSocket silent = new ServerSocket(0)) {
            Webservice.URL = "http://127.0.0.1:" + silent.getLocalPort() + "/webservice.asmx";
            // A second notice screen is built with the same intent, so its fragments start their
            // calls against the failing URL.
            ActivityController<DisplayNotice> closing = Robolectric.buildActivity(DisplayNotice.class, notices.getIntent()).setup();
            noticeList(closing.get(), GeneralNoticeFragment.class);
            // The screen is destroyed while its calls are still waiting for an answer.
            closing.pause().stop().destroy();
        }
        // Waits until no AsyncTask is running, then idles so the failed calls' main-thread
        // callbacks run against the destroyed screen; the test passes if nothing throws.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the calls to fail", () -> tasks.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsOfTheNotificationListOpenTheirScreens() {
        HomeActivity home = loginStudent();
        home.findViewById(R.id.img_notification).performClick();
        DisplayNotificationActivity notifications = next(DisplayNotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.rvData);
        waitFor("notifications", () -> rowWith(list, "Amit Shah replied to your feedback") != null);
        // A notification for another class is not listed.
        assertNull(rowWith(list, "Homework added for Std 5 A"));

        // a feedback reply row hands on only f_id: the feedback and its replies load by it
        rowWith(list, "Amit Shah replied to your feedback").performClick();
        FeedbackReplyActivity replies = next(FeedbackReplyActivity.class);
        RecyclerView replyList = replies.findViewById(R.id.rvData);
        waitFor("feedback and reply", () -> rowWith(replyList, "Please explain projectile motion once more.") != null
                && rowWith(replyList, "We will revise projectile motion") != null);
        String reply = "Thanks " + System.nanoTime();
        ((EditText) replies.findViewById(R.id.txt_insert_admin_reply)).setText(reply);
        replies.findViewById(R.id.btn_insert_admin_reply).performClick();
        waitFor("reply listed", () -> rowWith(replyList, reply) != null);
        // The reply is saved as a student's reply, user_type 's', under feedback 4.
        assertEquals("4", server.db().value("SELECT f_id FROM feedback_reply WHERE replay = ? AND user_type = 's'", reply));

        // The notification list is opened again from home to follow a second kind of row.
        home.findViewById(R.id.img_notification).performClick();
        DisplayNotificationActivity again = next(DisplayNotificationActivity.class);
        RecyclerView list2 = again.findViewById(R.id.rvData);
        waitFor("notifications", () -> rowWith(list2, "New event: Annual Sports Day") != null);
        // An event notification row opens the event screen, which lists that event.
        rowWith(list2, "New event: Annual Sports Day").performClick();
        DisplayEventActivity events = next(DisplayEventActivity.class);
        waitFor("events", () -> rowWith(events.findViewById(R.id.rcvEvent), "Annual Sports Day") != null);
    }

    @Test
    public void aPushRaisesTheBadgeAndOpensItsScreen() throws Exception {
        HomeActivity home = loginStudent();
        TextView badge = home.findViewById(R.id.tvNoti);
        // The stored count is reset to "0" so the increments below start from a known value.
        NotiPreference count = new NotiPreference(home);
        count.setNotification("0");

        // push builds the notification and handleNotificationReceived passes it to the app's
        // handler, which raises the stored count and the badge and posts a notification.
        OneSignal.handleNotificationReceived(push("hw", "Homework added for Std 11 A", "Solve problems 1 to 10.", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count.getNotification());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Sending the posted notification's PendingIntent starts its screen, which next then
        // checks.
        Notification shown = latestNotification("Homework added for Std 11 A");
        shown.contentIntent.send();
        DisplayHomeworkActivity homework = next(DisplayHomeworkActivity.class);
        waitFor("homework", () -> rowWith(homework.findViewById(R.id.rvTasks), "Mole concept") != null);

        // a test push opens the test list (ExamStartActivity needs the test's details)
        OneSignal.handleNotificationReceived(push("t", "New test: Chemistry Basics", "Starts today.", "8"));
        shadowOf(Looper.getMainLooper()).idle();
        // Each received push raises the count by one, here from 1 to 2.
        assertEquals("2", count.getNotification());
        assertEquals("2", badge.getText().toString());
        latestNotification("New test: Chemistry Basics").contentIntent.send();
        next(ExamActivity.class);

        // a feedback reply push opens the feedback with its replies; the phone reports the app's own task,
        // whose top screen this branch checks
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The reported top screen is ExamActivity, left open by the previous push.
        task.topActivity = new ComponentName(home, ExamActivity.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
        // The extra_param is a comma-separated list; the screen it opens takes its toolbar title
        // from it, as checked below.
        OneSignal.handleNotificationReceived(push("fr", "Amit Shah replied to your feedback", "Sure.",
                "4,3,Please explain projectile motion once more.,today,Amit Shah,null"));
        shadowOf(Looper.getMainLooper()).idle();
        // The third push takes the count to 3.
        assertEquals("3", count.getNotification());
        latestNotification("Amit Shah replied to your feedback").contentIntent.send();
        FeedbackReplyActivity reply = next(FeedbackReplyActivity.class);
        // The toolbar shows the name carried in the push's extra_param.
        assertEquals("Amit Shah", ((TextView) reply.findViewById(R.id.tvToolbarTitle)).getText().toString());
        waitFor("the teacher's reply", () -> rowWith(reply.findViewById(R.id.rvData), "We will revise projectile motion") != null);

        // a post push opens the wall, whose first page holds the new post (the handler doesn't read the push's Last_id)
        OneSignal.handleNotificationReceived(push("p", "New post: Rainy day holiday", "The school stays closed tomorrow.", "12"));
        shadowOf(Looper.getMainLooper()).idle();
        latestNotification("New post: Rainy day holiday").contentIntent.send();
        // A post push opens HomeActivity, on whose wall fragment the new post is looked up.
        HomeActivity wall = next(HomeActivity.class);
        RecyclerView posts = fragmentView(wall, in.android.fragment.SchoolWallFragment.class).findViewById(R.id.rvData);
        waitFor("the new post on the wall", () -> rowWith(posts, "Rainy day holiday") != null);

        // tapping the push in the tray: the opened handler brings the home screen forward
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = push("p", "New post", "A new post on the wall.", "12");
        opened.action = new OSNotificationAction();
        // An Opened action is the plain tap on the tray entry.
        opened.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.handleNotificationOpened(opened);
        next(HomeActivity.class);
    }

    /**
     * Nests the fields under a "payload" object in additionalData: title, notification_type, desc
     * and extra_param; the tests use the types "hw", "t", "fr" and "p".
     */
    private static OSNotification push(String type, String title, String desc, String extra) throws Exception {
        OSNotification n = new OSNotification();
        n.payload = new OSNotificationPayload();
        n.payload.title = title;
        n.payload.body = desc;
        n.payload.additionalData = new JSONObject().put("payload", new JSONObject().put("title", title)
                .put("notification_type", type).put("desc", desc).put("extra_param", extra));
        return n;
    }

    /**
     * Returns the first posted notification whose title matches, in the order the manager lists
     * them, and fails the test if none does.
     */
    private static Notification latestNotification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" rather than throwing.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** Taps the attachment and picks a photo from the gallery. */
    private static void attachPhoto(AddLeaveActivity add) throws Exception {
        // ImageIO writes a real 64 by 48 PNG, so code that reads the picked file finds an image.
        File photo = File.createTempFile("note", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // The static path must be set before the provider answers queries.
        Gallery.photo = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        add.findViewById(R.id.tvAttach).performClick();
        // The pick intent's data is the base Uri; appending "7" makes an item Uri, and any id
        // returns the same photo.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
    }

    /** The phone's gallery: every picture is the one photo file. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Path of the photo every query returns; set by attachPhoto.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has a single value, so the cursor fits a projection of one column.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] {photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Inserts, deletes and updates do nothing, as the gallery is only read.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends a down, a move halfway and an up 40 ms apart at height 800; fromX above toX is a
     * leftward swipe.
     */
    private static void swipe(android.app.Activity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 800, 0));
    }

    /** Picks the dates (days from today), the teacher Rajesh Mehta and writes the reason. */
    private static void fillLeave(AddLeaveActivity add, int fromDays, int toDays, String reason) {
        AutoCompleteTextView teacher = add.findViewById(R.id.actTeacher);
        // The teacher list arrives from the server, so the adapter is awaited before it is used.
        waitFor("teachers", () -> teacher.getAdapter() != null);
        // The arrow opens the drop-down; after the idle the matching row is selected and
        // performCompletion enters it into the field.
        add.findViewById(R.id.ivArrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < teacher.getAdapter().getCount(); i++) {
            if (teacher.getAdapter().getItem(i).toString().equals("Rajesh Mehta")) {
                teacher.setListSelection(i);
            }
        }
        teacher.performCompletion();
        pickDate(add.findViewById(R.id.tvFDate), fromDays);
        pickDate(add.findViewById(R.id.tvTDate), toDays);
        ((EditText) add.findViewById(R.id.etDescription)).setText(reason);
    }

    /**
     * Opens the field's DatePickerDialog, sets today plus the given days and confirms with the
     * positive button.
     */
    private static void pickDate(View field, int days) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding to DAY_OF_YEAR also rolls the month and year, so negative or year-crossing
        // offsets work.
        day.add(Calendar.DAY_OF_YEAR, days);
        ((DatePickerDialog) dialog).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen date's callback has run before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnResult(android.app.Activity caller, android.app.Activity finished) {
        // Takes the intent the caller started for a result and feeds it the finished screen's
        // result code and data.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Idles first so the notice fragments are attached; fails the test if the given type is
     * missing.
     */
    private static RecyclerView noticeList(DisplayNotice notices, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Idles first so the HomeActivity fragments are attached, and returns the first one of the
     * given type.
     */
    private static View fragmentView(HomeActivity home, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list that shows this text, laid out; null if none. */
    private static View rowWith(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && showsText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }
}
