/*
 * Drives the Study Tube screens end to end under Robolectric. Each test logs a student in, opens a
 * subject from the Study Tube tab, picks a semester's options page and follows one entry into a
 * content list, then into a video player, an essay or the PDF viewer, checking what each screen
 * shows. The helpers chain together: openSubject returns the options activity, semester returns
 * the page in view, list waits for a filled RecyclerView, and row scrolls through that list to
 * find an item by its text. PDF page counts come from ShadowPdfProcessor, which counts page
 * objects in the file and renders nothing, so a counter such as "11 / 40" depends only on the file
 * the server sends.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerView;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.PdfViewer.activity.ViewerActivity;
import in.android.gyansaurabhstudent.studytube.activities.ContentListActivity;
import in.android.gyansaurabhstudent.studytube.activities.EssayActivity;
import in.android.gyansaurabhstudent.studytube.activities.StudyTubeOptionActivity;
import in.android.gyansaurabhstudent.studytube.fragments.StudyTubeFragment;
import in.android.gyansaurabhstudent.studytube.fragments.SubjectOptionFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Installs the PDF shadow for every test in this class, so that PdfRenderer in ViewerActivity can
 * open files on the JVM with minSdk 35 or above.
 */
@Config(shadows = StudyTubeTest.ShadowPdfProcessor.class)
public class StudyTubeTest extends AppTestBase {

    /**
     * Stands in for the platform's native PDF engine behind PdfRenderer (not in Robolectric): counts the pages of the
     * file and draws nothing.
     */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
    public static class ShadowPdfProcessor {
        /**
         * Holds the page count that create finds. It stays zero until create runs, and each shadow
         * instance keeps its own count.
         */
        private int pages;

        /**
         * An empty body replaces the real constructor, so no native engine is set up.
         */
        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            // Reads the whole descriptor as ISO-8859-1, which maps each byte to one char. No
            // binary stream can then fail to decode, and the ASCII keywords stay searchable.
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // Anything that does not start with the PDF header is rejected here. The IOException
            // reaches the caller of create, so an error page served in place of a PDF makes the
            // open fail.
            if (!text.startsWith("%PDF")) {
                throw new IOException("file not in PDF format or corrupted");
            }
            // Counts page objects. The negative lookahead skips "/Type /Pages", the page-tree
            // node, so a file with one page tree and forty page objects gives 40 and not 41.
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
            while (page.find()) {
                pages++;
            }
        }

        @Implementation
        protected int getNumPages() {
            return pages;
        }

        /**
         * Every page reports the same fixed size, whatever the file declares.
         */
        @Implementation
        protected int getPageWidth(int page) {
            return 595;
        }

        @Implementation
        protected int getPageHeight(int page) {
            return 842;
        }

        /**
         * Retaining and releasing pages are no-ops, because the shadow keeps nothing per page.
         */
        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        /**
         * Draws nothing and leaves the bitmap blank. The tests read only the page counter.
         */
        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields) {
        }

        /**
         * Nothing to free, since the shadow keeps only the page count.
         */
        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    /**
     * Runs before each test so that code checking Environment's storage state takes the mounted
     * branch, where createFolders and the download paths are used.
     */
    @Before
    public void phoneHasExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Finds the row showing the given text. It scrolls to each adapter position and lays the list
     * out, because findViewHolderForAdapterPosition returns only holders that are bound. It
     * returns null when there is no adapter yet or no row matches, so waitFor can poll it. For
     * example, with ten items and the match at position 7, positions 0 to 6 are scrolled to and
     * checked first.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && showsText(holder.itemView, text)) {
                return holder;
            }
        }
        return null;
    }

    /** Logs in, opens the Study Tube tab and taps the subject's cover. */
    private static StudyTubeOptionActivity openSubject(String name) {
        HomeActivity home = loginStudent();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = null;
        // The home pager hosts several fragments, and only the StudyTubeFragment holds the subject
        // grid.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyTubeFragment) {
                grid = f.getView().findViewById(R.id.rvData);
            }
        }
        // Copies the value into an effectively final local, so the lambda below can capture it.
        RecyclerView subjects = grid;
        // Subjects arrive asynchronously, so the matching row is polled before its cover image is
        // clicked.
        waitFor("subjects", () -> row(subjects, name) != null);
        row(subjects, name).itemView.findViewById(R.id.ivSubject).performClick();
        return next(StudyTubeOptionActivity.class);
    }

    /** The options page of a semester (1 or 2), as the pager shows it. */
    private static View semester(StudyTubeOptionActivity option, int semester) {
        ViewPager pager = option.findViewById(R.id.view_pager);
        // Moves without a smooth scroll, so the pager's scroll offset is final as soon as the
        // layout below runs.
        pager.setCurrentItem(semester - 1, false);
        // Laying out the whole window gives the pages their left edges. Idling the main looper
        // then lets the fragments' pending work finish.
        layout(option.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps neighbouring pages attached as well. The page on screen is the fragment
        // whose view's left edge equals the pager's scroll offset. For semester 2 the scroll is
        // one page width, so the first page, at left 0, is skipped and the second page matches.
        for (Fragment f : option.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubjectOptionFragment && f.getView() != null
                    && pager.indexOfChild(f.getView()) >= 0 && f.getView().getLeft() == pager.getScrollX()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for semester " + semester);
    }

    /**
     * Polls until the list has at least one item, because row on an empty adapter would return
     * null at once.
     */
    private static RecyclerView list(ContentListActivity content) {
        RecyclerView rv = content.findViewById(R.id.rvData);
        waitFor("list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void openSubjectChaptersAndEssay() {
        // as the framework recreates it, after a turn of the phone
        StudyTubeOptionActivity option = Robolectric.buildActivity(StudyTubeOptionActivity.class,
                openSubject("Physics").getIntent()).setup().recreate().get();
        // The title is checked on the recreated instance, so it has to come from the intent or the
        // saved state and not from the first instance.
        assertEquals("Physics", ((TextView) option.findViewById(R.id.tvTitle)).getText().toString());
        TabLayout tabs = option.findViewById(R.id.tabs);
        assertEquals("Semester 2", String.valueOf(tabs.getTabAt(1).getText()));

        // The list opened from semester 2 shows chapter 3 of Physics but not chapter 1, so the
        // chapters are filtered by semester.
        semester(option, 2).findViewById(R.id.lnrVideo).performClick();
        RecyclerView chapters = list(next(ContentListActivity.class));
        assertNotNull(row(chapters, "Physics - Chapter 3"));
        assertNull(row(chapters, "Physics - Chapter 1"));
        row(chapters, "Physics - Chapter 3").itemView.performClick();
        YoutubePlayerActivity player = next(YoutubePlayerActivity.class);
        // The player's video id comes from the chapter row that was clicked.
        assertEquals("Sub7Chap3", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
        assertEquals("Physics - Chapter 3", ((TextView) player.findViewById(R.id.tvName)).getText().toString());

        // Returns to semester 1 on the same options activity, whose pages stay alive, and opens
        // the essay list there.
        semester(option, 1).findViewById(R.id.lnrEassy).performClick();
        RecyclerView essays = list(next(ContentListActivity.class));
        row(essays, "Physics - Short answer 2").itemView.performClick();
        EssayActivity essay = next(EssayActivity.class);
        assertTrue(((TextView) essay.findViewById(R.id.txtContent)).getText().toString()
                .startsWith("Question 2: Explain the main idea of chapter 2 of Physics."));
    }

    @Test
    public void questionPaperAndBlueprintOpenAsPdfAndBookDownloads() throws Exception {
        StudyTubeOptionActivity option = openSubject("Chemistry");
        View page = semester(option, 1);
        // The question paper opens in the viewer. Waiting for "1 / 1" means the shadow counted
        // exactly one page object in the downloaded file.
        page.findViewById(R.id.lnrQuestionPaper).performClick();
        RecyclerView papers = list(next(ContentListActivity.class));
        row(papers, "Chemistry question paper 2023").itemView.performClick();
        ViewerActivity viewer = next(ViewerActivity.class);
        TextView pageNo = viewer.findViewById(R.id.tvPage);
        waitFor("first page", () -> "1 / 1".equals(pageNo.getText().toString()));
        // The paper is also kept on disk, in the folder that createFolders returns for "b".
        assertTrue(new File(Webservice.createFolders(viewer, "b"), "seed_qp_8_1_2023.pdf").exists());

        page.findViewById(R.id.lnrBluePrint).performClick();
        // The blueprint starts the viewer only after a background step, so the wait holds until an
        // activity start is queued before next fetches it.
        waitFor("blueprint", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        TextView blueprintPage = next(ViewerActivity.class).findViewById(R.id.tvPage);
        waitFor("blueprint page", () -> "1 / 1".equals(blueprintPage.getText().toString()));
        assertTrue(new File(Webservice.createFolders(viewer, "b"), "seed_blueprint_8_1.pdf").exists());

        page.findViewById(R.id.lnrBook).performClick();
        ContentListActivity books = next(ContentListActivity.class);
        // a chapter's book opens at the chapter's page in the book (chapter 2 starts on page 11 of 40)
        row(list(books), "Chemistry - Chapter 2").itemView.performClick();
        TextView chapterPage = next(ViewerActivity.class).findViewById(R.id.tvPage);
        waitFor("chapter page", () -> "11 / 40".equals(chapterPage.getText().toString()));
        // While the chapter book is shown, the list keeps a download icon. Tapping it ends with an
        // ACTION_CHOOSER intent and writes the whole book to the "a" folder.
        assertEquals(View.VISIBLE, books.findViewById(R.id.ivDownload).getVisibility());
        books.findViewById(R.id.ivDownload).performClick();
        waitFor("download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File book = new File(Webservice.createFolders(books, "a"), "seed_book_chemistry_11.pdf");
        // The saved book must start with the PDF header, so an error body written in its place
        // would fail this check.
        assertTrue(new String(Files.readAllBytes(book.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void shortcutOpensTheSubjectOnlyForALoggedInStudent() {
        StudyTubeOptionActivity option = openSubject("Mathematics");
        semester(option, 1).findViewById(R.id.txtCreateShortcut).performClick();
        // Tapping "create shortcut" pins exactly one shortcut. Its intent is what a launch from
        // the home screen delivers.
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent shortcut = pinned.get(0).getIntent();

        // Started straight from the shortcut intent, without going through HomeActivity, the
        // activity must still show the subject and its videos.
        StudyTubeOptionActivity fromHomeScreen = start(StudyTubeOptionActivity.class, shortcut);
        assertEquals("Mathematics", ((TextView) fromHomeScreen.findViewById(R.id.tvTitle)).getText().toString());
        semester(fromHomeScreen, 1).findViewById(R.id.lnrVideo).performClick();
        assertNotNull(row(list(next(ContentListActivity.class)), "Mathematics - Chapter 1"));

        // Clearing the app's preferences logs the student out. The same shortcut must then show a
        // login prompt instead of the subject.
        RuntimeEnvironment.getApplication().getSharedPreferences(Webservice.preference_name, Context.MODE_PRIVATE).edit().clear().commit();
        StudyTubeOptionActivity loggedOut = start(StudyTubeOptionActivity.class, shortcut);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(loggedOut.getString(R.string.you_must_have_to_login_in_to_app_for_see_studytube),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the prompt finishes the activity. The looper is idled so the click's work
        // runs before the check.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loggedOut.isFinishing());
    }
}
