// Part of the stand-in for the school's web service: student login and profile, guest registration, app version.
package school.server.ops;

import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.SchoolServer;

public final class LoginOps {
    private LoginOps() {
    }

    /** The login row of LoginActivity / OtpActivity / ProfileActivity (keys as they read them); no photo is "null", as Picasso refuses "". */
    static final String STUDENT = "SELECT s.std_id, s.name, s.email, NULLIF(FURL(s.profile_pic), '') AS profile_pic, s.snd AS standard,"
            + " s.streem, s.mobile_no, s.med, s.class_name AS \"_class\", s.roll_no, s.bg, s.dob, s.gender, s.parents_mobile_no,"
            + " s.parents_email, s.city, s.address AS \"add\", s.gr_no, s.parents_name, s.ins_id, s.clas_teacher, s.status"
            + " FROM student s";

    public static void register(SchoolServer s) {
        // every student under the mobile number, in std_id order (the profile picker indexes this list); none: refused
        s.register("student_login", r -> {
            String mobile = r.get("mobile_no").trim();
            List<Map<String, Object>> rows = r.db().query(STUDENT + " WHERE s.mobile_no = ? ORDER BY s.std_id", mobile);
            if (rows.isEmpty()) return Json.fail("Invalid mobile number");
            if (!r.get("device_id").isEmpty()) r.db().update("UPDATE student SET device_id = ? WHERE mobile_no = ?", r.get("device_id"), mobile);
            return Json.ok(rows);
        });
        s.register("sel_app_version", r -> Json.list(r.db().query(
                "SELECT id, ver AS s_ver, ver, message, release_date FROM app_version ORDER BY id DESC LIMIT 1")));
        s.register("display_class", r -> Json.list(r.db().query(
                "SELECT class_id, name FROM class_room WHERE ins_id = ? ORDER BY name", r.num("ins_id"))));
        s.register("update_student_profile", r -> {
            Map<String, Object> st = Util.student(r, "std_id");
            if (st == null) return Json.fail("Student not found");
            String pic = (String) st.get("profile_pic");
            if (!r.get("base_64").trim().isEmpty()) pic = Util.upload(r, r.get("profile_pic"), r.get("base_64"));
            java.sql.Date dob = Util.date(r.get("dob"), "yyyy-M-d", "dd-MM-yyyy", "dd/MM/yyyy");
            r.db().update("UPDATE student SET name = ?, mobile_no = ?, email = ?, snd = ?, streem = ?, class_name = ?, roll_no = ?,"
                            + " gr_no = ?, bg = ?, dob = COALESCE(?, dob), med = ?, gender = ?, parents_name = ?, parents_mobile_no = ?,"
                            + " parents_email = ?, city = ?, address = ?, profile_pic = ? WHERE std_id = ?",
                    r.get("name"), r.get("mobile_no"), r.get("email"), r.get("snd"), r.get("streem"), r.get("_class"), r.get("roll_no"),
                    r.get("gr_no"), r.get("bg"), dob, r.get("med"), r.get("gender"), r.get("p_name"), r.get("p_mobile_no"),
                    r.get("p_email"), r.get("city"), r.get("add"), pic, st.get("std_id"));
            return Json.ok(r.db().query(STUDENT + " WHERE s.std_id = ?", st.get("std_id")));
        });
        // a guest registers (or comes back) with a mobile number; the same number keeps its user_id. Coming back, the app
        // sends only the standard ("11" of "11c", AllLogin.guest()): the stored stream stays.
        s.register("insert_guest_user", r -> {
            String name = r.get("name").trim(), mobile = r.get("mobile_no").trim();
            if (name.isEmpty() || !mobile.matches("\\d{10}")) return Json.fail("Enter name and a 10 digit mobile number");
            Map<String, Object> g = r.db().one("SELECT user_id, snd FROM guest_user WHERE mobile_no = ?", mobile);
            if (g == null) {
                r.db().insert("INSERT INTO guest_user(name, mobile_no, city, snd, device_id) VALUES (?, ?, ?, ?, ?)",
                        name, mobile, r.get("city"), r.get("snd"), r.get("device_id"));
            } else {
                String snd = r.get("snd").equals(Util.snd((String) g.get("snd"))[0]) ? (String) g.get("snd") : r.get("snd");
                r.db().update("UPDATE guest_user SET name = ?, city = ?, snd = ?, device_id = ? WHERE user_id = ?",
                        name, r.get("city"), snd, r.get("device_id"), g.get("user_id"));
            }
            return Json.ok(r.db().query("SELECT user_id, name, mobile_no, city, snd, status FROM guest_user WHERE mobile_no = ?", mobile));
        });
    }
}
