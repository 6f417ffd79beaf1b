/*
 * Exercises the Your Tube tab of the home screen: filtering videos by category, commenting on a
 * video, playing one and keeping it as a favourite, and refusing empty comments and sends without
 * a connection. videoTab logs in and waits for the tab's first page of videos. The comment and
 * category panels belong to HomeActivity itself, not to the tab, so panelView searches the
 * activity's content tree while skipping the ViewPager. Each test checks both the screen and the
 * fake server, through server.db() and server.calls().
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.like.LikeButton;

import in.android.fragment.YourTubeFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends AppTestBase {

    /** Logs in, opens the Your Tube tab and waits for its first page of videos. */
    private static HomeActivity videoTab() {
        HomeActivity home = loginStudent();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = videos(home);
        // The tab's list fills after a request, so the first page is polled for instead of
        // assumed.
        waitFor("videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home;
    }

    private static Fragment videoFragment(HomeActivity home) {
        // Throws instead of returning null, so an absent tab fails with a clear message rather
        // than a NullPointerException later.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof YourTubeFragment) {
                return f;
            }
        }
        throw new AssertionError("no Your Tube tab");
    }

    private static RecyclerView videos(HomeActivity home) {
        return videoFragment(home).getView().findViewById(R.id.rvData);
    }

    /**
     * The same scrolling scan as the other test classes use, but it returns the item view itself.
     * It returns null when there is no adapter or no row shows the text.
     */
    private static View row(RecyclerView list, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && showsText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** A view of HomeActivity's own panels; the wall tab's layout reuses some of their ids. */
    private static <T extends View> T panelView(HomeActivity home, int id) {
        // A missing view fails here, with the resource entry name in the message.
        T view = outsidePager(home.findViewById(android.R.id.content), id);
        assertNotNull("no panel view " + home.getResources().getResourceEntryName(id), view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T outsidePager(View view, int id) {
        // Stops at the ViewPager so that ids reused inside the tabs' layouts are never matched.
        // The search is depth-first, so the first match in child order wins.
        if (view instanceof ViewPager) {
            return null;
        }
        if (view.getId() == id) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = outsidePager(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void openComments(HomeActivity home, View videoRow) {
        // The panel is looked up before the click, so the wait below watches the same view
        // instance.
        View panel = panelView(home, R.id.cvComment);
        videoRow.findViewById(R.id.lnrComment).performClick();
        waitFor("comment panel", () -> panel.getVisibility() == View.VISIBLE);
    }

    private static int commentCount(View videoRow) {
        String text = ((TextView) videoRow.findViewById(R.id.tvComment)).getText().toString();
        // Takes the digits before the first space. A label that starts with "5 " gives 5. parseInt
        // throws if that part is not a number, and indexOf returns -1 if there is no space at all.
        return Integer.parseInt(text.substring(0, text.indexOf(' ')));
    }

    @Test
    public void pickCategoryAndCommentOnVideo() {
        HomeActivity home = videoTab();
        RecyclerView list = videos(home);
        // The category button opens a popup list that lives in HomeActivity's panels, not in the
        // tab.
        panelView(home, R.id.fbCategory).performClick();
        RecyclerView categories = panelView(home, R.id.rvPopupData);
        waitFor("categories", () -> row(categories, "Mathematics") != null);
        row(categories, "Mathematics").performClick();
        waitFor("maths videos", () -> row(list, "Fractions made easy") != null);
        assertNotNull(row(list, "Multiplication tricks"));
        // After Mathematics is picked, only that category's videos remain in the list.
        assertNull(row(list, "Volcano experiment"));

        int before = commentCount(row(list, "Fractions made easy"));
        // nanoTime makes the text unique, so a comment left by another run cannot match it.
        String text = "Pictures make fractions easy " + System.nanoTime();
        openComments(home, row(list, "Fractions made easy"));
        ((EditText) panelView(home, R.id.etComment)).setText(text);
        panelView(home, R.id.ivSend).performClick();
        View panel = panelView(home, R.id.cvComment);
        // The panel hides once the send completes. The row's count must then be exactly one
        // higher.
        waitFor("comment sent", () -> panel.getVisibility() == View.GONE);
        assertEquals(before + 1, commentCount(row(list, "Fractions made easy")));

        openComments(home, row(list, "Fractions made easy"));
        RecyclerView comments = panelView(home, R.id.rvPostComment);
        waitFor("the new comment from the server", () -> row(comments, text) != null);
        // The new comment must carry the logged-in student's name, as the server returns it.
        assertTrue(showsText(row(comments, text), "Kabir Patel"));

        // an edit that cannot reach the server says so
        serverDown();
        row(comments, text).findViewById(R.id.tvEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etEdit)).setText(text + "!");
        edit.findViewById(R.id.tvOk).performClick();
        waitFor("edit refused", () -> home.getString(R.string.comment_not_updated).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playVideoAndKeepItAsFavourite() {
        // stored as a share link, which carries a query
        server.db().update("UPDATE video SET url = 'https://youtu.be/PlantCell01?si=share' WHERE video_id = 4");
        HomeActivity home = videoTab();
        RecyclerView list = videos(home);
        waitFor("video", () -> row(list, "Plant cells under a microscope") != null);
        row(list, "Plant cells under a microscope").findViewById(R.id.frmYourtube).performClick();
        YoutubePlayerActivity player = next(YoutubePlayerActivity.class);
        // The share link's query is dropped, and only the id part reaches the player.
        assertEquals("PlantCell01", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
        assertEquals("Science Experiments", ((TextView) player.findViewById(R.id.tvName)).getText().toString());

        LikeButton heart = player.findViewById(R.id.icFavorite);
        assertFalse(heart.isLiked());
        heart.performClick();
        // Polls the server's favourites table for video 4 and user 3 until the row appears.
        waitFor("favourite stored", () -> server.db().one("SELECT video_id FROM video_fav WHERE video_id = 4 AND user_id = 3") != null);
        // Closes the player so the favourites entry in the tab is clicked from the home screen.
        player.finish();

        videoFragment(home).getView().findViewById(R.id.lnrFavourite).performClick();
        FavoriteVideoTActivity favourites = next(FavoriteVideoTActivity.class);
        RecyclerView favList = favourites.findViewById(R.id.rvVideos);
        waitFor("favourites from the server", () -> row(favList, "Plant cells under a microscope") != null);
        assertNull(row(favList, "Fractions made easy"));

        row(favList, "Plant cells under a microscope").findViewById(R.id.frmYourtube).performClick();
        YoutubePlayerActivity again = next(YoutubePlayerActivity.class);
        // Opened from the favourites list, the heart already starts liked.
        assertTrue(((LikeButton) again.findViewById(R.id.icFavorite)).isLiked());
    }

    @Test
    public void emptyCommentIsRefusedAndNoConnectionIsReported() {
        HomeActivity home = videoTab();
        RecyclerView list = videos(home);
        waitFor("video", () -> row(list, "Annual day highlights") != null);
        openComments(home, row(list, "Annual day highlights"));
        // Counts earlier insert calls, so the final check concerns only the sends made in this
        // test.
        int calls = Collections.frequency(server.calls(), "insert_video_comment");
        EditText field = panelView(home, R.id.etComment);
        field.setText("   ");
        panelView(home, R.id.ivSend).performClick();
        // Whitespace-only text is refused with an error on the field and no request.
        assertEquals(home.getString(R.string.enter_comment), String.valueOf(field.getError()));

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the app shows a toast instead of sending. Idling the looper
        // lets any queued request start before the call count is compared.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText("Sent without a connection");
        panelView(home, R.id.ivSend).performClick();
        assertEquals(home.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, Collections.frequency(server.calls(), "insert_video_comment"));
    }
}
