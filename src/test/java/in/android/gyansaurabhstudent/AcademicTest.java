/*
 * Drives the student app's academic screens end to end under Robolectric. Each test seeds rows
 * through server.db(), logs in with loginStudent, opens a screen from the home tiles, waits for
 * the asynchronous load, and then compares what the views show with values queried from the same
 * database. The private helpers at the bottom find tiles, list rows, calendar day icons and dialog
 * buttons by laying out and walking the view tree, because a RecyclerView row exists only after
 * layout and scrolling. Seeded titles carry System.nanoTime(), so a lookup by text finds only the
 * row that test inserted.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applandeo.materialcalendarview.CalendarView;

import in.android.fragment.StudentInfoFragment;
import in.android.gyansaurabhstudent.mcqTest.ExamActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamAttendActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamChartActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamResultActivity;
import in.android.gyansaurabhstudent.mcqTest.ExamStartActivity;
import in.android.gyansaurabhstudent.mcqTest.InstructionActivity;
import in.android.gyansaurabhstudent.mcqTest.ViewOldTestActivity;
import in.android.gyansaurabhstudent.report.studentAttandance.ReportStudentAttendanceActivity;
import in.android.gyansaurabhstudent.result.activity.DisplayResultList;
import in.android.gyansaurabhstudent.studentProgressChart.activity.DisplayChartActivity;
import in.android.gyansaurabhstudent.studentProgressChart.activity.DisplayMonthActivity;
import in.android.gyansaurabhstudent.studentProgressChart.activity.StudentProgressGraphActivity;
import in.android.gyansaurabhstudent.teachingSchedule.activity.StudentSubjectActivity;
import in.android.gyansaurabhstudent.teachingSchedule.activity.StudentviewActivity;
import in.android.gyansaurabhstudent.test.activities.DisplayTestActivity;
import in.android.gyansaurabhstudent.test.activities.TestDetailActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The server, the SINGLE_CHILD_MOBILE constant and helpers such as loginStudent, openTile, next,
 * waitFor, layout, showsText and serverDown come from AppTestBase.
 */
public class AcademicTest extends AppTestBase {

    /** Kabir Patel, the one-child student of loginStudent(): std 11 Science, class A. */
    private static int studentId() {
        // The id is queried on every call rather than cached, so it follows the seeded database.
        // parseInt throws if no student has that mobile number.
        return Integer.parseInt(server.db().value("SELECT std_id FROM student WHERE mobile_no = ?", SINGLE_CHILD_MOBILE));
    }

    @Test
    public void timetableShowsNothingOnSundayAndTheChosenDaysPeriods() {
        HomeActivity home = loginStudent();
        openTile(home, "Time Table");
        TimetableActivity timetable = next(TimetableActivity.class);
        Spinner days = timetable.findViewById(R.id.spDays);
        RecyclerView periods = timetable.findViewById(R.id.rvData);
        // The adapter appears once today's day has loaded. Changing the spinner only after that
        // avoids racing the first load.
        waitFor("today's periods", () -> periods.getAdapter() != null);

        // Position 6 is the Sunday entry. If today is already Sunday, selecting it again fires no
        // change, so the wait is skipped and the empty list is checked directly.
        if (days.getSelectedItemPosition() != 6) {
            days.setSelection(6);
            waitFor("Sunday", () -> periods.getAdapter().getItemCount() == 0);
        }
        assertEquals(0, periods.getAdapter().getItemCount());
        // An empty day also raises the not-available toast, which is read as the latest toast.
        assertEquals(timetable.getString(R.string.timetable_not_available), ShadowToast.getTextOfLatestToast());

        // The expected first row is the lowest period of std 11, stream s, class A on Wednesday.
        // It is queried rather than hard-coded, so the seed can change without editing this test.
        Map<String, Object> first = server.db().one("SELECT s.e_sub_name, t.start_time, t.end_time FROM timetable t"
                + " JOIN subject s ON s.sub_id = t.sub_id WHERE t.snd = '11' AND t.streem = 's' AND t.class_name = 'A'"
                + " AND t.week_day = 'Wednesday' ORDER BY t.period LIMIT 1");
        days.setSelection(2);
        // Position 2 is Wednesday, and the test expects four periods for that class.
        waitFor("Wednesday's periods", () -> periods.getAdapter().getItemCount() == 4);
        layout(periods);
        assertTrue(showsText(periods.getChildAt(0), (String) first.get("e_sub_name")));
        // The time cell joins the start and end times with " - ".
        assertTrue(showsText(periods.getChildAt(0), first.get("start_time") + " - " + first.get("end_time")));

        // a day whose call fails shows none of Wednesday's periods
        serverDown();
        // Position 3 triggers a new fetch while the server is down. Waiting for a count of zero
        // proves that Wednesday's rows are replaced rather than kept.
        days.setSelection(3);
        waitFor("the failed call", () -> periods.getAdapter().getItemCount() == 0);
    }

    @Test
    public void attendanceMonthIsMarkedOnTheCalendarAndCountedInTheReport() {
        int std = studentId();
        // The count is limited to the current month and year because the calendar opens on today's
        // month. att_status holds the strings true and false.
        String month = "SELECT COUNT(*) FROM attendance WHERE std_id = ? AND att_status = ? AND MONTH(att_date) = MONTH(CURRENT_DATE)"
                + " AND YEAR(att_date) = YEAR(CURRENT_DATE)";
        int present = Integer.parseInt(server.db().value(month, std, "true"));
        int absent = Integer.parseInt(server.db().value(month, std, "false"));

        HomeActivity home = loginStudent();
        openTile(home, "Attendance");
        AttendanceDetailActivity detail = next(AttendanceDetailActivity.class);
        CalendarView calendar = detail.findViewById(R.id.calendarView);
        // icons counts only the month page currently in view, so marks in neighbouring months
        // never enter the count.
        waitFor("attendance marks", () -> icons(calendar, R.drawable.calendar_present) == present);
        assertEquals(absent, icons(calendar, R.drawable.calendar_absent));

        // On this screen, ivAdd opens the monthly report for the same student.
        detail.findViewById(R.id.ivAdd).performClick();
        ReportStudentAttendanceActivity report = next(ReportStudentAttendanceActivity.class);
        TextView tvPresent = report.findViewById(R.id.tv_present);
        // The label and the count are joined by one space, for example the present label followed
        // by " 3".
        waitFor("the report", () -> tvPresent.getText().toString().equals(report.getString(R.string.total_present_col) + " " + present));
        assertEquals(report.getString(R.string.total_absent_col) + " " + absent, ((TextView) report.findViewById(R.id.tv_absent)).getText().toString());
        // This assumes the current month holds only true and false rows, because any other status
        // also gets a row, as the next test shows.
        assertEquals(present + absent, ((RecyclerView) report.findViewById(R.id.rvdata)).getAdapter().getItemCount());
    }

    @Test
    public void attendanceReportCountsOnlyTrueAndFalseAndShowsNoneForAnEmptyMonth() {
        int std = studentId();
        // months of last year, as in January a student looks back at December
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // These are two presents, one absent and one Leave. The report must count 2 present and 1
        // absent, yet still list all 4 rows.
        String[] statuses = {"true", "false", "true", "Leave"};
        for (int i = 0; i < statuses.length; i++) {
            server.db().update("INSERT INTO attendance(std_id, att_date, att_status) VALUES (?, ?, ?)",
                    std, java.sql.Date.valueOf(year + "-01-0" + (i + 5)), statuses[i]);
        }
        loginStudent();
        // The report is built directly rather than through the home tiles. setup brings it to the
        // resumed state, so its first load has already started.
        ActivityController<ReportStudentAttendanceActivity> screen = Robolectric.buildActivity(ReportStudentAttendanceActivity.class).setup();
        ReportStudentAttendanceActivity report = screen.get();
        TextView tvPresent = report.findViewById(R.id.tv_present);
        TextView tvAbsent = report.findViewById(R.id.tv_absent);
        RecyclerView rows = report.findViewById(R.id.rvdata);

        pickMonth(report, 1, year);
        // Rows show dates as dd-MM-yyyy, so the presence of the 5 January row proves that the
        // picked month has loaded.
        waitFor("January's report", () -> rows.getAdapter() != null && row(rows, "05-01-" + year) != null);
        assertEquals(report.getString(R.string.total_present_col) + " 2", tvPresent.getText().toString());
        assertEquals(report.getString(R.string.total_absent_col) + " 1", tvAbsent.getText().toString());
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(showsText(rows.getChildAt(3), "08-01-" + year));
        // The fourth row is the Leave day on the 8th, and the test expects it to show A.
        assertTrue(showsText(rows.getChildAt(3), "A"));
        // back on the screen, the picked month is fetched again
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        screen.pause().resume();
        // Either a new adapter or the hidden empty list counts as reloaded, so the wait cannot
        // hang on an empty reload. The assertions that follow then require the four rows again.
        waitFor("reloaded", () -> rows.getAdapter() != shown || rows.getVisibility() == View.GONE);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(report.getString(R.string.total_present_col) + " 2", tvPresent.getText().toString());

        // This test seeds nothing in February of that year, so the list hides and both totals fall
        // to 0.
        pickMonth(report, 2, year);
        waitFor("an empty month", () -> rows.getVisibility() == View.GONE);
        assertEquals(report.getString(R.string.total_present_col) + " 0", tvPresent.getText().toString());
        assertEquals(report.getString(R.string.total_absent_col) + " 0", tvAbsent.getText().toString());
    }

    @Test
    public void schoolCalendarListsTheMonthsEventsAndADaysEntries() {
        // This is the same dd-MM-yyyy form that the screen uses when showing dates.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        String name = "Academic calendar check " + System.nanoTime();
        server.db().update("INSERT INTO calendar(ins_id, type, description, from_date, to_date) VALUES (1, 'e', ?, CURRENT_DATE, CURRENT_DATE)", name);
        // an entry that starts before this month and ends after it is listed too
        String term = "Term project " + System.nanoTime();
        // The span of -40 to +40 days always covers the whole current month, whatever today's date
        // is.
        server.db().update("INSERT INTO calendar(ins_id, type, description, from_date, to_date)"
                + " VALUES (1, 'e', ?, DATEADD('DAY', -40, CURRENT_DATE), DATEADD('DAY', 40, CURRENT_DATE))", term);

        HomeActivity home = loginStudent();
        openTile(home, "Calendar");
        CalendarActivity screen = next(CalendarActivity.class);
        RecyclerView month = screen.findViewById(R.id.rvData);
        waitFor("the month's events", () -> month.getAdapter() != null && month.getAdapter().getItemCount() > 0);
        layout(month);
        assertTrue(showsText(month, name));
        // A one-day event shows its from and to dates joined by the to string, both today.
        assertTrue(showsText(month, today + screen.getString(R.string.to) + today));
        assertTrue(showsText(month, term));

        CalendarView calendar = screen.findViewById(R.id.calendarView);
        // At least one day of the shown month must carry the event marker.
        assertTrue(icons(calendar, R.drawable.calendar_event) > 0);
        // Tapping today fills the day list, which becomes visible and shows the event with its
        // type label.
        clickDay(calendar, new Date());
        RecyclerView day = screen.findViewById(R.id.rcvEvent);
        assertEquals(View.VISIBLE, day.getVisibility());
        layout(day);
        assertTrue(showsText(day, name));
        assertTrue(showsText(day, screen.getString(R.string.event)));
    }

    @Test
    public void mcqTestIsTakenToItsResultSavedAndReviewed() {
        String title = "Academic MCQ " + System.nanoTime();
        // Three questions with a 10-minute limit, whose right answers are a, b and c.
        long testId = insertMcq(title, 10, "a", "b", "c");
        ExamStartActivity exam = startMcq(title);

        // The first answer is right and the second wrong, and the third question is skipped below,
        // giving 1 right, 1 wrong and 1 skipped.
        answer(exam, true);
        answer(exam, false);
        // Skipping the last question and confirming brings up the summary panel, which counts one
        // skip.
        exam.findViewById(R.id.ivSkip).performClick();
        confirm();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.lnrResult).getVisibility());
        assertEquals("1", ((TextView) exam.findViewById(R.id.tvMSkip)).getText().toString());
        RecyclerView boxes = exam.findViewById(R.id.rvTab);
        // Box i must show colours[i], which means the green view for question 0, the red for
        // question 1 and the blue for question 2.
        int[] colours = {R.id.cvgreen, R.id.cgred, R.id.cvblue};
        for (int i = 0; i < colours.length; i++) {
            // Each box is scrolled into view and laid out first, because
            // findViewHolderForAdapterPosition returns null for a position with no bound view.
            boxes.scrollToPosition(i);
            layout(boxes);
            assertEquals(View.VISIBLE, boxes.findViewHolderForAdapterPosition(i).itemView.findViewById(colours[i]).getVisibility());
        }
        exam.findViewById(R.id.ivFinished).performClick();
        confirm();
        // The exam screen finishing is the signal that the result screen has been started.
        waitFor("the result", exam::isFinishing);

        ExamResultActivity result = next(ExamResultActivity.class);
        assertEquals("1", ((TextView) result.findViewById(R.id.right_answer)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.wrong_answer)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tvSkipQue)).getText().toString());
        assertEquals("3", ((TextView) result.findViewById(R.id.total_answer)).getText().toString());
        Map<String, Object> saved = server.db().one("SELECT obtain_marks, right_que, wrong_que, skip_que FROM test_result"
                + " WHERE test_id = ? AND user_id = ?", testId, studentId());
        // One right answer at 2 marks each gives 2, and the wrong answer takes nothing off.
        // compareTo ignores BigDecimal scale, so a stored 2.00 also matches.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) saved.get("obtain_marks")));
        assertEquals(1, ((Number) saved.get("wrong_que")).intValue());
        assertEquals(1, ((Number) saved.get("skip_que")).intValue());

        // Tapping the pie chart opens the list of tests already taken.
        result.findViewById(R.id.piechart).performClick();
        ExamChartActivity chart = next(ExamChartActivity.class);
        RecyclerView charted = chart.findViewById(R.id.RvData);
        waitFor("the tests chart", () -> charted.getAdapter() != null);
        assertTrue(row(charted, title) != null);
        // Going back from the chart lands on ExamActivity, where a finished test must no longer be
        // offered.
        chart.onBackPressed();

        ExamActivity exams = next(ExamActivity.class);
        RecyclerView open = exams.findViewById(R.id.rvData);
        waitFor("the open tests", () -> exams.findViewById(R.id.ivLoader).getVisibility() == View.GONE);
        // This passes either when no adapter was set (no open tests at all) or when the list lacks
        // this title.
        assertTrue(open.getAdapter() == null || row(open, title) == null);
        exams.findViewById(R.id.ivresult).performClick();
        ExamAttendActivity attended = next(ExamAttendActivity.class);
        RecyclerView taken = attended.findViewById(R.id.rvData);
        waitFor("the attended tests", () -> taken.getAdapter() != null);
        // The attended list opens the stored detail of this test, which is checked against the
        // same 1 right and 1 skipped.
        row(taken, title).performClick();
        ViewOldTestActivity old = next(ViewOldTestActivity.class);
        TextView oldTitle = old.findViewById(R.id.tvExamName);
        waitFor("the test's detail", () -> title.equals(oldTitle.getText().toString()));
        assertEquals("1", ((TextView) old.findViewById(R.id.exam_rightques)).getText().toString());
        assertEquals("1", ((TextView) old.findViewById(R.id.exam_skipques)).getText().toString());
    }

    @Test
    public void mcqTimerEndSubmitsTheTestCountingUnansweredQuestionsWrong() {
        String title = "Academic timed MCQ " + System.nanoTime();
        // A one-minute limit with right answers d, a and b.
        long testId = insertMcq(title, 1, "d", "a", "b");
        ExamStartActivity exam = startMcq(title);
        // Only the first question is answered, and correctly.
        answer(exam, true);

        // Advancing the main looper by 61 seconds passes the 60-second limit, so the timer fires
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the submitted test", exam::isFinishing);
        ExamResultActivity result = next(ExamResultActivity.class);
        assertEquals("1", ((TextView) result.findViewById(R.id.right_answer)).getText().toString());
        // Questions still unanswered at timeout count as wrong, not skipped, giving 1 right, 2
        // wrong and 0 skipped.
        assertEquals("2", ((TextView) result.findViewById(R.id.wrong_answer)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.tvSkipQue)).getText().toString());
        Map<String, Object> saved = server.db().one("SELECT obtain_marks, right_que, wrong_que, skip_que FROM test_result"
                + " WHERE test_id = ? AND user_id = ?", testId, studentId());
        // One right answer at 2 marks still gives 2, the same as in the manual finish.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) saved.get("obtain_marks")));
        assertEquals(1, ((Number) saved.get("right_que")).intValue());
        assertEquals(2, ((Number) saved.get("wrong_que")).intValue());
    }

    @Test
    public void dailyTestRowOpensItsDetail() {
        String title = "Academic class test " + System.nanoTime();
        // This inserts subject 8, with 40 total marks and 30 scored.
        insertDailyTest(title, 8, 40, 30);
        HomeActivity home = loginStudent();
        openExactTile(home, "Test");
        DisplayTestActivity screen = next(DisplayTestActivity.class);
        RecyclerView months = screen.findViewById(R.id.rvData);
        waitFor("the tests", () -> months.getAdapter() != null);
        testRow(months, title).performClick();

        TestDetailActivity detail = next(TestDetailActivity.class);
        assertEquals(title, ((TextView) detail.findViewById(R.id.txtTestTitle)).getText().toString());
        assertEquals("Chemistry", ((TextView) detail.findViewById(R.id.txtTestSuject)).getText().toString());
        // The test date is today in dd-MM-yyyy, because insertDailyTest stores CURRENT_DATE.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) detail.findViewById(R.id.txtTestDate)).getText().toString());
        assertEquals("40", ((TextView) detail.findViewById(R.id.txtTestTotalMark)).getText().toString());
        assertEquals("30", ((TextView) detail.findViewById(R.id.txtTestObtainMarks)).getText().toString());
        // 30 of 40 is 0.75, which is shown as the one-decimal percentage 75.0.
        assertEquals("75.0", ((TextView) detail.findViewById(R.id.txtTestPercentage)).getText().toString());
    }

    @Test
    public void testSearchMatchesTitleOrSubjectIgnoringCaseAndAnEmptySearchShowsAll() {
        String zebra = "Academic zebra " + System.nanoTime();
        String yak = "Academic yak " + System.nanoTime();
        insertDailyTest(zebra, 7, 20, 10);
        insertDailyTest(yak, 8, 20, 15);
        // all counts every daily test for std 11 class A in the database, not only the two just
        // inserted.
        int all = Integer.parseInt(server.db().value("SELECT COUNT(*) FROM daily_test WHERE snd = '11' AND class_name = 'A'"));
        HomeActivity home = loginStudent();
        openExactTile(home, "Test");
        DisplayTestActivity screen = next(DisplayTestActivity.class);
        RecyclerView months = screen.findViewById(R.id.rvData);
        waitFor("the tests", () -> months.getAdapter() != null);
        // Before any search, the nested month lists must show that full count.
        assertEquals(all, shownTests(months).size());

        screen.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrSearch).getVisibility());
        EditText search = screen.findViewById(R.id.etSearch);
        // The upper-case query must match the lower-case word in the title, and only that one test
        // contains it.
        search.setText("ZEBRA");
        waitFor("the title search", () -> shownTests(months).size() == 1);
        assertEquals(zebra, shownTests(months).get(0));

        // Subject names match too. Every hit must be a subject 8 test, and the zebra test, which
        // is subject 7, must drop out.
        search.setText("chemistry");
        waitFor("the subject search", () -> shownTests(months).contains(yak));
        assertTrue(!shownTests(months).contains(zebra));
        for (String shown : shownTests(months)) {
            assertEquals("8", server.db().value("SELECT sub_id FROM daily_test WHERE title = ?", shown));
        }

        // Clearing the query restores the full unfiltered list.
        search.setText("");
        waitFor("all tests", () -> shownTests(months).size() == all);
    }

    @Test
    public void resultListsFromTileAndFooterOpenTheMarksheetSavedAsAnImage() throws Exception {
        String title = "Academic result " + System.nanoTime();
        long rId = server.db().insert("INSERT INTO result_master(ins_id, snd, streem, class_name, title, declare_date)"
                + " VALUES (1, '11', 's', 'A', ?, CURRENT_DATE)", title);
        // Three subjects out of 100 with a pass mark of 35. 80 + 30 + 90 = 200 of 300, which is
        // 66.67 percent, and the 30, being below 35, makes the result Fail.
        int[][] marks = {{7, 80}, {8, 30}, {9, 90}};
        for (int[] m : marks) {
            server.db().insert("INSERT INTO result_mark(r_id, std_id, sub_id, total_mark, pass_mark, ob_mark) VALUES (?, ?, ?, 100, 35, ?)",
                    rId, studentId(), m[0], m[1]);
        }
        HomeActivity home = loginStudent();
        openTile(home, "Result");
        DisplayResultList tile = next(DisplayResultList.class);
        RecyclerView tileList = tile.findViewById(R.id.rvData);
        waitFor("the results", () -> tileList.getAdapter() != null);
        assertTrue(row(tileList, title) != null);

        // The footer's result entry reaches the same results through a different screen,
        // ResultActivity.
        home.findViewById(R.id.lnrResult).performClick();
        ResultActivity footer = next(ResultActivity.class);
        RecyclerView results = footer.findViewById(R.id.rvData);
        waitFor("the results", () -> results.getAdapter() != null);
        // lnr_viewresult is the part of the row that opens the marksheet.
        row(results, title).findViewById(R.id.lnr_viewresult).performClick();

        ViewResultActivity sheet = next(ViewResultActivity.class);
        TextView obtained = sheet.findViewById(R.id.tv_obtainmark);
        waitFor("the marksheet", () -> obtained.getText().length() > 0);
        assertEquals("200", obtained.getText().toString());
        assertEquals("300", ((TextView) sheet.findViewById(R.id.tv_totalmark)).getText().toString());
        assertEquals("66.67", ((TextView) sheet.findViewById(R.id.tv_per)).getText().toString());
        assertEquals("Fail", ((TextView) sheet.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.lnr_msg).getVisibility());

        sheet.findViewById(R.id.ivAdd).performClick();
        // ivAdd writes the marksheet as a JPEG under Result/ in external storage, named after the
        // student.
        File image = new File(Environment.getExternalStorageDirectory(), "Result/Kabir Patel.jpg");
        assertTrue(image.length() > 0);
        // Sharing goes through a chooser that wraps an image/jpeg intent.
        Intent chooser = shadowOf(sheet.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", view.getType());

        RecyclerView subjects = sheet.findViewById(R.id.rvdata);
        assertEquals(3, subjects.getAdapter().getItemCount());
        // The Chemistry row must carry its 30 marks.
        assertTrue(showsText(row(subjects, "Chemistry"), "30"));
    }

    @Test
    public void progressChartShowsAMonthsSubjectsOutOfTenAndTheYearsLine() {
        int std = studentId();
        Calendar now = Calendar.getInstance();
        String monthName = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(now.getTime());
        String year = Integer.toString(now.get(Calendar.YEAR));
        HomeActivity home = loginStudent();
        openTile(home, "Progress Chart");
        DisplayMonthActivity months = next(DisplayMonthActivity.class);
        TextView first = months.findViewById(R.id.tv_year1);
        // The month tiles are ready once tv_year1 holds a four-digit year.
        waitFor("the months", () -> first.getText().toString().matches("\\d{4}"));
        int tile = 0;
        // The twelve tiles are looked up by resource name, for example tv_month3 and tv_year3. The
        // one showing the current month name and year is the tile that gets tapped.
        for (int i = 1; i <= 12; i++) {
            TextView m = months.findViewById(months.getResources().getIdentifier("tv_month" + i, "id", months.getPackageName()));
            TextView y = months.findViewById(months.getResources().getIdentifier("tv_year" + i, "id", months.getPackageName()));
            if (m.getText().toString().equals(monthName) && y.getText().toString().equals(year)) {
                tile = i;
            }
        }
        assertTrue("no tile for " + monthName, tile > 0);
        months.findViewById(months.getResources().getIdentifier("lnr" + tile, "id", months.getPackageName())).performClick();

        DisplayChartActivity chart = next(DisplayChartActivity.class);
        RecyclerView subjects = chart.findViewById(R.id.rvData);
        waitFor("the month's progress", () -> subjects.getAdapter() != null);
        // These are the student's progress marks for the current month, ordered by sub_id. The
        // loop below pairs row i with column i, so it relies on that order.
        List<Map<String, Object>> rows = server.db().query("SELECT s.e_sub_name, p.marks, p.total FROM progress_mark p"
                + " JOIN subject s ON s.sub_id = p.sub_id WHERE p.std_id = ? AND p.p_month = ? AND p.p_year = ? ORDER BY s.sub_id",
                std, now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        assertEquals(rows.size(), subjects.getAdapter().getItemCount());
        List<Column> columns = ((ColumnChartView) chart.findViewById(R.id.chart)).getColumnChartData().getColumns();
        assertEquals(rows.size(), columns.size());
        for (Map<String, Object> r : rows) {
            // Marks are scaled to 10 and rounded half-up to one decimal, with trailing zeros
            // dropped. For example, 7 of 20 gives 70 / 20 = 3.5, and 8 of 10 gives 8.0, shown as
            // 8.
            String outOfTen = BigDecimal.valueOf(((Number) r.get("marks")).intValue() * 10L)
                    .divide(BigDecimal.valueOf(((Number) r.get("total")).intValue()), 1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            View line = row(subjects, (String) r.get("e_sub_name"));
            assertEquals(outOfTen, ((TextView) line.findViewById(R.id.tv_obtain_marks)).getText().toString());
            // each row shows its subject; the column is labelled with the same value
            assertTrue(line.findViewById(R.id.tv_progress_title).isShown());
            // Column i must carry the same out-of-ten label as row i.
            assertEquals(outOfTen, new String(columns.get(rows.indexOf(r)).getValues().get(0).getLabelAsChars()));
            assertEquals("10", ((TextView) line.findViewById(R.id.tv_total_marks)).getText().toString());
        }

        months.findViewById(R.id.ivChart).performClick();
        StudentProgressGraphActivity graph = next(StudentProgressGraphActivity.class);
        // Each distinct year-month with marks is one point on the line. Year Y and month M give Y
        // * 100 + M, which is unique because months run from 1 to 12.
        int monthsWithMarks = Integer.parseInt(server.db().value("SELECT COUNT(DISTINCT p_year * 100 + p_month) FROM progress_mark WHERE std_id = ?", std));
        LineChartView line = graph.findViewById(R.id.chart);
        waitFor("the year's line", () -> line.getLineChartData().getLines().size() == 1
                && line.getLineChartData().getLines().get(0).getValues().size() == monthsWithMarks);
        // iv_right shares the graph as plain text that includes the student's name.
        graph.findViewById(R.id.iv_right).performClick();
        Intent share = shadowOf(graph.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kabir Patel"));
    }

    @Test
    public void teachingScheduleShowsASubjectsSyllabusAndTheUnitProgress() {
        String topic = "Academic topic " + System.nanoTime();
        // This is the chapter with sr 1 of subject 7.
        Object chapter = server.db().value("SELECT ch_id FROM chapter WHERE sub_id = 7 AND sr = 1");
        // The topic follows a first line of Revision. The assertions below expect status '1' to
        // show as complete, and the approver shown is employee 4.
        server.db().insert("INSERT INTO syllabus(ins_id, sub_id, class_name, ch_id, topic, plan_date, complete_status, complete_by)"
                + " VALUES (1, 7, 'A', ?, ?, CURRENT_DATE, '1', 4)", chapter, "Revision\n" + topic);
        HomeActivity home = loginStudent();
        openTile(home, "Teach. Schedule");
        StudentSubjectActivity subjects = next(StudentSubjectActivity.class);
        RecyclerView list = subjects.findViewById(R.id.rvsubject);
        waitFor("the subjects", () -> list.getAdapter() != null);
        // Subject 7's name is read from the database so that the row lookup matches whatever the
        // seed calls it.
        String physics = server.db().value("SELECT sub_name FROM subject WHERE sub_id = 7");
        row(list, physics).performClick();

        StudentviewActivity syllabus = next(StudentviewActivity.class);
        assertEquals(physics, ((TextView) syllabus.findViewById(R.id.txt_subnm)).getText().toString());
        RecyclerView chapters = syllabus.findViewById(R.id.rvdata);
        waitFor("the syllabus", () -> chapters.getAdapter() != null);
        View mine = row(chapters, topic);
        assertEquals(syllabus.getString(R.string.complete), ((TextView) mine.findViewById(R.id.txt_work)).getText().toString());
        assertEquals("Amit Shah", ((TextView) mine.findViewById(R.id.txt_approveby)).getText().toString());
        // The detail stays collapsed until read more is tapped.
        assertEquals(View.GONE, mine.findViewById(R.id.lnr_subdetail).getVisibility());
        assertEquals(syllabus.getString(R.string.read_more), ((TextView) mine.findViewById(R.id.txt_more)).getText().toString());
        mine.findViewById(R.id.txt_more).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lnr_subdetail).getVisibility());
        // Finishing the syllabus screen returns to the subject list, whose ivAdd opens unit
        // progress.
        syllabus.finish();

        subjects.findViewById(R.id.ivAdd).performClick();
        UnitProgressActivity units = next(UnitProgressActivity.class);
        RecyclerView progress = units.findViewById(R.id.rvData);
        waitFor("Physics' units", () -> progress.getAdapter() != null && row(progress, "Physics - Chapter 1") != null);
        assertTrue(showsText(row(progress, "Physics - Chapter 1"), "Completed"));
        ((Spinner) units.findViewById(R.id.spSubject)).setSelection(1);
        waitFor("Chemistry's units", () -> row(progress, "Chemistry - Chapter 2") != null);
        assertTrue(showsText(row(progress, "Chemistry - Chapter 2"), "In Progress"));
    }

    /** Taps the tile named exactly so ("Test"; openTile would take "MCQ Test"). */
    private static void openExactTile(HomeActivity home, String name) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(4);
        // Idling the looper lets the page change and the fragment views settle before the tile
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = null;
        // The tiles belong to StudentInfoFragment's list, and the last fragment of that type found
        // wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentInfoFragment) {
                tiles = f.getView().findViewById(R.id.rvData);
            }
        }
        layout(tiles);
        // Each tile is scrolled to and laid out before lookup, because unbound positions have no
        // view holder. The match must equal the whole tile name.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            layout(tiles);
            RecyclerView.ViewHolder holder = tiles.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.tvModule)).getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Adds one Oral test for std 11 class A dated today, plus this student's Complete mark on it.
     */
    private static void insertDailyTest(String title, int subject, int total, int marks) {
        long id = server.db().insert("INSERT INTO daily_test(ins_id, snd, class_name, title, type, sub_id, test_date, total_marks)"
                + " VALUES (1, '11', 'A', ?, 'Oral', ?, CURRENT_DATE, ?)", title, subject, total);
        server.db().insert("INSERT INTO daily_test_mark(dt_id, std_id, marks, test_status) VALUES (?, ?, ?, 'Complete')", id, studentId(), marks);
    }

    /** The titles the month rows of the daily tests show. */
    private static List<String> shownTests(RecyclerView months) {
        // Only month rows currently laid out as children are read, so tests inside off-screen
        // month rows are left out.
        layout(months);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < months.getChildCount(); i++) {
            // Each month row holds an inner list that also uses the id rvData.
            RecyclerView tests = months.getChildAt(i).findViewById(R.id.rvData);
            layout(tests);
            for (int j = 0; j < tests.getChildCount(); j++) {
                titles.add(((TextView) tests.getChildAt(j).findViewById(R.id.tvName)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Searches each laid-out month row's inner list with row, and fails if no row shows the title.
     */
    private static View testRow(RecyclerView months, String title) {
        layout(months);
        for (int i = 0; i < months.getChildCount(); i++) {
            View test = row((RecyclerView) months.getChildAt(i).findViewById(R.id.rvData), title);
            if (test != null) {
                return test;
            }
        }
        throw new AssertionError("no test " + title);
    }

    /** A manual MCQ test for std 11 A, 2 marks a question; question i's right answer is rightAnswers[i]. */
    private static long insertMcq(String title, int minutes, String... rightAnswers) {
        // no_of_que is the number of answers given, each question is worth 2 marks, and the time
        // limit is in minutes.
        long id = server.db().insert("INSERT INTO mcq_test(ins_id, title, description, snd, class_name, med, sub_id, emp_id, exam_by, source,"
                + " no_of_que, marks, time_in_minit) VALUES (1, ?, 'Answer all.', '11', 'A', 'e', 7, 4, 'School', 'Manual', ?, 2, ?)",
                title, rightAnswers.length, minutes);
        for (int i = 0; i < rightAnswers.length; i++) {
            server.db().insert("INSERT INTO mcq_question(test_id, sub_id, ch_id, que, ans_a, ans_b, ans_c, ans_d, right_ans)"
                    + " VALUES (?, 7, 25, ?, 'A', 'B', 'C', 'D', ?)", id, title + " question " + i + " " + rightAnswers[i], rightAnswers[i]);
        }
        return id;
    }

    private static ExamStartActivity startMcq(String title) {
        HomeActivity home = loginStudent();
        openTile(home, "MCQ Test");
        ExamActivity exams = next(ExamActivity.class);
        RecyclerView list = exams.findViewById(R.id.rvData);
        waitFor("the open tests", () -> list.getAdapter() != null);
        // tvView on the test's row opens the instructions.
        row(list, title).findViewById(R.id.tvView).performClick();
        InstructionActivity instruction = next(InstructionActivity.class);
        instruction.findViewById(R.id.test_start).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the questions", instruction::isFinishing);
        return next(ExamStartActivity.class);
    }

    /** Taps the right answer of the shown question (its text ends with it), or a wrong one, then Next. */
    private static void answer(ExamStartActivity exam, boolean right) {
        String question = ((TextView) exam.findViewById(R.id.tvQue)).getText().toString();
        // The last character of the question text is the right letter. For example, text ending in
        // c gives index 2, which is the third button.
        int correct = "abcd".indexOf(question.charAt(question.length() - 1));
        // A wrong pick takes the next option and wraps d (3) round to a (0), so it never equals
        // the right one.
        int pick = right ? correct : (correct + 1) % 4;
        exam.findViewById(new int[]{R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4}[pick]).performClick();
        exam.findViewById(R.id.ivNext).performClick();
        // Every Next must raise the answer-saved toast.
        assertEquals(exam.getString(R.string.answer_saved), ShadowToast.getTextOfLatestToast());
    }

    /** OK on ExamStartActivity's confirmation dialog. */
    private static void confirm() {
        // Idling first lets the dialog appear, and idling again after the click runs what OK
        // triggers.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows that text, or null. */
    private static View row(RecyclerView list, String text) {
        // Scrolls each position into view, because only bound rows can be checked, and returns the
        // first row that shows the text.
        layout(list);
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

    private static void pickMonth(ReportStudentAttendanceActivity report, int month, int year) {
        report.findViewById(R.id.lnr_year_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(year);
        // The month picker is 1-based as the callers use it, with 1 for January and 2 for
        // February.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The month page the calendar shows: the pager's page at its scroll position. */
    private static GridView shownMonth(CalendarView calendar) {
        // The library lays its month pages side by side in a ViewPager, and the page whose left
        // edge equals the pager's scroll offset is the one on screen.
        layout(calendar);
        ViewPager pager = find(calendar, ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // The page is either the GridView itself or a view that contains one.
                return page instanceof GridView ? (GridView) page : find(page, GridView.class);
            }
        }
        throw new AssertionError("no month page shown");
    }

    /** How many days of the shown month carry that marker. */
    private static int icons(CalendarView calendar, int drawable) {
        GridView grid = shownMonth(calendar);
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
            Drawable d = icon == null ? null : icon.getDrawable();
            // Only visible day icons whose drawable was created from that resource id are counted,
            // using the shadow's record of the source id.
            if (d != null && icon.getVisibility() == View.VISIBLE && shadowOf(d).getCreatedFromResId() == drawable) {
                count++;
            }
        }
        return count;
    }

    private static void clickDay(CalendarView calendar, Date date) {
        GridView grid = shownMonth(calendar);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Days are compared as yyyyMMdd, so the time of day is ignored. The child index subtracts
        // the first visible position because the grid's children cover only the shown cells.
        for (int i = 0; i < grid.getCount(); i++) {
            if (day.format((Date) grid.getItemAtPosition(i)).equals(day.format(date))) {
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no day " + date);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of that type, starting with the view
        // itself, and null when there is none.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
