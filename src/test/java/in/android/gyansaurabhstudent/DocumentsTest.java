/*
 * Drives the document saver screens end to end against the test server. A student creates a
 * folder, opens it and uploads a file chosen in the file picker. The student then renames the
 * file, returns to the folder grid and deletes the folder, and each step is checked both in the
 * visible rows and in the server's doc_file table. A second test exercises the grid's search
 * filter. Screens started for a result are not launched on their own here, so the test starts each
 * one from its recorded intent and hands its result back with receiveResult.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import droidninja.filepicker.FilePickerActivity;

import in.android.adapter.FolderFileAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class DocumentsTest extends AppTestBase {

    @Test
    public void folderIsCreatedAFileUploadedIntoItRenamedAndTheFolderDeleted() throws Exception {
        FolderSaveActivity folders = openDocumentSaver();
        RecyclerView grid = folders.findViewById(R.id.rvcategory);

        // The nanoTime suffix keeps this folder's name distinct from folders left by earlier runs
        // against the same server data, so rowWith matches only this test's row.
        String folder = "Term papers " + System.nanoTime();
        folders.findViewById(R.id.ivAdd).performClick();
        choose(R.id.createfolder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_name)).setText(folder);
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("new folder listed", () -> rowWith(grid, folder) != null);
        // A new folder shows a count of 0 followed by the item string; the later wait for "1 "
        // plus the same string confirms that the upload raised the count.
        assertEquals("0 " + folders.getString(R.string.item), itemText(rowWith(grid, folder)));

        // open it and upload a file picked through the file picker
        rowWith(grid, folder).performClick();
        // The same intent is later passed to receiveResult, so the grid gets the reply for exactly
        // this request.
        Intent toFiles = startedForResult(folders);
        FileSaveActivity files = start(FileSaveActivity.class, toFiles);
        assertEquals(folder, ((TextView) files.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = files.findViewById(R.id.rvcategory);
        waitFor("folder contents", () -> list.getAdapter() != null);

        // The file goes under external storage's Documents folder, where the picker offers it by
        // name; the nanoTime suffix keeps that name unique across runs.
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/marks_" + System.nanoTime() + ".txt");
        doc.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("Maths 92, Science 88".getBytes(StandardCharsets.UTF_8));
        }
        // Both storage permissions are granted before the add button is tapped, so the upload runs
        // as on a phone where the user has already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.findViewById(R.id.ivAdd).performClick();
        choose(R.id.createfile);
        Intent toPicker = startedForResult(files);
        FilePickerActivity picker = start(FilePickerActivity.class, toPicker);
        // The cast depends on the picker's layout: the first child of the content view holds the
        // list of choices as its own first child.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView choices = (ListView) pickerRoot.getChildAt(0);
        // at stays -1 when no entry equals the file's name, and the assertion below turns that
        // into a failure that names the file.
        int at = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (doc.getName().equals(choices.getAdapter().getItem(i))) at = i;
        }
        assertTrue("picker does not offer " + doc, at >= 0);
        // A null view is enough here because the row is selected by its position, and the index
        // found above is passed as both position and id.
        choices.performItemClick(null, at, at);
        buttonWith(picker.findViewById(android.R.id.content), "Done").performClick();
        // The picker's result code and intent are delivered to the files screen as the reply to
        // toPicker; the dialog read next is the one that is latest after this.
        shadowOf(files).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String title = "Marks " + System.nanoTime();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_filetitle)).setText(title);
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("uploaded file listed", () -> rowWith(list, title) != null);
        // The stored name comes from the database and the bytes come from the server's file store,
        // so the check proves the content arrived unchanged, not only that a row exists.
        String stored = server.db().value("SELECT stored FROM doc_file WHERE title = ?", title);
        assertEquals("Maths 92, Science 88", new String(server.file(stored), StandardCharsets.UTF_8));
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());

        // rename it
        String renamed = title + " final";
        rowWith(list, title).findViewById(R.id.img_more).performClick();
        // In a row's menu, this entry leads to the rename dialog; the entry chosen for the folder
        // further down leads to a delete confirmation.
        choose(R.id.one);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_filetitle)).setText(renamed);
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("renamed file listed", () -> rowWith(list, renamed) != null);
        // Only rows with deleted = 0 count, so a rename that left the old row live or added a
        // second row would not give exactly 1.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM doc_file WHERE title = ? AND deleted = 0", renamed));

        // back to the folders: the folder now counts its file
        files.findViewById(R.id.ivBack).performClick();
        assertTrue(files.isFinishing());
        // The files screen's own result code and intent are handed back to the grid, and the
        // grid's count refresh is what the next wait watches for.
        shadowOf(folders).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitFor("folder counts the upload", () -> ("1 " + folders.getString(R.string.item)).equals(itemText(rowWith(grid, folder))));

        // delete the folder
        rowWith(grid, folder).findViewById(R.id.img_more).performClick();
        choose(R.id.two);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requiring a nonzero item count as well stops an empty or not yet reloaded grid from
        // passing as "folder gone".
        waitFor("folder gone", () -> rowWith(grid, folder) == null && grid.getAdapter().getItemCount() > 0);
        // Deleting the folder must also leave its renamed file without a live row.
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM doc_file WHERE title = ? AND deleted = 0", renamed));
    }

    @Test
    public void searchMatchesFolderNamesWithoutCaseAndAnEmptySearchShowsAll() {
        FolderSaveActivity folders = openDocumentSaver();
        RecyclerView grid = folders.findViewById(R.id.rvcategory);
        waitFor("folders", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        FolderFileAdapter adapter = (FolderFileAdapter) grid.getAdapter();
        int all = adapter.getItemCount();
        assertNotNull(rowWith(grid, "Aadhaar card"));

        // The query is typed in mixed case; the loop below upper-cases each remaining folder name
        // before checking it for "LAB REP", which pins case-insensitive matching.
        adapter.getFilter().filter("lAB rEp");
        waitFor("search", () -> adapter.getItemCount() < all);
        assertNotNull(rowWith(grid, "Lab Reports"));
        assertNull(rowWith(grid, "Competitive Exams"));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.categorylist.get(i).getFoldername().toUpperCase().contains("LAB REP"));
        }

        // a file outside any folder has no folder name, so a search by its title finds nothing
        adapter.getFilter().filter("Aadhaar");
        // An item count of 0 confirms this, even though the grid did show that title before any
        // search.
        waitFor("search", () -> adapter.getItemCount() == 0);

        adapter.getFilter().filter("");
        // An empty query brings back every item, with the count equal to the total taken before
        // searching.
        waitFor("all again", () -> adapter.getItemCount() == all);
        assertNotNull(rowWith(grid, "Competitive Exams"));
    }

    private static FolderSaveActivity openDocumentSaver() {
        HomeActivity home = loginStudent();
        openTile(home, "Document Saver");
        return next(FolderSaveActivity.class);
    }

    /** Picks an item of the popup menu shown last. */
    private static void choose(int itemId) {
        // ShadowPopupMenu keeps the last popup shown, and calling its listener directly chooses an
        // item without the menu having to be drawn.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no menu shown", popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static Intent startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        // Also takes the matching entry off the application's queue of started activities, so it
        // is not left behind for a later lookup.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.intent;
    }

    private static String itemText(View row) {
        // A missing row gives null rather than throwing, so callers can compare it with the
        // expected text before the row appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_item)).getText().toString();
    }

    /** The row of the list that shows this text, laid out; null if none. */
    private static View rowWith(RecyclerView list, String text) {
        // The first layout gives the list its children. Each position is then scrolled into view
        // and laid out again so that findViewHolderForAdapterPosition has a holder even for rows
        // that start off screen; a list with no adapter yields null.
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

    /**
     * Depth-first search that returns the first Button whose text is exactly equal to the given
     * text, or null when none is found.
     */
    private static View buttonWith(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buttonWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
