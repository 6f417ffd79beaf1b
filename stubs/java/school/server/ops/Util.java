// Part of the stand-in for the school's web service: helpers shared by its operations.
package school.server.ops;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.Request;

public final class Util {
    private Util() {
    }

    /** The standard and stream in an "snd" value: "5" → {"5", ""}, "11s" → {"11", "s"} (the app appends the stream letter). */
    public static String[] snd(String snd) {
        String s = snd == null ? "" : snd.trim();
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        return new String[]{s.substring(0, i), s.substring(i)};
    }

    /** Parses a date in the first pattern that fits exactly (e.g. "yyyy-MM-dd", "MM-dd-yyyy"); null if none. */
    public static Date date(String text, String... patterns) {
        String t = text.trim();
        if (t.contains("T")) t = t.substring(0, t.indexOf('T'));
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            try {
                return new Date(f.parse(t).getTime());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** The request's user type (s student, e employee, g / u guest): "user_type", else "type", else dflt. */
    public static String userType(Request r, String dflt) {
        return !r.get("user_type").isEmpty() ? r.get("user_type") : !r.get("type").isEmpty() ? r.get("type") : dflt;
    }

    /** {"Success":"1","result":[{"Column1":id}]} as .NET answers an insert that selects SCOPE_IDENTITY(). */
    public static String inserted(long id) {
        return Json.ok(List.of(Json.map("Column1", String.valueOf(id))));
    }

    /** "Success" 1 when rows changed, else 0 with the message. */
    public static String changed(int rows, String message) {
        return rows > 0 ? Json.of("Success", "1", "result", List.of(), "message", "Done") : Json.fail(message);
    }

    /** The student row for a std_id parameter, or null. */
    public static Map<String, Object> student(Request r, String param) {
        return r.db().one("SELECT * FROM student WHERE std_id = ?", r.num(param));
    }

    /** Stores an upload sent as base64 (the app sends the original name separately); "" if none. */
    public static String upload(Request r, String name, String base64) {
        return r.server().saveBase64(name.isEmpty() ? "upload.jpg" : name, base64);
    }
}
