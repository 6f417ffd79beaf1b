/*
 * Tests the two walls on the home screen. On the school wall it checks posts, likers and comments,
 * including edits and deletes. On the student wall it checks likes, favourites, a new post with a
 * photo, and a student's own posts being edited and deleted. The comment and like panels live in
 * HomeActivity outside the ViewPager, so panel searches only the root's non-pager children, while
 * fragmentView and studentWall reach the tabs. Webservice keeps static state shared by all tests:
 * open_dialog is reset before each test, and the first test points URL back at the server after
 * its failing calls. Wall refreshes go through Webservice.updateLoader with the student refresh
 * action.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;

import droidninja.filepicker.FilePickerActivity;

import in.android.action.Webservice;
import in.android.fragment.SchoolWallFragment;
import in.android.fragment.StudentWallFragment;
import in.android.gyansaurabhstudent.studentPost.activity.DemoActivity;
import in.android.gyansaurabhstudent.studentPost.activity.StudentFavouriteActivity;
import in.android.preference.LoginPreference;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class WallTest extends AppTestBase {

    @Before
    public void noPanelOpen() {
        // a static flag of the app that a panel left open in an earlier test would keep set
        Webservice.open_dialog = 0;
        // the phone plays the like sound; Robolectric needs to be told the sound file is playable
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** HomeActivity's own panels and fields (SchoolWallFragment's layout reuses some of their ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T panel(HomeActivity home, int id) {
        // The root is the first child of the activity's content frame. Its children are the pager
        // and HomeActivity's panels. Searching only the non-pager children avoids matches inside
        // the tabs, whose layouts reuse some of these ids.
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View found = root.getChildAt(i) instanceof ViewPager ? null : root.getChildAt(i).findViewById(id);
            if (found != null) return (T) found;
        }
        throw new AssertionError("no view " + id);
    }

    private static View fragmentView(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first attached fragment of the type. That view is null if
            // the fragment has no view yet.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The student wall, the sixth tab. */
    private static View studentWall(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(5);
        // Idling lets the pager attach the sixth fragment and create its view before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return fragmentView(home, StudentWallFragment.class);
    }

    /**
     * Scans every adapter position, scrolling to each one and laying out, because only bound rows
     * can be inspected. It returns null if there is no adapter yet or no match.
     */
    private static View row(RecyclerView list, String text) {
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && showsText(h.itemView, text)) return h.itemView;
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an item of a post's action menu (edit, delete). */
    private static void pickAction(View post, int item) {
        // Clicking the action icon shows the popup. Its listener is then called directly, since
        // the shadow menu is never drawn to be tapped.
        post.findViewById(R.id.ivAction).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Reloads the student wall as DemoActivity's broadcast does. */
    private static void reloadWall(HomeActivity home, RecyclerView posts) {
        // Keeps the adapter that is in use now. A reload installs a new adapter, so a different
        // instance signals that the reloaded data arrived.
        RecyclerView.Adapter<?> shown = posts.getAdapter();
        Webservice.updateLoader(home, "in.android.gyansaurabhstudent.REFRESH_STUDENT", true);
        waitFor("reload", () -> posts.getAdapter() != shown);
    }

    private static void openComments(HomeActivity home, View post) {
        post.findViewById(R.id.lnrComment).performClick();
        waitFor("comment panel", () -> panel(home, R.id.cvComment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void schoolWallShowsPostsAndLikersAndTakesOwnComments() {
        HomeActivity home = loginStudent();
        RecyclerView posts = fragmentView(home, SchoolWallFragment.class).findViewById(R.id.rvData);
        waitFor("school wall", () -> row(posts, "Rainy day holiday") != null);

        // Tapping the like count opens HomeActivity's likers panel, which is filled after a
        // request.
        row(posts, "Rainy day holiday").findViewById(R.id.lnrLikeView).performClick();
        View likes = panel(home, R.id.cvLike);
        waitFor("likers", () -> likes.getVisibility() == View.VISIBLE);
        RecyclerView likers = panel(home, R.id.rvPostLike);
        layout(likers);
        assertTrue(showsText(likers, "Riya Verma"));
        // Back closes the open panel instead of leaving the activity.
        home.onBackPressed();
        assertEquals(View.GONE, likes.getVisibility());

        String comment = "Enjoy the holiday " + System.nanoTime();
        openComments(home, row(posts, "Rainy day holiday"));
        RecyclerView comments = panel(home, R.id.rvPostComment);
        // A comment already stored on the post is listed before any new one is added.
        assertTrue(row(comments, "Stay safe everyone!") != null);
        ((EditText) panel(home, R.id.etComment)).setText(comment);
        panel(home, R.id.ivSend).performClick();
        // Sending hides the panel, and the post's row then shows the new comment as its latest.
        waitFor("comment on the post", () -> panel(home, R.id.cvComment).getVisibility() == View.GONE
                && row(posts, comment) != null);

        // reopened, the panel shows the comment from the server; the student edits it
        openComments(home, row(posts, comment));
        row(comments, comment).findViewById(R.id.tvEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        String edited = comment + " and stay dry";
        ((EditText) edit.findViewById(R.id.etEdit)).setText(edited);
        edit.findViewById(R.id.tvOk).performClick();
        // the new text reaches the post's last comment through HomeActivity.updateEditedComment
        waitFor("edited on the wall", () -> row(posts, edited) != null);
        // an edit or a delete that cannot reach the server says so
        serverDown();
        row(comments, edited).findViewById(R.id.tvEdit).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        ((EditText) failing.findViewById(R.id.etEdit)).setText(edited + "!");
        failing.findViewById(R.id.tvOk).performClick();
        waitFor("edit refused", () -> home.getString(R.string.comment_not_updated).equals(ShadowToast.getTextOfLatestToast()));
        row(comments, edited).findViewById(R.id.tvDelete).performClick();
        // Delete asks for confirmation first; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("delete refused", () -> home.getString(R.string.comment_not_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // Points the app's static service URL at the fake server again, so the delete below
        // reaches it.
        Webservice.URL = server.url("/webservice.asmx");

        row(comments, edited).findViewById(R.id.tvDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A deleted comment disappears from both the panel and the post's row.
        waitFor("deleted", () -> row(comments, edited) == null && row(posts, edited) == null);
        home.onBackPressed();
        // Reopened, the panel still lists the post's other comments but not the deleted one.
        openComments(home, row(posts, "Rainy day holiday"));
        assertTrue(row(comments, "Homework will be shared on the app.") != null);
        assertTrue(row(comments, comment) == null);
    }

    @Test
    public void studentPostIsLikedFavouritedAndCommented() {
        // short lines: under 150 characters as typed, over 150 once each line break is a <br>
        long longPost = server.db().insert("INSERT INTO spost(des, type, snd, create_by) VALUES (?, 't', '0', 2)",
                "Line\n".repeat(25));
        // The long post inserted above is shown with a toggle that has to flip between read more
        // and read less.
        HomeActivity home = loginStudent();
        View wall = studentWall(home);
        RecyclerView posts = wall.findViewById(R.id.rvVideos);
        String picnic = "Photos from our class picnic!";
        waitFor("student wall", () -> row(posts, picnic) != null);
        // The inserted post is the row that shows "Line", which is the first text of each of its
        // lines.
        TextView more = row(posts, "Line").findViewById(R.id.tvMore);
        more.performClick();
        assertEquals(home.getString(R.string.read_less), more.getText().toString());
        more.performClick();
        assertEquals(home.getString(R.string.read_more), more.getText().toString());
        // Marks the long post deleted on the server, so the reload below no longer returns it.
        server.db().update("UPDATE spost SET deleted = 1 WHERE post_id = ?", longPost);
        View post = row(posts, picnic);
        // The like count is read before any taps, so the reload below can expect exactly one more.
        int likes = Integer.parseInt(text(post, R.id.tvLikeCount));
        assertEquals(home.getString(R.string.like), text(post, R.id.tvLike));
        assertFalse(((LikeButton) post.findViewById(R.id.icFavorite)).isLiked());
        // Favouriting is separate from liking: after the adapter binds the row again, its label
        // still reads like.
        post.findViewById(R.id.icFavorite).performClick();
        // bound again, the post is a favourite and not liked
        posts.getAdapter().notifyDataSetChanged();
        post = row(posts, picnic);
        assertEquals(home.getString(R.string.like), text(post, R.id.tvLike));
        assertTrue(((LikeButton) post.findViewById(R.id.icFavorite)).isLiked());
        // Now likes the post. After the reload the count is one higher and the label reads liked.
        post.findViewById(R.id.tvLike).performClick();

        String comment = "Great pictures " + System.nanoTime();
        post.findViewById(R.id.lnrComment).performClick();
        waitFor("comment panel", () -> panel(home, R.id.cvComment).getVisibility() == View.VISIBLE);
        ((EditText) panel(home, R.id.etComment)).setText(comment);
        panel(home, R.id.ivSend).performClick();
        waitFor("comment on the post", () -> panel(home, R.id.cvComment).getVisibility() == View.GONE
                && row(posts, comment) != null);

        // after a reload from the server
        RecyclerView.Adapter<?> shown = posts.getAdapter();
        // A new adapter after the refresh shows that the values checked below came from the server
        // and not from the local row.
        Webservice.updateLoader(home, "in.android.gyansaurabhstudent.REFRESH_STUDENT", true);
        waitFor("reload", () -> posts.getAdapter() != shown && row(posts, picnic) != null);
        View reloaded = row(posts, picnic);
        assertEquals(String.valueOf(likes + 1), text(reloaded, R.id.tvLikeCount));
        assertEquals(home.getString(R.string.liked), text(reloaded, R.id.tvLike));
        assertTrue(((LikeButton) reloaded.findViewById(R.id.icFavorite)).isLiked());
        assertTrue(showsText(reloaded, comment));

        wall.findViewById(R.id.lnrFavourite).performClick();
        StudentFavouriteActivity favourites = next(StudentFavouriteActivity.class);
        RecyclerView favList = favourites.findViewById(R.id.rvData);
        waitFor("favourites", () -> row(favList, picnic) != null);
    }

    @Test
    public void postWithTextAndPhotoShowsOnTheStudentWall() throws Exception {
        // Grants the storage permission up front, so the app's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] png = SchoolServer.png(7);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "club_photo.png");
        // The photo is written to the cache directory. Its bytes are compared later with the file
        // the server stored.
        Files.write(photo.toPath(), png);

        HomeActivity home = loginStudent();
        View wall = studentWall(home);
        RecyclerView posts = wall.findViewById(R.id.rvVideos);
        // Only an adapter is awaited, since this test relies on no seeded post.
        waitFor("student wall", () -> posts.getAdapter() != null);
        wall.findViewById(R.id.lnrGallery).performClick();
        DemoActivity demo = next(DemoActivity.class);
        // the wall is behind the post screen, as on a phone
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);

        // The gallery entry launched the file picker. Its intent is answered with the chosen path,
        // as if the picker had returned.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(demo).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        String text = "Our science club met today " + System.nanoTime();
        ((EditText) demo.findViewById(R.id.etDescription)).setText(text);
        demo.findViewById(R.id.tvShare).performClick();
        // Sharing asks for confirmation before it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The post screen finishes once the post has been saved.
        waitFor("post saved", demo::isFinishing);
        // Resumes the wall after the post screen closes, as on a phone. The wait below then
        // expects the new post on it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);

        waitFor("post on the wall", () -> row(posts, text) != null);
        // The row's first image slot is shown for a post with one photo.
        assertEquals(View.VISIBLE, row(posts, text).findViewById(R.id.lnrImage1).getVisibility());
        String stored = server.db().value("SELECT f.file_name FROM spost_file f JOIN spost p ON p.post_id = f.post_id WHERE p.des = ?", text);
        // The file the server stored must equal the PNG bytes exactly, so the upload arrives
        // unchanged.
        assertArrayEquals(png, server.file(stored));
    }

    @Test
    public void emptyCommentAndEmptyPostAreRefused() {
        HomeActivity home = loginStudent();
        RecyclerView posts = fragmentView(home, SchoolWallFragment.class).findViewById(R.id.rvData);
        waitFor("school wall", () -> row(posts, "Inter-school quiz") != null);
        // The comment count is read first, so it can be shown that the refused send leaves it
        // unchanged.
        String count = text(row(posts, "Inter-school quiz"), R.id.tvCommentCount);
        openComments(home, row(posts, "Inter-school quiz"));
        EditText field = panel(home, R.id.etComment);
        field.setText("   ");
        panel(home, R.id.ivSend).performClick();
        assertEquals(home.getString(R.string.enter_comment), String.valueOf(field.getError()));
        // The panel stays open after the refusal.
        assertEquals(View.VISIBLE, panel(home, R.id.cvComment).getVisibility());
        home.onBackPressed();
        assertEquals(count, text(row(posts, "Inter-school quiz"), R.id.tvCommentCount));

        studentWall(home).findViewById(R.id.lnrText).performClick();
        DemoActivity demo = next(DemoActivity.class);
        // Sharing with an empty description sets an error on that field and leaves the post screen
        // open.
        demo.findViewById(R.id.tvShare).performClick();
        assertEquals(demo.getString(R.string.enter_description),
                String.valueOf(((EditText) demo.findViewById(R.id.etDescription)).getError()));
        assertFalse(demo.isFinishing());
    }

    @Test
    public void ownPostIsEditedAndDeletedFromMyPosts() {
        HomeActivity home = loginStudent();
        View wall = studentWall(home);
        RecyclerView posts = wall.findViewById(R.id.rvVideos);
        waitFor("student wall", () -> posts.getAdapter() != null);
        String text = "Lost a blue water bottle " + System.nanoTime();
        // Inserted directly on the server under the logged-in student's id, which comes from the
        // login preferences.
        server.db().insert("INSERT INTO spost(des, type, snd, create_by) VALUES (?, 't', '0', ?)",
                text, Integer.parseInt(new LoginPreference(home).getId()));

        wall.findViewById(R.id.lnrMyPosts).performClick();
        StudentFavouriteActivity mine = next(StudentFavouriteActivity.class);
        RecyclerView list = mine.findViewById(R.id.rvData);
        waitFor("my posts", () -> row(list, text) != null);
        // only the student's own posts: another student's post on the wall is not listed
        assertTrue(row(list, "Newton's laws") != null);
        assertTrue(row(list, "Good luck for the maths test") == null);

        pickAction(row(list, text), R.id.edit);
        DemoActivity demo = next(DemoActivity.class);
        EditText description = demo.findViewById(R.id.etDescription);
        // The edit screen loads the post's text asynchronously, and it must match before it is
        // replaced.
        waitFor("post to edit", () -> description.getText().toString().equals(text));
        String edited = "Found the bottle in the library " + System.nanoTime();
        description.setText(edited);
        demo.findViewById(R.id.tvShare).performClick();
        waitFor("post updated", demo::isFinishing);
        // The edit appears both in the still-open My Posts list and on the wall.
        waitFor("edited in my posts", () -> row(list, edited) != null);
        assertTrue(row(list, text) == null);
        waitFor("edited on the wall", () -> row(posts, edited) != null);

        pickAction(row(list, edited), R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleted from My Posts. The wall is reloaded before it is checked.
        waitFor("deleted from my posts", () -> row(list, edited) == null);
        reloadWall(home, posts);
        assertTrue(row(posts, edited) == null);
    }
}
