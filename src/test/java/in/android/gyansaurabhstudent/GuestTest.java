/*
 * Covers the guest side of the app against the test server. It checks registration through the
 * form and the OTP screen, a returning guest's silent login from stored preferences, and the guest
 * home's wall, videos, events, feedback, quotes and links. Each test starts on the first login
 * screen through openForm or openFrontAsReturningGuest, then checks both the laid-out rows and the
 * server's tables. In the returning-guest tests, seed user 1003 is the actor. Texts made unique
 * with System.nanoTime keep rows from earlier runs out of the assertions, and rows the video test
 * inserts are removed in a finally block.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.android.gyansaurabhstudent.guestuser.EventInterstedActivity;
import in.android.gyansaurabhstudent.guestuser.FrontActivity;
import in.android.gyansaurabhstudent.guestuser.GuestEvent;
import in.android.gyansaurabhstudent.guestuser.GuestFeedback;
import in.android.gyansaurabhstudent.guestuser.GuestQuotesActivity;
import in.android.gyansaurabhstudent.guestuser.GuestUserLoginActivity;
import in.android.gyansaurabhstudent.guestuser.GuestUserOtpActivity;
import in.android.gyansaurabhstudent.guestuser.GuestYoutubePlayerActivity;
import in.android.gyansaurabhstudent.guestuser.Guest_YoutubeActivity;
import in.android.gyansaurabhstudent.guestuser.Guest_wallpost;
import in.android.gyansaurabhstudent.guestuser.fragment.GuestFragment;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuestTest extends AppTestBase {

    /** The guest of the seed data who registered before (11 Commerce). */
    private static final String GUEST_ID = "1003", GUEST_NAME = "Ishaan Mehta";

    @Test
    public void newGuestRegistersAndReachesTheGuestHome() {
        // a spinner tells its listener on layout, with the row's view, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally, so a failing registration does not leave real
        // spinner selection switched on for later tests in the same JVM.
        try {
            registerNewGuest();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void registerNewGuest() {
        GuestUserLoginActivity form = openForm();
        // "96" plus the first 8 characters of nanoTime makes a 10-character number, the same
        // length as the 9876501234 that passes the mobile check in the refusal test. It also
        // differs from run to run.
        String mobile = "96" + String.valueOf(System.nanoTime()).substring(0, 8);
        fill(form, "Riya Shah", mobile, "Vadodara");
        ((Spinner) form.findViewById(R.id.txt_stnd)).setSelection(18);
        // Laying out the window and then idling the main looper lets the spinner report its
        // selection to its listener before the form is submitted.
        layout(form.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_login).performClick();
        // The form finishes once registration moves on to the OTP screen, so its finishing is the
        // condition waited for.
        waitFor("OTP screen", form::isFinishing);

        GuestUserOtpActivity otp = next(GuestUserOtpActivity.class);
        otp.findViewById(R.id.btn_login).performClick();
        waitFor("guest home", otp::isFinishing);
        FrontActivity front = next(FrontActivity.class);
        assertEquals("Riya Shah", ((TextView) front.findViewById(R.id.tvGuestName)).getText().toString());

        // snd holds standard and stream joined, as in "12" + "s" = "12s", while the preference
        // keeps them apart in getStandard and getStream.
        Map<String, Object> row = server.db().one("SELECT * FROM guest_user WHERE mobile_no = ?", mobile);
        assertEquals("12s", row.get("snd"));
        assertEquals("Vadodara", row.get("city"));
        GuestUserPreference guest = new GuestUserPreference(front);
        // user_id comes back from the database as a number, so it is turned into a string before
        // it is compared with the preference's id.
        assertEquals(String.valueOf(row.get("user_id")), guest.getId());
        assertEquals("12", guest.getStandard());
        assertEquals("s", guest.getStream());
    }

    @Test
    public void registrationRefusesAShortMobileAndAMissingStandard() {
        GuestUserLoginActivity form = openForm();
        // "98765" has 5 digits and is refused with the mobile message. The second attempt has 10
        // digits but no spinner selection, so it gets the standard message instead, which shows
        // the mobile is checked first.
        fill(form, "Dev Joshi", "98765", "Rajkot");
        form.findViewById(R.id.btn_login).performClick();
        assertEquals(form.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());

        fill(form, "Dev Joshi", "9876501234", "Rajkot");
        form.findViewById(R.id.btn_login).performClick();
        assertEquals(form.getString(R.string.select_standard), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        // No guest_user row exists for the 10-digit number, so neither refused attempt registered
        // anyone.
        assertEquals(null, server.db().one("SELECT user_id FROM guest_user WHERE mobile_no = '9876501234'"));
    }

    @Test
    public void returningGuestLogsInSilentlyAndKeepsStandardAndStream() {
        FrontActivity front = openFrontAsReturningGuest();
        assertEquals(GUEST_NAME, ((TextView) front.findViewById(R.id.tvGuestName)).getText().toString());
        GuestUserPreference guest = new GuestUserPreference(front);
        assertEquals(GUEST_ID, guest.getId());
        assertEquals("11", guest.getStandard());
        assertEquals("c", guest.getStream());
        // The server keeps "11c" joined, while the preference holds it split into "11" and "c".
        assertEquals("11c", server.db().value("SELECT snd FROM guest_user WHERE user_id = 1003"));
    }

    @Test
    public void guestReadsThePublicWallLikesAPostAndComments() {
        FrontActivity front = openFrontAsReturningGuest();
        front.findViewById(R.id.lnrGuestWall).performClick();
        Guest_wallpost wall = next(Guest_wallpost.class);
        RecyclerView posts = wall.findViewById(R.id.rvData);
        waitFor("public posts", () -> rowWith(posts, "Yoga day") != null);
        // This title must be missing from the guest wall, while the first title is present.
        assertTrue(rowWith(posts, "Library week") == null);

        rowWith(posts, "Yoga day").findViewById(R.id.tvLike).performClick();
        // A guest's like is stored with user_type 'u', while event interest and feedback further
        // down are stored with 'g'; each check pins its own table's code.
        waitFor("like stored", () -> "1".equals(server.db().value(
                "SELECT COUNT(*) FROM post_like WHERE post_id = 9 AND user_id = 1003 AND user_type = 'u'")));
        // Tapping the like count opens the cvLike panel of likers, and onBackPressed leaves it
        // before the comment count is tapped.
        rowWith(posts, "Yoga day").findViewById(R.id.tvLikeCount).performClick();
        RecyclerView likers = wall.findViewById(R.id.rvPostLike);
        waitFor("who liked", () -> wall.findViewById(R.id.cvLike).getVisibility() == View.VISIBLE && rowWith(likers, GUEST_NAME) != null);
        wall.onBackPressed();

        String comment = "Lovely session " + System.nanoTime();
        rowWith(posts, "Yoga day").findViewById(R.id.tvCommentCount).performClick();
        RecyclerView comments = wall.findViewById(R.id.rvPostComment);
        waitFor("comments", () -> wall.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE);
        wall.findViewById(R.id.ivSendC).performClick();
        // Sending with an empty box sets an error on the field instead of sending. String.valueOf
        // turns a missing error into "null", so the assertion fails with a readable message
        // instead of throwing.
        assertEquals(wall.getString(R.string.enter_comment), String.valueOf(((EditText) wall.findViewById(R.id.etMsgC)).getError()));
        ((EditText) wall.findViewById(R.id.etMsgC)).setText(comment);
        wall.findViewById(R.id.ivSendC).performClick();
        waitFor("comment shown", () -> rowWith(comments, comment) != null);
        assertEquals("u", server.db().value("SELECT user_type FROM post_comment WHERE comment = ? AND user_id = 1003", comment));

        // read back from the server
        wall.onBackPressed();
        rowWith(posts, "Yoga day").findViewById(R.id.tvCommentCount).performClick();
        // Besides the panel being visible again, the reloaded row must show the guest's name,
        // which comes from the server's copy of the comment.
        waitFor("comment reloaded", () -> wall.findViewById(R.id.cvComment).getVisibility() == View.VISIBLE
                && rowWith(comments, comment) != null && showsText(rowWith(comments, comment), GUEST_NAME));
    }

    @Test
    public void guestPlaysAPublicVideo() {
        FrontActivity front = openFrontAsReturningGuest();
        front.findViewById(R.id.lnrGuestVideo).performClick();
        Guest_YoutubeActivity videos = next(Guest_YoutubeActivity.class);
        RecyclerView list = videos.findViewById(R.id.rvData);
        waitFor("videos", () -> rowWith(list, "Multiplication tricks") != null);
        assertTrue(rowWith(list, "Sports day 100 m race") == null);
        // The view count is read as text before playing and parsed on both sides of the later
        // comparison, which expects exactly one more view.
        String views = server.db().value("SELECT COUNT(*) FROM video_view WHERE video_id = 5");

        rowWith(list, "Multiplication tricks").findViewById(R.id.frmYourtube).performClick();
        GuestYoutubePlayerActivity player = next(GuestYoutubePlayerActivity.class);
        assertEquals("MultiTrick1", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
        assertEquals("Multiplication tricks", ((TextView) player.findViewById(R.id.tvVtitel)).getText().toString());
        waitFor("view counted", () -> Integer.parseInt(server.db().value("SELECT COUNT(*) FROM video_view WHERE video_id = 5"))
                == Integer.parseInt(views) + 1);
        RecyclerView related = player.findViewById(R.id.rvVideos);
        // The related list under the player is expected to hold another video of the same
        // category.
        waitFor("more of the category", () -> rowWith(related, "Fractions made easy") != null);

        // a category whose id is not its place in the list shows its own videos
        server.db().update("INSERT INTO video_category(cat_id, cat_name, image) VALUES (9, 'Art and craft', '')");
        server.db().update("INSERT INTO video(video_id, cat_id, title, description, url, create_by, is_public, create_date)"
                + " VALUES (90, 9, 'Paper boats', '', 'https://www.youtube.com/watch?v=PaperBoat01', 1, 1, CURRENT_TIMESTAMP)");
        // The finally block removes rows 90 and 9 even when a wait fails, so the shared database
        // is unchanged for other tests. Category id 9 is chosen so that it differs from the
        // category's position in the list.
        try {
            videos.findViewById(R.id.fbCategory).performClick();
            RecyclerView categories = videos.findViewById(R.id.rvPopupData);
            waitFor("categories", () -> rowWith(categories, "Art and craft") != null);
            rowWith(categories, "Art and craft").performClick();
            waitFor("the category's videos", () -> rowWith(list, "Paper boats") != null);
        } finally {
            server.db().update("DELETE FROM video WHERE video_id = 90");
            server.db().update("DELETE FROM video_category WHERE cat_id = 9");
        }
    }

    @Test
    public void guestMarksInterestInAPublicEventAndSeesWhoIsInterested() {
        FrontActivity front = openFrontAsReturningGuest();
        front.findViewById(R.id.lnrGuestEvent).performClick();
        GuestEvent events = next(GuestEvent.class);
        RecyclerView list = events.findViewById(R.id.rcvEvent);
        waitFor("public events", () -> rowWith(list, "Science Exhibition") != null);
        assertTrue(rowWith(list, "Parents Meeting") == null);

        View row = rowWith(list, "Science Exhibition");
        // The interest button must already be visible on a public event's row before it is tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvIntersted).getVisibility());
        row.findViewById(R.id.tvIntersted).performClick();
        waitFor("interest stored", () -> "g".equals(server.db().value(
                "SELECT user_type FROM event_interest WHERE event_id = 2 AND user_id = 1003")));

        rowWith(list, "Science Exhibition").findViewById(R.id.tvInter).performClick();
        EventInterstedActivity people = next(EventInterstedActivity.class);
        // fragmentView returns null until the guests tab's fragment has a view, so it is looked up
        // again each time the condition runs instead of once.
        waitFor("interested guests", () -> {
            View guests = fragmentView(people, 1);
            return guests != null && rowWith(guests.findViewById(R.id.rcGoing), GUEST_NAME) != null;
        });
    }

    @Test
    public void guestSendsAndEditsFeedback() {
        FrontActivity front = openFrontAsReturningGuest();
        front.findViewById(R.id.lnrGuestFeedback).performClick();
        GuestFeedback feedback = next(GuestFeedback.class);
        RecyclerView list = feedback.findViewById(R.id.rvData);
        EditText text = feedback.findViewById(R.id.etFeedback);

        // The add button shows the entry area; tapping submit with an empty field then sets the
        // feedback error instead of sending.
        feedback.findViewById(R.id.fbAdd).performClick();
        feedback.findViewById(R.id.tvAddFeedback).performClick();
        assertEquals(feedback.getString(R.string.enter_feedback), String.valueOf(text.getError()));
        String sent = "Is there a bus from Surat? " + System.nanoTime();
        text.setText(sent);
        feedback.findViewById(R.id.tvAddFeedback).performClick();
        waitFor("feedback listed", () -> rowWith(list, sent) != null);
        // After a successful send, the entry area is hidden again.
        assertEquals(View.GONE, feedback.findViewById(R.id.lnrAddFeedback).getVisibility());
        assertEquals("g", server.db().value("SELECT user_type FROM feedback WHERE feedback = ? AND create_by = 1003", sent));

        String edited = sent + " (and on Sundays?)";
        rowWith(list, sent).findViewById(R.id.tvEdit).performClick();
        // Edit loads the existing text back into the same field, and saving it again goes through
        // the same submit button.
        assertEquals(sent, text.getText().toString());
        text.setText(edited);
        feedback.findViewById(R.id.tvAddFeedback).performClick();
        waitFor("edited feedback listed", () -> rowWith(list, edited) != null);
        // LIKE with the original text plus % counts both the original and the edited text. A
        // result of 1 shows that the edit updated the row instead of adding a second one.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM feedback WHERE feedback LIKE ?", sent + "%"));
    }

    @Test
    public void guestReadsQuotesAndUsefulLinks() {
        FrontActivity front = openFrontAsReturningGuest();
        front.findViewById(R.id.lnrGuestQuotes).performClick();
        GuestQuotesActivity quotes = next(GuestQuotesActivity.class);
        RecyclerView quoteList = quotes.findViewById(R.id.rvTasks);
        waitFor("quotes", () -> quoteList.getAdapter() != null && quoteList.getAdapter().getItemCount() > 0);
        // The first quote by q_id is read from the server, so the check follows the seed data
        // instead of a fixed text.
        String quote = server.db().value("SELECT qt FROM quote ORDER BY q_id LIMIT 1");
        assertNotNull(rowWith(quoteList, quote));

        // The link tile is tapped on the guest home while the quotes screen is still open.
        front.findViewById(R.id.lnrGuestLink).performClick();
        UseFullLinkActivity links = next(UseFullLinkActivity.class);
        RecyclerView linkList = links.findViewById(R.id.rvData);
        waitFor("links", () -> linkList.getAdapter() != null && linkList.getAdapter().getItemCount() > 0);
    }

    private static GuestUserLoginActivity openForm() {
        AllLogin first = start(AllLogin.class, null);
        first.findViewById(R.id.btn_guest_user).performClick();
        return next(GuestUserLoginActivity.class);
    }

    private static void fill(GuestUserLoginActivity form, String name, String mobile, String city) {
        ((TextView) form.findViewById(R.id.txt_name)).setText(name);
        ((TextView) form.findViewById(R.id.txt_mobileno)).setText(mobile);
        ((TextView) form.findViewById(R.id.txt_city)).setText(city);
    }

    /** A guest who registered before (as GuestUserOtpActivity stored them) taps the guest button on the first screen. */
    private static FrontActivity openFrontAsReturningGuest() {
        AllLogin first = start(AllLogin.class, null);
        // The session is stored before the tap, exactly as the OTP screen would leave it, so the
        // guest button leads straight to FrontActivity and the first screen finishes.
        new GuestUserPreference(first).setSession(GUEST_ID, GUEST_NAME, "9700000003", "Surat", "11", "c");
        first.findViewById(R.id.btn_guest_user).performClick();
        waitFor("guest home", first::isFinishing);
        return next(FrontActivity.class);
    }

    /** The view of the pager's GuestFragment for that tab (1 guests, 2 students), or null before it exists. */
    private static View fragmentView(EventInterstedActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment is matched by the int its arguments hold under "param1", not by its index
            // in the manager's list, and fragments without a view yet are passed over.
            if (f instanceof GuestFragment && f.getView() != null && tab == f.getArguments().getInt("param1")) {
                return f.getView();
            }
        }
        return null;
    }

    /** The row of the list that shows this text, laid out; null if none. */
    private static View rowWith(RecyclerView list, String text) {
        // Same lookup as in the documents test: every position is scrolled into view and laid out
        // so its holder exists, and an unset adapter gives null.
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
