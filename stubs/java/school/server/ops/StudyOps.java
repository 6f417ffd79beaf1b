// Part of the stand-in for the school's web service: subjects, StudyTube material (chapters, essays, papers, blueprints), teaching schedule, unit progress.
package school.server.ops;

import school.server.Json;
import school.server.Request;
import school.server.SchoolServer;

public final class StudyOps {
    private StudyOps() {
    }

    /** Chapter rows for VideoAndBookBean (camelCase twins for beans that name the fields chName / eChName). */
    private static final String CHAPTER = "SELECT c.ch_id, c.sr, c.ch_name, c.ch_name AS \"chName\", c.e_ch_name, c.e_ch_name AS \"eChName\","
            + " FURL(c.book) AS book, c.book_page_no, c.book_page_no AS \"bookPageNo\", c.video, c.sem FROM chapter c";

    public static void register(SchoolServer s) {
        // StudyTube sends snd = standard + stream ("11s"), UnitProgressActivity sends snd and streem apart
        s.register("get_subject_by_standard", auth(r -> {
            String[] std = Util.snd(r.get("snd"));
            String stream = r.get("streem").isEmpty() ? std[1] : r.get("streem");
            return Json.list(r.db().query("SELECT sub_id, sub_name, e_sub_name, snd, streem, streem AS streem1, ? AS med,"
                    + " FURL(guj_front_page) AS guj_front_page, FURL(eng_front_page) AS eng_front_page,"
                    + " FURL(guj_front_page) AS live_guj_front_page, FURL(eng_front_page) AS live_eng_front_page,"
                    + " FURL(guj_book) AS guj_book, FURL(eng_book) AS eng_book FROM subject WHERE snd = ? AND streem = ? ORDER BY sub_id",
                    r.get("med"), std[0], stream));
        }));
        s.register("get_chapter_by_subject_and_sem", auth(r -> Json.list(r.db().query(CHAPTER + " WHERE c.sub_id = ? AND c.sem = ? ORDER BY c.sr",
                subject(r), r.num("sem")))));
        s.register("display_sa_by_subject", auth(r -> Json.list(r.db().query("SELECT sa_id, title, description AS \"desc\" FROM essay"
                + " WHERE sub_id = ? AND sem = ? AND (med = '' OR med = ?) ORDER BY sa_id", subject(r), r.num("sem"), r.get("med")))));
        s.register("display_old_que_paper_by_subject", auth(r -> Json.list(r.db().query("SELECT qp_id, title, FURL(file_name) AS file_list,"
                + " FURL(file_name) AS \"fileList\" FROM question_paper WHERE sub_id = ? AND sem = ? AND (med = '' OR med = ?) ORDER BY qp_id",
                subject(r), r.num("sem"), r.get("med")))));
        s.register("display_blueprint_by_subject", auth(r -> Json.list(r.db().query("SELECT bp_id, FURL(file_name) AS file_list FROM blueprint"
                + " WHERE sub_id = ? AND sem = ? AND (med = '' OR med = ?) ORDER BY bp_id", subject(r), r.num("sem"), r.get("med")))));

        // teaching schedule: the subjects planned for the class, then each subject's chapters and topics
        s.register("display_teaching_schedule_wise_subject_sp", r -> Json.list(r.db().query("SELECT DISTINCT s.sub_id, s.sub_name,"
                        + " s.e_sub_name, s.snd AS std_id FROM subject s JOIN syllabus y ON y.sub_id = s.sub_id"
                        + " WHERE s.snd = ? AND y.class_name = ? AND y.ins_id = ? ORDER BY s.sub_id",
                Util.snd(r.get("snd"))[0], r.get("_class"), r.num("ins_id"))));
        s.register("display_syllabus_for_studnet", r -> Json.list(r.db().query("SELECT y.sy_id, c.sr, c.ch_name, c.e_ch_name, y.topic,"
                + " FORMATDATETIME(y.plan_date, 'dd-MM-yyyy') AS \"date\", y.complete_status, COALESCE(e.name, '') AS complete_by"
                + " FROM syllabus y JOIN chapter c ON c.ch_id = y.ch_id LEFT JOIN employee e ON e.emp_id = y.complete_by"
                + " WHERE y.sub_id = ? AND y.class_name = ? AND y.ins_id = ? ORDER BY c.sem, c.sr", r.num("sub_id"), r.get("_class"), r.num("ins_id"))));
        s.register("display_unit_progress_for_student", r -> Json.list(r.db().query("SELECT u.p_id, c.ch_id AS p_id1, c.ch_name AS c_guj_name,"
                + " c.e_ch_name AS c_eng_name, u.p_status FROM unit_progress u JOIN chapter c ON c.ch_id = u.ch_id"
                + " WHERE u.snd = ? AND u.class_name = ? AND c.sub_id = ? ORDER BY c.sem, c.sr",
                Util.snd(r.get("snd"))[0], r.get("_class"), r.num("sub_id"))));
    }

    /** The StudyTube service (STUDYTUBE_URL) answers only calls whose SOAP header carries AuthUser's UserName, Password and Token. */
    private static SchoolServer.Op auth(SchoolServer.Op op) {
        return r -> !r.path().toLowerCase().contains("studytube")
                || !r.header("UserName").isEmpty() && !r.header("Password").isEmpty() && !r.header("Token").isEmpty()
                ? op.call(r) : Json.fail("Authentication failed");
    }

    /** The subject id: "sub_id" or "subject_id" (ContentListActivity sends either, by content type). */
    private static int subject(Request r) {
        return r.get("sub_id").isEmpty() ? r.num("subject_id") : r.num("sub_id");
    }
}
