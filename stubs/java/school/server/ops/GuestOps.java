// Part of the stand-in for the school's web service: public events and guest feedback (guest users register in LoginOps, the public wall is in WallOps).
package school.server.ops;

import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.SchoolServer;

public final class GuestOps {
    private GuestOps() {
    }

    public static void register(SchoolServer s) {
        // public events; counts of interested guests and students; ins_status "1" = this user is interested
        s.register("display_public_event_for_student", r -> Json.list(r.db().query("SELECT v.event_id, v.name, v.description AS \"desc\","
                + " NULLIF(FURL(v.image), '') AS live_path_image, FORMATDATETIME(v.event_date, 'dd MMM yyyy', 'en') AS event_date,"
                + " (SELECT COUNT(*) FROM event_interest i WHERE i.event_id = v.event_id AND i.user_type IN ('g', 'u')) AS guest_count,"
                + " (SELECT COUNT(*) FROM event_interest i WHERE i.event_id = v.event_id AND i.user_type = 's') AS student_count,"
                + " CASE WHEN EXISTS(SELECT 1 FROM event_interest i WHERE i.event_id = v.event_id AND i.user_id = ?) THEN '1' ELSE '0' END AS ins_status,"
                + " COALESCE(e.name, '') AS create_by_name FROM event v LEFT JOIN employee e ON e.emp_id = v.create_by"
                + " WHERE v.is_public = 1 ORDER BY CASE WHEN v.event_date >= CURRENT_DATE THEN 0 ELSE 1 END, v.event_date", r.num("user_id"))));
        s.register("public_event_intrested", r -> ServiceOps.interest(r, "g"));
        // result = interested guests, result1 = interested students
        s.register("display_public_event_intrested_user", r -> {
            String sql = "SELECT p.user_id, p.name, p.name AS user_name, NULLIF(FURL(p.image), '') AS image, COALESCE(g.city, '') AS city"
                    + " FROM event_interest i JOIN person p ON p.user_type = i.user_type AND p.user_id = i.user_id"
                    + " LEFT JOIN guest_user g ON g.user_id = i.user_id WHERE i.event_id = ? AND ";
            List<Map<String, Object>> guests = r.db().query(sql + "i.user_type IN ('g', 'u') ORDER BY p.name", r.num("event_id"));
            List<Map<String, Object>> students = r.db().query(sql + "i.user_type = 's' ORDER BY p.name", r.num("event_id"));
            if (guests.isEmpty() && students.isEmpty()) return Json.fail("No one is interested yet");
            return Json.of("Success", "1", "result", guests, "result1", students);
        });

        s.register("display_public_feedback_for_student", r -> Json.list(r.db().query(ServiceOps.FEEDBACK
                + " WHERE f.create_by = ? AND f.user_type = 'g' ORDER BY f.f_id DESC", r.num("user_id"))));
        s.register("insert_public_feedback", r -> ServiceOps.addFeedback(r, "g"));
        s.register("update_public_feedback", r -> ServiceOps.editFeedback(r, "g"));
    }
}
