// Part of the stand-in for the school's web service: attendance, timetable, homework and its queries, MCQ tests, class tests, results, progress, calendar, birthdays.
package school.server.ops;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.Request;
import school.server.SchoolServer;

public final class AcademicOps {
    private AcademicOps() {
    }

    /** ExamBean / OldResultBean columns of mcq_test t (with employee e). */
    private static final String TEST = "t.test_id, t.title, t.description AS \"desc\", t.snd, COALESCE(e.name, '') AS fac_name, t.exam_by,"
            + " t.source, t.med, t.sub_id, t.chap_id_list, t.no_of_que, t.marks, t.no_of_que * t.marks AS total_marks, t.time_in_minit";

    /** ExamTestBean rows; an image is served under /files/mcq/ (no image: the bare folder, as Webservice.McqPath). */
    private static final String QUESTION = "SELECT q.que_id, q.que, FURL('mcq/' || q.image) AS image, q.type, q.ans_a, q.ans_b, q.ans_c,"
            + " q.ans_d, q.right_ans FROM mcq_question q";

    public static void register(SchoolServer s) {
        s.register("view_att_by_student_sp", r -> Json.list(r.db().query("SELECT att_id, FORMATDATETIME(att_date, 'dd-MM-yyyy') AS att_date,"
                + " att_status FROM attendance a WHERE a.std_id = ? AND MONTH(a.att_date) = ? AND YEAR(a.att_date) = ? ORDER BY a.att_date",
                r.num("user_id"), r.num("month"), r.num("year"))));
        // day = "Monday" ... "Saturday" (the spinner text)
        s.register("get_timetable_by_Student", r -> {
            String[] std = Util.snd(r.get("snd"));
            String stream = r.get("streem").isEmpty() ? std[1] : r.get("streem");
            return Json.list(r.db().query("SELECT t.tt_id, t.period, CASE WHEN ? = 'g' THEN s.sub_name ELSE s.e_sub_name END AS sub_name,"
                            + " COALESCE(e.name, '') AS name, t.start_time, t.end_time, t.week_day AS \"day\" FROM timetable t"
                            + " JOIN subject s ON s.sub_id = t.sub_id LEFT JOIN employee e ON e.emp_id = t.emp_id"
                            + " WHERE t.snd = ? AND t.streem = ? AND t.class_name = ? AND LOWER(t.week_day) = LOWER(?) ORDER BY t.period",
                    r.get("med"), std[0], stream, r.get("_class"), r.get("day").trim()));
        });

        // homework of one day (date yyyy-MM-dd); snd = standard + stream
        s.register("display_homework_for_student", r -> {
            String[] std = Util.snd(r.get("snd"));
            java.sql.Date day = Util.date(r.get("date"), "yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy");
            if (day == null) return Json.fail("Invalid date");
            return Json.list(r.db().query("SELECT h.hw_id, COALESCE(e.name, '') AS name, h.snd AS standard, h.class_name AS class_id,"
                            + " h.snd || h.streem AS snd, h.sub_id, CASE WHEN ? = 'g' THEN s.sub_name ELSE s.e_sub_name END AS sub_name,"
                            + " h.class_work, h.homework, COALESCE(FURL(h.file_name), '') AS file_name,"
                            + " CASE WHEN d.std_id IS NULL THEN 'Pending' ELSE 'Done' END AS status, COALESCE(d.parents_name, '') AS parents_name,"
                            + " FORMATDATETIME(h.hw_date, 'dd-MM-yyyy') AS hw_date FROM homework h JOIN subject s ON s.sub_id = h.sub_id"
                            + " LEFT JOIN employee e ON e.emp_id = h.emp_id LEFT JOIN homework_done d ON d.hw_id = h.hw_id AND d.std_id = ?"
                            + " WHERE h.snd = ? AND h.streem = ? AND h.class_name = ? AND h.hw_date = ? ORDER BY h.hw_id",
                    r.get("med"), r.num("student_id"), std[0], std[1], r.get("_class"), day));
        });
        // a parent marks the homework done, or undoes it when it is done already; answers the status and the parent's name
        s.register("insert_homework_complate", r -> {
            Map<String, Object> st = Util.student(r, "student_id");
            if (st == null || r.db().one("SELECT hw_id FROM homework WHERE hw_id = ?", r.num("hw_id")) == null) return Json.fail("Homework not found");
            if (r.db().update("DELETE FROM homework_done WHERE hw_id = ? AND std_id = ?", r.num("hw_id"), st.get("std_id")) > 0)
                return Json.ok(List.of(Json.map("status", "Pending", "parents_name", "", "hw_id", r.get("hw_id"))));
            r.db().update("INSERT INTO homework_done(hw_id, std_id, parents_name) VALUES (?, ?, ?)",
                    r.num("hw_id"), st.get("std_id"), st.get("parents_name"));
            return Json.ok(List.of(Json.map("status", "Done", "parents_name", st.get("parents_name"), "hw_id", r.get("hw_id"))));
        });
        s.register("insert_homework_query", r -> {
            if (r.get("query").trim().isEmpty()) return Json.fail("Write your query");
            if (r.db().one("SELECT hw_id FROM homework WHERE hw_id = ?", r.num("hm_id")) == null) return Json.fail("Homework not found");
            return Util.inserted(r.db().insert("INSERT INTO homework_query(hm_id, std_id, ins_id, query) VALUES (?, ?, ?, ?)",
                    r.num("hm_id"), r.num("create_by"), r.num("ins_id"), r.get("query").trim()));
        });
        s.register("display_homework_query_for_student", r -> Json.list(r.db().query("SELECT q.hq_id, q.hm_id, q.query,"
                + " FORMATDATETIME(q.create_date, 'dd MMM yyyy hh:mm a', 'en') AS create_date,"
                + " (SELECT COUNT(*) FROM homework_query_reply y WHERE y.hq_id = q.hq_id) AS total_reply"
                + " FROM homework_query q WHERE q.hm_id = ? AND q.std_id = ? ORDER BY q.hq_id DESC", r.num("hm_id"), r.num("std_id"))));
        s.register("insert_homework_query_replay", r -> {
            if (r.get("replay").trim().isEmpty()) return Json.fail("Write your reply");
            if (r.db().one("SELECT hq_id FROM homework_query WHERE hq_id = ?", r.num("hq_id")) == null) return Json.fail("Query not found");
            return Util.inserted(r.db().insert("INSERT INTO homework_query_reply(hq_id, replay, user_type, create_by) VALUES (?, ?, ?, ?)",
                    r.num("hq_id"), r.get("replay").trim(), Util.userType(r, "s"), r.num("create_by")));
        });
        // the thread: the query itself first (hqr_id 0), then the replies, oldest first
        s.register("display_homework_query_replay", r -> Json.list(r.db().query("SELECT 0 AS hqr_id, q.query AS replay, 's' AS type,"
                + " COALESCE(p.name, '') AS name, NULLIF(FURL(p.image), '') AS image,"
                + " FORMATDATETIME(q.create_date, 'dd MMM yyyy hh:mm a', 'en') AS create_date FROM homework_query q"
                + " LEFT JOIN person p ON p.user_type = 's' AND p.user_id = q.std_id WHERE q.hq_id = ?"
                + " UNION ALL SELECT y.hqr_id, y.replay, y.user_type,"
                + " COALESCE(p.name, ''), NULLIF(FURL(p.image), ''),"
                + " FORMATDATETIME(y.create_date, 'dd MMM yyyy hh:mm a', 'en') FROM homework_query_reply y"
                + " LEFT JOIN person p ON p.user_type = y.user_type AND p.user_id = y.create_by WHERE y.hq_id = ? ORDER BY hqr_id",
                r.num("hq_id"), r.num("hq_id"))));

        // MCQ tests: the class's active tests the student has not taken yet
        s.register("display_test_by_student", r -> Json.list(r.db().query("SELECT " + TEST + " FROM mcq_test t"
                        + " LEFT JOIN employee e ON e.emp_id = t.emp_id WHERE t.active = 1 AND t.snd = ? AND (t.class_name = '' OR t.class_name = ?)"
                        + " AND (t.med = '' OR ? = '' OR t.med = ?) AND NOT EXISTS(SELECT 1 FROM test_result x WHERE x.test_id = t.test_id AND x.user_id = ?)"
                        + " ORDER BY t.test_id DESC",
                Util.snd(r.get("snd"))[0], r.get("_class"), r.get("med"), r.get("med"), r.num("user_id"))));
        s.register("start_exam", r -> Json.list(r.db().query(QUESTION + " WHERE q.test_id = ? ORDER BY q.que_id", r.num("test_id"))));
        // databank test: questions of the subject's chapters (chap_id_list "5,6"), as many as the test asks
        s.register("start_exam_for_databank", r -> {
            Map<String, Object> t = r.db().one("SELECT sub_id, chap_id_list, no_of_que FROM mcq_test WHERE test_id = ?", r.num("test_id"));
            if (t == null) return Json.fail("Test not found");
            int sub = r.get("sub_id").isEmpty() ? ((Number) t.get("sub_id")).intValue() : r.num("sub_id");
            String chapters = (r.get("chap_id_list").isEmpty() ? (String) t.get("chap_id_list") : r.get("chap_id_list")).replace(" ", "");
            return Json.list(r.db().query(QUESTION + " WHERE q.test_id IS NULL AND q.sub_id = ? AND (? = '' OR ? LIKE '%,' || q.ch_id || ',%')"
                    + " ORDER BY q.que_id LIMIT ?", sub, chapters, "," + chapters + ",", t.get("no_of_que")));
        });
        s.register("insert_test_result", r -> {
            if (r.db().one("SELECT test_id FROM mcq_test WHERE test_id = ?", r.num("test_id")) == null) return Json.fail("Test not found");
            if (r.db().one("SELECT tr_id FROM test_result WHERE test_id = ? AND user_id = ?", r.num("test_id"), r.num("user_id")) != null)
                return Json.fail("Test already submitted");
            return Util.inserted(r.db().insert("INSERT INTO test_result(test_id, user_id, total_marks, obtain_marks, time_taken, right_que,"
                            + " wrong_que, skip_que) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", r.num("test_id"), r.num("user_id"), r.num("total_marks"),
                    decimal(r.get("obtain_marks")), r.get("time"), r.num("right_que"), r.num("wrong_que"), r.num("skip_que")));
        });
        s.register("display_old_exam", r -> Json.list(r.db().query("SELECT t.test_id, t.title, COALESCE(e.name, '') AS fac_name,"
                + " FORMATDATETIME(x.exam_date, 'dd-MM-yyyy') AS exam_date, x.skip_que, x.right_que, x.wrong_que, x.total_marks, x.obtain_marks"
                + " FROM test_result x JOIN mcq_test t ON t.test_id = x.test_id LEFT JOIN employee e ON e.emp_id = t.emp_id"
                + " WHERE x.user_id = ? ORDER BY x.exam_date DESC", r.num("user_id"))));
        s.register("display_old_exam_detail", r -> Json.list(r.db().query("SELECT " + TEST + ", FORMATDATETIME(x.exam_date, 'dd-MM-yyyy') AS exam_date,"
                + " x.skip_que, x.right_que, x.wrong_que, x.obtain_marks, x.time_taken AS \"time\" FROM test_result x JOIN mcq_test t ON t.test_id = x.test_id"
                + " LEFT JOIN employee e ON e.emp_id = t.emp_id WHERE x.test_id = ? AND x.user_id = ?", r.num("test_id"), r.num("user_id"))));
        s.register("display_own_progress_chart", r -> {
            List<Map<String, Object>> rows = r.db().query("SELECT " + TEST + ", x.obtain_marks, x.time_taken AS \"time\","
                    + " CAST(ROUND(x.obtain_marks * 100 / NULLIF(x.total_marks, 0), 2) AS DECIMAL(6, 2)) AS per FROM test_result x"
                    + " JOIN mcq_test t ON t.test_id = x.test_id LEFT JOIN employee e ON e.emp_id = t.emp_id WHERE x.user_id = ? ORDER BY x.exam_date",
                    r.num("user_id"));
            if (rows.isEmpty()) return Json.fail("No test attended");
            List<Map<String, Object>> chart = new java.util.ArrayList<>();
            for (Map<String, Object> row : rows) chart.add(Json.map("per", row.get("per"), "obtain_marks", row.get("obtain_marks"), "title", row.get("title")));
            return Json.of("Success", "1", "result", chart, "result2", rows);
        });

        // class tests with marks (TestListBean: camelCase twins for subName, testDate, totalMarks)
        s.register("display_daily_test_for_student", r -> Json.list(r.db().query("SELECT d.dt_id, d.title, d.type,"
                        + " CASE WHEN ? = 'g' THEN s.sub_name ELSE s.e_sub_name END AS sub_name, CASE WHEN ? = 'g' THEN s.sub_name ELSE s.e_sub_name END AS \"subName\","
                        + " FORMATDATETIME(d.test_date, 'dd-MM-yyyy') AS test_date, FORMATDATETIME(d.test_date, 'dd-MM-yyyy') AS \"testDate\","
                        + " d.total_marks, d.total_marks AS \"totalMarks\", COALESCE(CAST(m.marks AS VARCHAR), '-') AS marks,"
                        + " COALESCE(CAST(CAST(ROUND(m.marks * 100.0 / d.total_marks, 1) AS DECIMAL(6, 1)) AS VARCHAR), '-') AS per,"
                        + " FORMATDATETIME(d.test_date, 'MMMM yyyy', 'en') AS \"month\", COALESCE(m.test_status, 'Pending') AS test_status,"
                        + " COALESCE(m.test_status, 'Pending') AS \"testStatus\" FROM daily_test d JOIN subject s ON s.sub_id = d.sub_id"
                        + " LEFT JOIN daily_test_mark m ON m.dt_id = d.dt_id AND m.std_id = ? WHERE d.snd = ? AND d.class_name = ? ORDER BY d.test_date",
                r.get("med"), r.get("med"), r.num("student_id"), Util.snd(r.get("snd"))[0], r.get("_class"))));

        // exam results: marks of one result (r_id) for the student with that GR number (and roll number)
        s.register("select_result_marks", r -> {
            Map<String, Object> st = r.db().one("SELECT std_id FROM student WHERE gr_no = ? AND (? = '' OR roll_no = ?)",
                    r.get("gr_no"), r.get("roll_no"), r.get("roll_no"));
            if (st == null) return Json.fail("Student not found");
            return marks(r, r.num("r_id"), ((Number) st.get("std_id")).intValue());
        });
        s.register("display_result_for_student", r -> {
            int std = student(r);
            return Json.list(r.db().query("SELECT m.r_id, m.title, FORMATDATETIME(m.declare_date, 'dd-MM-yyyy') AS declare_date FROM result_master m"
                    + " WHERE EXISTS(SELECT 1 FROM result_mark k WHERE k.r_id = m.r_id AND k.std_id = ?) ORDER BY m.declare_date DESC", std));
        });

        // monthly progress: result = first month of the data (month, year), result1 = percentage per month
        s.register("get_progress_month", r -> {
            int std = r.num("std_id");
            Map<String, Object> first = r.db().one("SELECT p_month AS \"month\", p_year AS \"year\" FROM progress_mark WHERE std_id = ?"
                    + " ORDER BY p_year, p_month LIMIT 1", std);
            if (first == null) return Json.fail("No progress yet");
            return Json.of("Success", "1", "result", List.of(first), "result1", r.db().query("SELECT p_year AS \"year\", p_month AS month_no,"
                    + " FORMATDATETIME(DATEADD('MONTH', p_month - 1, DATE '2000-01-01'), 'MMM', 'en') AS \"month\","
                    + " CAST(ROUND(SUM(marks) * 100.0 / SUM(total), 0) AS INT) AS per FROM progress_mark WHERE std_id = ?"
                    + " GROUP BY p_year, p_month ORDER BY p_year, p_month", std));
        });
        // a month's progress per subject, out of 10 (StudentProgressChartAdapter shows "/10")
        s.register("get_student_progress_chart", r -> Json.list(r.db().query("SELECT CASE WHEN ? = 'g' THEN s.sub_name ELSE s.e_sub_name END AS title,"
                        + " CAST(ROUND(p.marks * 10.0 / p.total, 1) AS DECIMAL(4, 1)) AS progress, p.marks, p.total FROM progress_mark p"
                        + " JOIN subject s ON s.sub_id = p.sub_id WHERE p.std_id = ? AND p.p_month = ? AND p.p_year = ? ORDER BY s.sub_id",
                r.get("med"), r.num("std_id"), monthNumber(r.get("month")), r.num("year"))));

        // every entry that overlaps the asked month
        s.register("display_calendar_for_Student", r -> {
            java.time.LocalDate first = java.time.LocalDate.of(r.num("year"), r.num("month"), 1);
            return Json.list(r.db().query("SELECT cal_id, type, description AS \"desc\", from_date, to_date FROM calendar"
                    + " WHERE (? = 0 OR ins_id = ?) AND from_date < ? AND to_date >= ? ORDER BY from_date",
                    r.num("ins_id"), r.num("ins_id"), java.sql.Date.valueOf(first.plusMonths(1)), java.sql.Date.valueOf(first)));
        });

        // birthdays in the student's class: result = today, result1 = the last 7 days, result2 = the next 7 days (the
        // birthday of last, this or next year, so the window wraps the year's end)
        s.register("display_birtday_list", r -> {
            Map<String, Object> me = r.db().one("SELECT snd, class_name FROM student WHERE std_id = ?", student(r));
            String snd = me != null ? (String) me.get("snd") : Util.snd(r.get("snd"))[0];
            String cls = me != null ? (String) me.get("class_name") : r.get("_class");
            String sql = "SELECT std_id, name, parents_mobile_no AS mobile_no, FURL(profile_pic) AS profile_pic,"
                    + " FORMATDATETIME(dob, 'dd MMM', 'en') AS \"date\" FROM student CROSS JOIN SYSTEM_RANGE(-1, 1) AS y(x)"
                    + " WHERE status = 'true' AND (? = '' OR snd = ?) AND (? = '' OR class_name = ?)"
                    + " AND DATEDIFF('DAY', CURRENT_DATE, DATEADD('YEAR', YEAR(CURRENT_DATE) - YEAR(dob) + y.x, dob)) BETWEEN ? AND ?"
                    + " ORDER BY y.x, MONTH(dob), DAY_OF_MONTH(dob)";
            List<Map<String, Object>> today = r.db().query(sql, snd, snd, cls, cls, 0, 0);
            List<Map<String, Object>> recent = r.db().query(sql, snd, snd, cls, cls, -7, -1);
            List<Map<String, Object>> next = r.db().query(sql, snd, snd, cls, cls, 1, 7);
            return Json.of("Success", today.isEmpty() && recent.isEmpty() && next.isEmpty() ? "0" : "1", "result", today, "result1", recent, "result2", next);
        });
    }

    /** result = subject marks, result1 = totals (ViewResultBean keys). */
    static String marks(Request r, int rId, int std) {
        List<Map<String, Object>> rows = r.db().query("SELECT k.rs_id, k.r_id, k.sub_id, s.e_sub_name, s.sub_name, k.total_mark, k.pass_mark,"
                + " k.ob_mark, CASE WHEN k.ob_mark >= k.pass_mark THEN 'Pass' ELSE 'Fail' END AS result FROM result_mark k"
                + " JOIN subject s ON s.sub_id = k.sub_id WHERE k.r_id = ? AND k.std_id = ? ORDER BY s.sub_id", rId, std);
        if (rows.isEmpty()) return Json.fail("Result not declared");
        return Json.of("Success", "1", "result", rows, "result1", r.db().query("SELECT SUM(total_mark) AS total_marks, SUM(ob_mark) AS total_obtain,"
                + " CAST(ROUND(SUM(ob_mark) * 100.0 / SUM(total_mark), 2) AS DECIMAL(6, 2)) AS total_percentage,"
                + " CASE WHEN MIN(CASE WHEN ob_mark >= pass_mark THEN 1 ELSE 0 END) = 1 THEN 'Pass' ELSE 'Fail' END AS result"
                + " FROM result_mark WHERE r_id = ? AND std_id = ?", rId, std));
    }

    /** The student of a request: std_id, user_id, student_id or gr_no. */
    static int student(Request r) {
        for (String p : new String[]{"std_id", "user_id", "student_id"}) if (r.num(p) > 0) return r.num(p);
        return !r.get("gr_no").isEmpty()
                ? Integer.parseInt(r.db().value("SELECT COALESCE(MAX(std_id), 0) FROM student WHERE gr_no = ?", r.get("gr_no"))) : 0;
    }

    private static int monthNumber(String m) {
        try {
            return Integer.parseInt(m.trim());
        } catch (NumberFormatException e) {
            String[] names = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
            for (int i = 0; i < names.length; i++) if (m.trim().toLowerCase().startsWith(names[i])) return i + 1;
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
