/*
 * Drives the student's service screens from the home tiles against the test server. It covers bus
 * routes and live polling, fee receipts, library downloads, canteen, hostel posts, live TV search,
 * newspapers, gallery, quotes, useful links, birthdays and the location check. Each test logs in,
 * opens a tile or footer item and follows the chain of screens with next. It then compares the
 * laid-out rows with the server's seed data or with rows the test inserts. Rows are found through
 * rows, which lays out every adapter position; row fails the test when no row shows the text,
 * while has returns false.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.android.action.Webservice;
import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryActivity;
import in.android.gyansaurabhstudent.canteen.activity.CanteenCategoryItemActivity;
import in.android.gyansaurabhstudent.fees.activity.FeesDetailActivity;
import in.android.gyansaurabhstudent.fees.activity.FeesListActivity;
import in.android.gyansaurabhstudent.hostel.activity.DisplayHostelPost;
import in.android.gyansaurabhstudent.library.activity.DownloadBooksActivity;
import in.android.gyansaurabhstudent.library.activity.LibraryActivity;
import in.android.gyansaurabhstudent.library.activity.MoreBooksActivity;
import in.android.gyansaurabhstudent.livetv.LiveTvActivity;
import in.android.gyansaurabhstudent.livetv.YoutubeLiveActivity;
import in.android.gyansaurabhstudent.newspaper.DisplayNewsActivity;
import in.android.gyansaurabhstudent.quotes.QuotesActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bus, fees, library, canteen, hostel, live TV, newspaper, gallery, quotes, useful links and birthdays. */
public class ServicesTest extends AppTestBase {

    @Before
    public void phoneHasExternalStorage() {
        // External storage is marked mounted before each test, because the receipt and book tests
        // read files from folders given by Webservice.createFolders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void busRouteShowsItsStopsAndTheLiveScreenPollsThatBus() {
        HomeActivity home = loginStudent();
        openTile(home, "Bus Route");
        BusRouteListActivity list = next(BusRouteListActivity.class);
        RecyclerView routes = list.findViewById(R.id.rvBusRouteList);
        waitFor("routes", () -> routes.getAdapter() != null && routes.getAdapter().getItemCount() >= 2);
        // The click goes to the row's cardView, not to the row itself.
        row(routes, "Kalawad Road Route").findViewById(R.id.cardView).performClick();

        BusRouteActivity route = next(BusRouteActivity.class);
        RecyclerView stops = route.findViewById(R.id.rvBusRoute);
        waitFor("stops", () -> stops.getAdapter() != null);
        // The seeded route has 4 stops, and the row for one stop must also show its time.
        assertEquals(4, stops.getAdapter().getItemCount());
        assertTrue(showsText(row(stops, "Mavdi Chowk"), "06:55 AM"));
        assertTrue(showsText(route.findViewById(android.R.id.content), "Ramesh Solanki"));

        // The server's step counters for buses 1 and 2 are read before the live screen opens. Bus
        // 1's counter must then rise by at least two, while bus 2's stays unchanged, which shows
        // the screen polls only its own bus.
        int before = step(1), other = step(2);
        route.findViewById(R.id.tvLiveStatus).performClick();
        BusStatusLiveActivity live = next(BusStatusLiveActivity.class);
        assertEquals("Ramesh Solanki", text(live, R.id.tvDriverName));
        assertEquals("9712345678", text(live, R.id.tvDriverMno));
        waitFor("two polls of bus 1", () -> step(1) >= before + 2);
        assertEquals(other, step(2));

        live.findViewById(R.id.ivBack).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void paidFeeInstalmentDownloadsItsReceipt() throws Exception {
        // The institute's name is changed first, so the PDF can be matched against a value this
        // test set.
        server.db().update("UPDATE institute SET name = ? WHERE ins_id = 1", "Riverside School");
        FeesListActivity fees = openFees();
        RecyclerView list = fees.findViewById(R.id.rv_fee_list);
        // Instalment 2 is still pending; it is the one the next test opens to check the refusal.
        assertTrue(showsText(row(list, "Instalment 2 (September - November)"), "Pending"));
        row(list, "Instalment 1 (June - August)").performClick();

        FeesDetailActivity detail = next(FeesDetailActivity.class);
        waitFor("receipt", () -> detail.findViewById(R.id.pdf_view_android).getVisibility() == View.VISIBLE);
        // The newest file whose name contains "receipt_" in the "d" folder is taken, so a receipt
        // left by an earlier run is not read instead.
        File receipt = newest(Webservice.createFolders(detail, "d"), "receipt_");
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads without decoding
        // errors and its plain text can still be searched.
        String pdf = new String(Files.readAllBytes(receipt.toPath()), "ISO-8859-1");
        assertTrue(pdf.contains("R-1003") && pdf.contains("Riverside School"));
    }

    @Test
    public void unpaidFeeInstalmentHasNoReceipt() {
        FeesListActivity fees = openFees();
        row(fees.findViewById(R.id.rv_fee_list), "Instalment 2 (September - November)").performClick();
        FeesDetailActivity detail = next(FeesDetailActivity.class);
        String noData = detail.getString(R.string.no_data_available);
        waitFor("refusal", () -> noData.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.pdf_view_android).getVisibility());
    }

    @Test
    public void libraryListsBooksOfACategoryAndDownloadsOne() throws Exception {
        HomeActivity home = loginStudent();
        openTile(home, "Digital Books");
        LibraryActivity library = next(LibraryActivity.class);
        RecyclerView categories = library.findViewById(R.id.rvData);
        waitFor("categories", () -> categories.getAdapter() != null);
        // The seed data gives 3 categories, and 2 books in the science category.
        assertEquals(3, categories.getAdapter().getItemCount());
        row(categories, "Science").findViewById(R.id.tvMoreBooks).performClick();

        MoreBooksActivity more = next(MoreBooksActivity.class);
        assertEquals("Science", text(more, R.id.tvTitle));
        RecyclerView books = more.findViewById(R.id.rvLibrary);
        assertEquals(2, books.getAdapter().getItemCount());
        row(books, "Our Solar System").performClick();

        DownloadBooksActivity book = next(DownloadBooksActivity.class);
        assertEquals("Our Solar System", text(book, R.id.tvTitle));
        // The web view loads a viewer address ending with url= followed by the book's full server
        // URL.
        assertTrue(shadowOf((WebView) book.findViewById(R.id.webView1)).getLastLoadedUrl()
                .endsWith("url=" + server.url("/files/seed_book_solar_system.pdf")));
        book.findViewById(R.id.ivDownload).performClick();
        File file = new File(Webservice.createFolders(book, "b"), "seed_book_solar_system.pdf");
        // The wait is for the share chooser to be started; only after it do the checks that the
        // saved file is non-empty and begins with %PDF run.
        waitFor("chooser", () -> shadowOf(book).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(file.length() > 0);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void canteenShowsTheItemsOfTheChosenCategory() {
        HomeActivity home = loginStudent();
        openTile(home, "Canteen");
        CanteenCategoryActivity canteen = next(CanteenCategoryActivity.class);
        RecyclerView categories = canteen.findViewById(R.id.rvData);
        waitFor("categories", () -> categories.getAdapter() != null);
        row(categories, "Beverages").performClick();

        CanteenCategoryItemActivity items = next(CanteenCategoryItemActivity.class);
        RecyclerView list = items.findViewById(R.id.rvData);
        waitFor("items", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, "Buttermilk"), "10"));
        assertTrue(showsText(row(list, "Lemonade"), "Yes"));
    }

    @Test
    public void hostelPostsShowAndAnImagePostOpensItsPhotos() {
        String title = "Hostel notice " + System.nanoTime();
        // Type 'i' with two comma-separated file names makes an image post, so the photo screen
        // opens at "1/2".
        server.db().update("INSERT INTO hostel_post(title, description, type, file_list, post_by) VALUES (?, ?, 'i', ?, 6)",
                title, "Room inspection on Saturday.", "seed_hostel_room_1.jpg,seed_hostel_room_2.jpg");
        HomeActivity home = loginStudent();
        openTile(home, "Hostel");
        DisplayHostelPost hostel = next(DisplayHostelPost.class);
        RecyclerView posts = hostel.findViewById(R.id.recyclerView);
        waitFor("posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        View post = row(posts, title);
        assertTrue(showsText(post, "Room inspection on Saturday."));
        // The row must show the name belonging to post_by 6, taken from the server's staff data.
        assertTrue(showsText(post, "Sanjay Trivedi"));
        post.findViewById(R.id.ivImage).performClick();

        GalleryViewActivity photos = next(GalleryViewActivity.class);
        assertEquals("1/2", text(photos, R.id.tvCount));
    }

    @Test
    public void liveTvSearchFindsAChannelThatThenPlays() {
        LiveTvActivity tv = openLiveTv();
        RecyclerView categories = tv.findViewById(R.id.rvData);
        search(tv, "girnar");
        // A channel-name query leaves 1 category, whose row reports "1 " followed by the channels
        // string.
        assertEquals(1, categories.getAdapter().getItemCount());
        View news = row(categories, "News");
        assertTrue(showsText(news, "1 " + tv.getString(R.string.channels)));
        // Channels sit in a list nested inside the category row, and that nested list reuses the
        // rvData id.
        row(news.findViewById(R.id.rvData), "DD Girnar").performClick();

        YoutubeLiveActivity player = next(YoutubeLiveActivity.class);
        assertEquals("DD Girnar", text(player, R.id.tvTitle));
        YouTubePlayerView.Player playing = ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer();
        assertEquals("DDGirnarLv1", playing.getVideoId());
        assertTrue(playing.isPlaying());
    }

    @Test
    public void liveTvSearchMatchesCategoriesAndChannelsIgnoringCase() {
        LiveTvActivity tv = openLiveTv();
        RecyclerView categories = tv.findViewById(R.id.rvData);

        // An upper-case query matches the category name; a channel-name query then narrows its
        // category to the 1 matching channel.
        search(tv, "NEWS");
        assertEquals(List.of("News"), categoryNames(categories));
        assertTrue(showsText(row(categories, "News"), "2 " + tv.getString(R.string.channels)));

        search(tv, "Swayam");
        assertEquals(List.of("Education"), categoryNames(categories));
        assertTrue(showsText(row(categories, "Education"), "1 " + tv.getString(R.string.channels)));

        search(tv, "no such channel");
        assertEquals(0, categories.getAdapter().getItemCount());

        // A query of only spaces brings back both categories in their original order, just as the
        // unfiltered list is checked in openLiveTv.
        search(tv, "  ");
        assertEquals(List.of("Education", "News"), categoryNames(categories));
    }

    @Test
    public void newspaperListIsStoredAndAPaperOpensItsSite() {
        HomeActivity home = loginStudent();
        home.findViewById(R.id.lnrNews).performClick();
        DisplayNewsActivity news = next(DisplayNewsActivity.class);
        String[] names = news.getResources().getStringArray(R.array.news_names);
        String[] urls = news.getResources().getStringArray(R.array.news_urls);
        RecyclerView papers = news.findViewById(R.id.rvNews);
        assertEquals(names.length, papers.getAdapter().getItemCount());
        // DataHelper's stored list has the same length as the resource array, which shows the
        // names were saved locally as well as shown.
        assertEquals(names.length, new DataHelper(news).selectNews().size());
        assertTrue(((RecyclerView) news.findViewById(R.id.rvMagazine)).getAdapter().getItemCount() > 0);

        // Index 1 pairs the second name with the second URL, so a click on that row must open
        // ACTION_VIEW with urls[1].
        row(papers, names[1]).performClick();
        Intent site = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(urls[1], site.getDataString());
    }

    @Test
    public void galleryAlbumOpensItsImages() {
        HomeActivity home = loginStudent();
        openTile(home, "Gallery");
        GalleryActivity gallery = next(GalleryActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.rvGallery);
        waitFor("albums", () -> albums.getAdapter() != null);
        row(albums, "Annual Day").performClick();

        waitFor("images", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent images = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The album's intent carries 3 image URLs, each under the server's /files/ path.
        assertEquals(3, images.getStringArrayListExtra("list").size());
        assertTrue(images.getStringArrayListExtra("list").get(0).startsWith(server.url("/files/")));
        // peekNextStartedActivity left the intent queued, so next can still start it here.
        GalleryViewActivity view = next(GalleryViewActivity.class);
        assertEquals("1/3", text(view, R.id.tvCount));
    }

    @Test
    public void quotesShowTheSchoolsQuotes() {
        String quote = "Learning never exhausts the mind " + System.nanoTime();
        server.db().update("INSERT INTO quote(qt, author, publish_by) VALUES (?, 'Leonardo da Vinci', 1)", quote);
        HomeActivity home = loginStudent();
        openTile(home, "Quotes");
        QuotesActivity quotes = next(QuotesActivity.class);
        RecyclerView list = quotes.findViewById(R.id.rvTasks);
        waitFor("quotes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(showsText(row(list, quote), "Leonardo da Vinci"));
    }

    @Test
    public void usefulLinkOpensInTheBrowserEvenWithoutAScheme() {
        String path = "example.org/notes-" + System.nanoTime();
        server.db().update("INSERT INTO useful_link(title, link, description) VALUES ('Notes', ?, 'Class notes')", path);
        HomeActivity home = loginStudent();
        openTile(home, "Useful Link");
        UseFullLinkActivity links = next(UseFullLinkActivity.class);
        RecyclerView list = links.findViewById(R.id.rvData);
        waitFor("links", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // A link that already has a scheme is opened unchanged.
        row(list, "https://www.khanacademy.org").performClick();
        assertEquals("https://www.khanacademy.org", shadowOf(links).getNextStartedActivity().getDataString());
        row(list, path).performClick();
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://" + path, browser.getDataString());
    }

    @Test
    public void birthdayWishListsClassmatesByTodayRecentAndUpcoming() {
        String tag = String.valueOf(System.nanoTime());
        // The offsets 0, -3, 4 and 30 days give one birthday for each list and one far ahead; the
        // far one must appear nowhere on the screen.
        classmate("Today Joshi " + tag, 0);
        classmate("Recent Shah " + tag, -3);
        classmate("Upcoming Mehta " + tag, 4);
        classmate("Far Desai " + tag, 30);
        HomeActivity home = loginStudent();
        openTile(home, "Birthday Wish");
        BirthdayWishActivity birthdays = next(BirthdayWishActivity.class);
        RecyclerView today = birthdays.findViewById(R.id.rvBirthdayToday);
        waitFor("birthdays", () -> today.getAdapter() != null);
        assertTrue(has(today, "Today Joshi " + tag));
        assertTrue(has(birthdays.findViewById(R.id.rvBirthdayRecent), "Recent Shah " + tag));
        assertTrue(has(birthdays.findViewById(R.id.rvBirthdayUpcoming), "Upcoming Mehta " + tag));
        assertFalse(showsText(birthdays.findViewById(android.R.id.content), "Far Desai " + tag));
        assertEquals(View.GONE, birthdays.findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    public void nearMeNeedsGpsOnAndLocationPermission() {
        HomeActivity home = loginStudent();
        LocationManager location = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openTile(home, "Near Me");
        // With GPS off the tile only shows a toast; with GPS on it asks for fine location
        // permission and nothing more.
        assertEquals(home.getString(R.string.please_turn_on_gps), ShadowToast.getTextOfLatestToast());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openTile(home, "Near Me");
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }

    // helpers

    private FeesListActivity openFees() {
        HomeActivity home = loginStudent();
        openTile(home, "Fees");
        FeesListActivity fees = next(FeesListActivity.class);
        RecyclerView list = fees.findViewById(R.id.rv_fee_list);
        waitFor("instalments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return fees;
    }

    private LiveTvActivity openLiveTv() {
        HomeActivity home = loginStudent();
        home.findViewById(R.id.lnrTv).performClick();
        LiveTvActivity tv = next(LiveTvActivity.class);
        RecyclerView categories = tv.findViewById(R.id.rvData);
        waitFor("channels", () -> categories.getAdapter() != null);
        assertEquals(List.of("Education", "News"), categoryNames(categories));
        return tv;
    }

    /** Types into the search box and waits for the filter to publish. */
    private static void search(LiveTvActivity tv, String text) {
        RecyclerView categories = tv.findViewById(R.id.rvData);
        // One-element arrays let the anonymous observer write into them. The observer is
        // registered before the text changes so the publish cannot be missed, and it is removed
        // afterwards so observers from earlier searches do not pile up.
        RecyclerView.AdapterDataObserver[] changed = {null};
        boolean[] published = {false};
        changed[0] = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                published[0] = true;
            }
        };
        categories.getAdapter().registerAdapterDataObserver(changed[0]);
        ((EditText) tv.findViewById(R.id.etSearch)).setText(text);
        waitFor("search " + text, () -> published[0]);
        categories.getAdapter().unregisterAdapterDataObserver(changed[0]);
    }

    private static List<String> categoryNames(RecyclerView categories) {
        List<String> names = new ArrayList<>();
        for (View row : rows(categories)) {
            names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /** The rows of a list, laid out as a screen would. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Each position is scrolled into view and laid out so its holder exists, and positions
        // with no holder are left out of the result.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    private static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (showsText(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static boolean has(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (showsText(row, text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int step(int bus) {
        // value returns text, so the step is parsed here before callers compare or add to it.
        return Integer.parseInt(server.db().value("SELECT step FROM bus WHERE bus_id = ?", bus));
    }

    private static File newest(File dir, String contains) {
        File found = null;
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder; it is treated as empty so the assertion below
        // reports the folder instead of throwing. With >=, a tie in modification time goes to the
        // file listed later.
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().contains(contains) && (found == null || f.lastModified() >= found.lastModified())) {
                found = f;
            }
        }
        assertTrue("no file " + contains + " in " + dir, found != null);
        return found;
    }

    /** A classmate of the logged-in student (std 11, class A) whose birthday is that many days from today. */
    private static void classmate(String name, int days) {
        // dob is today minus 16 years, shifted by days: -3 puts the birthday three days ago, and 4
        // puts it four days ahead. Class 11 A with ins_id 1 makes the new student a classmate of
        // the logged-in student.
        server.db().update("INSERT INTO student(ins_id, name, profile_pic, snd, streem, class_name, med, dob, mobile_no,"
                + " parents_mobile_no, status) VALUES (1, ?, 'seed_student_classmate.png', '11', 's', 'A', 'e',"
                + " DATEADD('DAY', ?, DATEADD('YEAR', -16, CURRENT_DATE)), '9700000000', '9700000000', 'true')", name, days);
    }
}
