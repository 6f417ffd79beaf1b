// Part of the stand-in for the school's web service: feedback, staff, events, leave, notices, notifications, buses, fees, library, canteen, quotes, links, gallery, live TV.
package school.server.ops;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.Request;
import school.server.SchoolServer;

public final class ServiceOps {
    private ServiceOps() {
    }

    /** FeedBackBean rows; the WHERE follows. */
    static final String FEEDBACK = "SELECT f.f_id, f.feedback, f.emp_id, COALESCE(e.name, '') AS name, COALESCE(e.designation, '') AS designation,"
            + " NULLIF(FURL(e.image), '') AS image, FORMATDATETIME(f.create_date, 'dd MMM yyyy hh:mm a', 'en') AS create_date,"
            + " FORMATDATETIME(f.create_date, 'dd MMM yyyy', 'en') AS \"date\","
            + " AGO(f.create_date) AS duration, (SELECT COUNT(*) FROM feedback_reply y WHERE y.f_id = f.f_id) AS total_reply,"
            + " COALESCE((SELECT y.replay FROM feedback_reply y WHERE y.f_id = f.f_id ORDER BY y.fr_id DESC LIMIT 1), '') AS last_reply"
            + " FROM feedback f LEFT JOIN employee e ON e.emp_id = f.emp_id";

    private static final String DATES = "MM-dd-yyyy", ISO = "yyyy-MM-dd", DMY = "dd-MM-yyyy";

    public static void register(SchoolServer s) {
        s.register("display_all_Employee", r -> Json.list(r.db().query("SELECT emp_id, name, name AS emp_name, designation,"
                + " NULLIF(FURL(image), '') AS image, mobile_no, email FROM employee WHERE status = 'true' AND (? = 0 OR ins_id = ?) ORDER BY name",
                r.num("ins_id"), r.num("ins_id"))));

        // feedback from a student to a teacher; only its writer may change it
        s.register("display_feedback_for_student", r -> Json.list(r.db().query(FEEDBACK
                + " WHERE f.create_by = ? AND f.user_type = 's' ORDER BY f.f_id DESC", r.num("user_id"))));
        s.register("insert_feedback", r -> addFeedback(r, "s"));
        s.register("update_feedback", r -> editFeedback(r, "s"));
        s.register("display_feedback_replay", r -> Json.list(r.db().query("SELECT y.fr_id, y.f_id, y.replay, y.user_type AS type, y.create_by,"
                + " COALESCE(p.name, '') AS name, NULLIF(FURL(p.image), '') AS image, AGO(y.create_date) AS duration,"
                + " FORMATDATETIME(y.create_date, 'dd MMM yyyy hh:mm a', 'en') AS create_date FROM feedback_reply y"
                + " LEFT JOIN person p ON p.user_type = y.user_type AND p.user_id = y.create_by WHERE y.f_id = ? ORDER BY y.fr_id", r.num("f_id"))));
        s.register("insert_feedback_replay", r -> {
            if (r.get("replay").trim().isEmpty()) return Json.fail("Write your reply");
            if (r.db().one("SELECT f_id FROM feedback WHERE f_id = ?", r.num("f_id")) == null) return Json.fail("Feedback not found");
            return Util.inserted(r.db().insert("INSERT INTO feedback_reply(f_id, replay, user_type, create_by) VALUES (?, ?, ?, ?)",
                    r.num("f_id"), r.get("replay").trim(), Util.userType(r, "s"), r.num("create_by")));
        });

        // school events for the standard (snd = standard + stream); ins_status "1" = this user is interested
        s.register("display_event_for_dtudent", r -> {
            String[] std = Util.snd(r.get("snd"));
            return Json.list(r.db().query("SELECT v.event_id, v.name, v.name AS event_name, v.description AS \"desc\","
                    + " NULLIF(FURL(v.image), '') AS live_path_image, FORMATDATETIME(v.event_date, 'dd MMM yyyy', 'en') AS event_date,"
                    + " (SELECT COUNT(*) FROM event_interest i WHERE i.event_id = v.event_id) AS \"count\","
                    + " CASE WHEN EXISTS(SELECT 1 FROM event_interest i WHERE i.event_id = v.event_id AND i.user_id = ?) THEN '1' ELSE '0' END AS ins_status,"
                    + " COALESCE(e.name, '') AS create_by_name FROM event v LEFT JOIN employee e ON e.emp_id = v.create_by"
                    + " WHERE v.snd IN ('0', ?, ?) ORDER BY CASE WHEN v.event_date >= CURRENT_DATE THEN 0 ELSE 1 END, v.event_date", r.num("user_id"), std[0], std[0] + std[1]));
        });
        s.register("display_event_intrested_user", r -> Json.list(r.db().query(WallOps.people("event_interest", "event_id"), r.num("event_id"))));
        s.register("event_intrested", r -> interest(r, "s"));

        // leave: dates come as MM-dd-yyyy; only the student's own pending leave may change
        s.register("display_leave_for_student_sp", r -> Json.list(r.db().query("SELECT l.l_id, l.from_date, l.to_date, l.reason, l.emp_id,"
                + " COALESCE(e.name, '') AS emp_name, COALESCE(FURL(l.file_name), '') AS attachment, l.file_name, l.status,"
                + " DATEDIFF('DAY', l.from_date, l.to_date) + 1 AS total_days, FORMATDATETIME(l.create_date, 'dd-MM-yyyy', 'en') AS create_date"
                + " FROM leave_request l LEFT JOIN employee e ON e.emp_id = l.emp_id WHERE l.std_id = ? ORDER BY l.from_date DESC", r.num("user_id"))));
        s.register("insert_leave", r -> {
            String bad = checkLeave(r);
            if (bad != null) return Json.fail(bad);
            if (Util.student(r, "std_id") == null) return Json.fail("Student not found");
            String file = Util.upload(r, r.get("file_name"), r.get("base64"));
            return Util.inserted(r.db().insert("INSERT INTO leave_request(ins_id, std_id, emp_id, from_date, to_date, reason, file_name)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)", r.num("ins_id"), r.num("std_id"), r.num("emp_id"),
                    Util.date(r.get("from_date"), DATES, ISO, DMY), Util.date(r.get("to_date"), DATES, ISO, DMY), r.get("reason").trim(), file));
        });
        s.register("update_leave", r -> {
            String bad = checkLeave(r);
            if (bad != null) return Json.fail(bad);
            int by = r.num("modify_by") > 0 ? r.num("modify_by") : r.num("create_by");
            Map<String, Object> l = r.db().one("SELECT file_name FROM leave_request WHERE l_id = ? AND std_id = ? AND status = 'Pending'", r.num("l_id"), by);
            if (l == null) return Json.fail("Only your pending leave can be changed");
            String file = r.get("base64").trim().isEmpty() ? (String) l.get("file_name") : Util.upload(r, r.get("file_name"), r.get("base64"));
            r.db().update("UPDATE leave_request SET emp_id = ?, from_date = ?, to_date = ?, reason = ?, file_name = ? WHERE l_id = ?",
                    r.num("emp_id"), Util.date(r.get("from_date"), DATES, ISO, DMY), Util.date(r.get("to_date"), DATES, ISO, DMY),
                    r.get("reason").trim(), file, r.num("l_id"));
            return Json.of("Success", "1", "result", List.of(), "message", "Leave updated");
        });

        // notices: result = general notices for the standard / class, result1 = notices for this student
        s.register("display_notice", r -> {
            String sql = "SELECT n.notice_id, n.notice_id AS n_id, n.title, n.description AS \"desc\", n.view_type, n.file_list,"
                    + " FORMATDATETIME(n.notice_date, 'dd MMM yyyy', 'en') AS notice_date, FORMATDATETIME(n.notice_date, 'dd MMM yyyy', 'en') AS \"date\","
                    + " AGO(n.notice_date) AS duration,"
                    + " COALESCE(e.name, '') AS create_by FROM notice n LEFT JOIN employee e ON e.emp_id = n.create_by WHERE ";
            List<Map<String, Object>> general = r.db().query(sql + "n.std_id IS NULL AND n.snd IN ('0', ?) AND (n.class_name = '' OR n.class_name = ?)"
                    + " ORDER BY n.notice_date DESC", Util.snd(r.get("snd"))[0], r.get("class_id"));
            List<Map<String, Object>> personal = r.db().query(sql + "n.std_id = ? ORDER BY n.notice_date DESC", r.num("student_id"));
            for (Map<String, Object> row : general) row.put("file_list", WallOps.links(r, (String) row.get("file_list")));
            for (Map<String, Object> row : personal) row.put("file_list", WallOps.links(r, (String) row.get("file_list")));
            if (general.isEmpty() && personal.isEmpty()) return Json.fail("No notice");
            return Json.of("Success", "1", "result", general, "result1", personal);
        });
        // id = the feedback id for "fr"; last_id = one above the post / video, so the wall starts with it
        s.register("display_notification", r -> {
            String[] std = Util.snd(r.get("snd"));
            return Json.list(r.db().query("SELECT CASE WHEN n.type = 'fr' THEN n.ref_id ELSE n.n_id END AS id, n.n_id, n.title, n.type,"
                            + " CASE WHEN n.type IN ('p', 'v') THEN n.ref_id + 1 ELSE n.ref_id END AS last_id, NULLIF(FURL(n.image), '') AS image,"
                            + " AGO(n.create_date) AS duration, n.create_date FROM notification n"
                            + " WHERE n.std_id = ? OR (n.std_id IS NULL AND n.snd IN ('0', ?, ?)) ORDER BY n.create_date DESC",
                    r.num("user_id"), std[0], std[0] + r.get("streem")));
        });

        s.register("display_bus_root_for_user", r -> Json.list(r.db().query("SELECT t.root_id, t.root_name, b.bus_id, b.bus_no, b.bus_no_short,"
                + " b.driver_name, b.driver_no, (SELECT COUNT(*) FROM bus_stop p WHERE p.root_id = t.root_id) AS total_stop,"
                + " COALESCE((SELECT MIN(p.stop_time) FROM bus_stop p WHERE p.root_id = t.root_id), '') AS start_time"
                + " FROM bus_route t JOIN bus b ON b.bus_id = t.bus_id ORDER BY t.root_id")));
        s.register("display_bus_root_detail", r -> Json.list(r.db().query("SELECT stop_id, seq, place, stop_time AS \"time\", lat, lng AS \"long\""
                + " FROM bus_stop WHERE root_id = ? ORDER BY seq", r.num("root_id"))));
        // each call moves the bus a quarter of the way to its next stop (and back along the route)
        s.register("display_bus_live_status", r -> {
            Map<String, Object> bus = r.db().one("SELECT * FROM bus WHERE bus_id = ?", r.num("bus_id"));
            if (bus == null) return Json.fail("Bus not found");
            List<Map<String, Object>> stops = r.db().query("SELECT lat, lng FROM bus_stop WHERE root_id = ? ORDER BY seq",
                    r.num("root_id") > 0 ? r.num("root_id") : Integer.parseInt(r.db().value("SELECT COALESCE(MIN(root_id), 0) FROM bus_route WHERE bus_id = ?", bus.get("bus_id"))));
            int step = ((Number) bus.get("step")).intValue();
            double lat = ((BigDecimal) bus.get("lat")).doubleValue(), lng = ((BigDecimal) bus.get("lng")).doubleValue();
            if (stops.size() > 1) {
                int legs = stops.size() - 1, leg = (step / 4) % (2 * legs);
                int from = leg < legs ? leg : 2 * legs - leg, to = leg < legs ? from + 1 : from - 1;
                double f = (step % 4) / 4.0;
                lat = num(stops.get(from).get("lat")) + (num(stops.get(to).get("lat")) - num(stops.get(from).get("lat"))) * f;
                lng = num(stops.get(from).get("lng")) + (num(stops.get(to).get("lng")) - num(stops.get(from).get("lng"))) * f;
            }
            r.db().update("UPDATE bus SET lat = ?, lng = ?, step = step + 1 WHERE bus_id = ?", lat, lng, bus.get("bus_id"));
            return Json.ok(List.of(Json.map("bus_id", bus.get("bus_id"), "bus_no", bus.get("bus_no"), "driver_name", bus.get("driver_name"),
                    "driver_no", bus.get("driver_no"), "lat", String.format(java.util.Locale.ROOT, "%.6f", lat),
                    "long", String.format(java.util.Locale.ROOT, "%.6f", lng))));
        });

        s.register("dis_student_fee_instalment", r -> {
            List<Map<String, Object>> rows = r.db().query("SELECT fee_id, title, amount, paid_amount, amount - paid_amount AS due_amount,"
                    + " FORMATDATETIME(due_date, 'dd-MM-yyyy') AS due_date, FORMATDATETIME(due_date, 'dd-MM-yyyy') AS \"date\","
                    + " COALESCE(FORMATDATETIME(paid_date, 'dd-MM-yyyy'), '') AS paid_date,"
                    + " COALESCE(receipt_no, '') AS receipt_no, CASE WHEN paid_amount >= amount THEN 'Paid' WHEN paid_amount > 0 THEN 'Partially Paid'"
                    + " ELSE 'Pending' END AS status FROM fee_instalment f WHERE f.std_id = ? ORDER BY f.due_date", r.num("std_id"));
            if (rows.isEmpty()) return Json.fail("No fee instalment");
            Map<String, Object> t = r.db().one("SELECT SUM(amount) AS total, SUM(paid_amount) AS paid FROM fee_instalment WHERE std_id = ?", r.num("std_id"));
            BigDecimal total = (BigDecimal) t.get("total"), paid = (BigDecimal) t.get("paid");
            return Json.of("Success", "1", "result", rows, "total_fee", total, "paid_fee", paid, "due_fee", total.subtract(paid));
        });
        // a receipt PDF for a paid instalment; result = its link
        s.register("print_fee_receipt", r -> {
            Map<String, Object> f = r.db().one("SELECT f.*, s.name, s.snd, s.class_name, s.gr_no, i.name AS school FROM fee_instalment f"
                    + " JOIN student s ON s.std_id = f.std_id LEFT JOIN institute i ON i.ins_id = s.ins_id WHERE f.fee_id = ?", r.num("fee_id"));
            if (f == null) return Json.fail("Fee not found");
            if (((BigDecimal) f.get("paid_amount")).signum() == 0) return Json.fail("This instalment is not paid yet");
            byte[] pdf = SchoolServer.pdf(1, String.valueOf(f.get("school")), "Fee Receipt " + f.get("receipt_no"), "Student: " + f.get("name"),
                    "Std " + f.get("snd") + " " + f.get("class_name") + "   GR no: " + f.get("gr_no"), String.valueOf(f.get("title")),
                    "Amount paid: Rs. " + Json.text(f.get("paid_amount")) + " on " + f.get("paid_date"));
            return Json.of("Success", "1", "result", r.server().fileUrl(r.server().saveFile("receipt_" + f.get("fee_id") + ".pdf", pdf)));
        });

        // books grouped by category: result = [{"Category": [{Book_Id, Book_title, Cover_Image, Url}]}]
        s.register("display_book_for_staudent", r -> {
            Map<String, Object> byCategory = new LinkedHashMap<>();
            for (Map<String, Object> b : r.db().query("SELECT category, book_id AS \"Book_Id\", title AS \"Book_title\","
                    + " FURL(cover_image) AS \"Cover_Image\", FURL(url) AS \"Url\" FROM book ORDER BY category, book_id")) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) byCategory.computeIfAbsent((String) b.remove("category"), k -> new ArrayList<>());
                list.add(b);
            }
            return byCategory.isEmpty() ? Json.fail("No books") : Json.of("Success", "1", "result", List.of(byCategory));
        });
        s.register("display_canteen_category", r -> Json.list(r.db().query("SELECT cat_id, cat_name, NULLIF(FURL(image), '') AS image"
                + " FROM canteen_category ORDER BY cat_id")));
        s.register("display_canteen_item_by_category", r -> Json.list(r.db().query("SELECT item_id, cat_id, item_name, rate, available,"
                + " NULLIF(FURL(img), '') AS img FROM canteen_item WHERE cat_id = ? ORDER BY item_id", r.num("cat_id"))));
        s.register("display_quote", r -> Json.list(r.db().query("SELECT q.q_id, q.qt, q.author, COALESCE(e.name, '') AS publish_by,"
                + " FORMATDATETIME(q.q_date, 'dd MMM yyyy', 'en') AS q_date FROM quote q LEFT JOIN employee e ON e.emp_id = q.publish_by ORDER BY q.q_id DESC")));
        s.register("display_link_for_student", r -> Json.list(r.db().query("SELECT link_id, title, link, description AS \"desc\""
                + " FROM useful_link ORDER BY link_id")));
        s.register("display_gallery", r -> Json.list(r.db().query("SELECT g.album_id, g.title, FORMATDATETIME(g.album_date, 'dd MMM yyyy', 'en') AS album_date,"
                + " COALESCE((SELECT FURL(MIN(i.image)) FROM gallery_image i WHERE i.album_id = g.album_id), '') AS image,"
                + " (SELECT COUNT(*) FROM gallery_image i WHERE i.album_id = g.album_id) AS total_image FROM gallery g ORDER BY g.album_date DESC")));
        s.register("display_gallery_image", r -> Json.list(r.db().query("SELECT image_id, album_id, FURL(image) AS image FROM gallery_image"
                + " WHERE album_id = ? ORDER BY image_id", r.num("album_id"))));
        // live TV: categories, each with its channelList (LiveTvBean)
        s.register("display_live_channel", r -> {
            List<Map<String, Object>> cats = r.db().query("SELECT cat_id, cat_name FROM live_category ORDER BY cat_id");
            for (Map<String, Object> c : cats) {
                c.put("channelList", r.db().query("SELECT l.cat_id, l.channel_id, c.cat_name, l.name, l.url, NULLIF(FURL(l.th_image), '') AS live_th_image,"
                        + " NULLIF(FURL(l.th_image), '') AS th_image FROM live_channel l JOIN live_category c ON c.cat_id = l.cat_id WHERE l.cat_id = ?"
                        + " ORDER BY l.channel_id", c.get("cat_id")));
            }
            return Json.list(cats);
        });
    }

    static String addFeedback(Request r, String type) {
        if (r.get("feedback").trim().isEmpty()) return Json.fail("Write your feedback");
        // public feedback ("g") goes to the school, not to a teacher: GuestFeedback sends the guest's own id as emp_id
        boolean toSchool = type.equals("g");
        if (!toSchool && r.db().one("SELECT emp_id FROM employee WHERE emp_id = ?", r.num("emp_id")) == null) return Json.fail("Select a teacher");
        return Util.inserted(r.db().insert("INSERT INTO feedback(ins_id, feedback, emp_id, create_by, user_type) VALUES (?, ?, ?, ?, ?)",
                r.num("ins_id") > 0 ? r.num("ins_id") : 1, r.get("feedback").trim(), toSchool ? 0 : r.num("emp_id"), r.num("create_by"), type));
    }

    static String editFeedback(Request r, String type) {
        if (r.get("feedback").trim().isEmpty()) return Json.fail("Write your feedback");
        int emp = r.num("emp_id") > 0 ? r.num("emp_id") : 0;
        return Util.changed(r.db().update("UPDATE feedback SET feedback = ?, emp_id = CASE WHEN ? > 0 THEN ? ELSE emp_id END,"
                        + " modify_date = CURRENT_TIMESTAMP WHERE f_id = ? AND create_by = ? AND user_type = ?",
                r.get("feedback").trim(), emp, emp, r.num("f_id"), r.num("modify_by"), type), "You can edit only your own feedback");
    }

    /** Interested on / off; "0" after switching off (the screens then reload). */
    static String interest(Request r, String defaultType) {
        int event = r.num("event_id"), user = r.num("user_id");
        if (r.db().one("SELECT event_id FROM event WHERE event_id = ?", event) == null) return Json.fail("Event not found");
        if (r.db().update("DELETE FROM event_interest WHERE event_id = ? AND user_id = ?", event, user) > 0) return Json.fail("Not interested");
        String type = r.get("user_type").isEmpty() ? defaultType : r.get("user_type");
        r.db().update("INSERT INTO event_interest(event_id, user_id, user_type) VALUES (?, ?, ?)", event, user, type);
        return Json.of("Success", "1", "result", List.of(), "message", "Interested");
    }

    private static String checkLeave(Request r) {
        Date from = Util.date(r.get("from_date"), DATES, ISO, DMY), to = Util.date(r.get("to_date"), DATES, ISO, DMY);
        if (from == null || to == null) return "Select the from and to dates";
        if (to.before(from)) return "Enter a valid to date";
        if (r.get("reason").trim().isEmpty()) return "Enter the reason";
        if (r.db().one("SELECT emp_id FROM employee WHERE emp_id = ?", r.num("emp_id")) == null) return "Select a teacher";
        return null;
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }
}
