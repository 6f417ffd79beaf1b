// Part of the stand-in for the school's web service: the school wall, the public (guest) wall, the student wall, the hostel wall.
package school.server.ops;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.Request;
import school.server.SchoolServer;

public final class WallOps {
    private WallOps() {
    }

    private static final String DATE = "FORMATDATETIME(p.post_date, 'dd MMM yyyy hh:mm a', 'en') AS post_date";

    /** School wall rows (SDPBean / DisplayGuestPostBean keys); parameters: user id (like), user id (fav). */
    static final String POST = "SELECT p.post_id, p.title, p.description AS \"desc\", p.type, e.name AS post_by,"
            + " e.designation AS post_by1, FURL(e.image) AS profile, " + DATE + ","
            + " (SELECT COUNT(*) FROM post_like l WHERE l.post_id = p.post_id) AS total_like,"
            + " (SELECT COUNT(*) FROM post_comment c WHERE c.post_id = p.post_id) AS total_comment,"
            + " COALESCE(lc.comment, '') AS last_comment, COALESCE(lp.detail, '') AS last_cooment_user,"
            + " NULLIF(FURL(lp.image), '') AS image, COALESCE(CAST(lc.comment_id AS VARCHAR), '') AS last_comment_id,"
            + " CASE WHEN EXISTS(SELECT 1 FROM post_like l WHERE l.post_id = p.post_id AND l.user_id = ?) THEN '1' ELSE '0' END AS \"like\","
            + " CASE WHEN EXISTS(SELECT 1 FROM post_fav f WHERE f.post_id = p.post_id AND f.user_id = ?) THEN '1' ELSE '0' END AS fav,"
            + " COALESCE((SELECT LISTAGG(FURL(f.file_name), ',') WITHIN GROUP (ORDER BY f.file_id) FROM post_file f"
            + " WHERE f.post_id = p.post_id), '') AS file_list,"
            + " (SELECT COUNT(*) FROM post_file f WHERE f.post_id = p.post_id) AS file_count"
            + " FROM post p JOIN employee e ON e.emp_id = p.post_by"
            + " LEFT JOIN post_comment lc ON lc.comment_id = (SELECT MAX(c2.comment_id) FROM post_comment c2 WHERE c2.post_id = p.post_id)"
            + " LEFT JOIN person lp ON lp.user_type = lc.user_type AND lp.user_id = lc.user_id";

    /** Student wall rows (SDPBean keys of StudentWallpostAdapter); parameters: user id (like), user id (fav). */
    static final String SPOST = "SELECT p.post_id, p.des, p.type, p.snd, st.name AS post_by, st.name AS title,"
            + " 'Std ' || COALESCE(d.label, st.snd) || ' ' || st.class_name || ', ' || i.name AS college,"
            + " FURL(st.profile_pic) AS profile, " + DATE + ","
            + " (SELECT COUNT(*) FROM spost_like l WHERE l.post_id = p.post_id) AS total_like,"
            + " (SELECT COUNT(*) FROM spost_comment c WHERE c.post_id = p.post_id) AS total_comment,"
            + " COALESCE(lc.comment, '') AS last_comment, COALESCE(lp.detail, '') AS last_comment_user,"
            + " NULLIF(FURL(lp.image), '') AS comment_profile, NULLIF(FURL(lp.image), '') AS image,"
            + " COALESCE(CAST(lc.comment_id AS VARCHAR), '') AS last_comment_id,"
            + " CASE WHEN EXISTS(SELECT 1 FROM spost_like l WHERE l.post_id = p.post_id AND l.user_id = ?) THEN '1' ELSE '0' END AS \"like\","
            + " CASE WHEN EXISTS(SELECT 1 FROM spost_fav f WHERE f.post_id = p.post_id AND f.user_id = ?) THEN '1' ELSE '0' END AS fav,"
            + " COALESCE((SELECT LISTAGG(FURL(f.file_name), ',') WITHIN GROUP (ORDER BY f.file_id) FROM spost_file f"
            + " WHERE f.post_id = p.post_id), '') AS files,"
            + " (SELECT COUNT(*) FROM spost_file f WHERE f.post_id = p.post_id) AS file_count"
            + " FROM spost p JOIN student st ON st.std_id = p.create_by LEFT JOIN standard d ON d.snd = st.snd"
            + " LEFT JOIN institute i ON i.ins_id = st.ins_id"
            + " LEFT JOIN spost_comment lc ON lc.comment_id = (SELECT MAX(c2.comment_id) FROM spost_comment c2 WHERE c2.post_id = p.post_id)"
            + " LEFT JOIN person lp ON lp.user_type = lc.user_type AND lp.user_id = lc.user_id";

    /** CommentBean rows of one comment table; parameter: the item id. */
    static String comments(String table, String idColumn) {
        return "SELECT c.comment_id, c.comment, AGO(c.create_date) AS duration, NULLIF(FURL(p.image), '') AS image,"
                + " NULLIF(FURL(p.image), '') AS profile, COALESCE(p.name, '') AS name, COALESCE(p.detail, '') AS user_detail,"
                + " c.user_type AS type, c.user_id, c.create_date FROM " + table + " c"
                + " LEFT JOIN person p ON p.user_type = c.user_type AND p.user_id = c.user_id WHERE c." + idColumn + " = ? ORDER BY c.comment_id";
    }

    /** EventUser rows (who liked / who is interested) of one table; parameter: the item id. No photo (guests) is "null": PostUserAdapter hands it to Picasso, which refuses "". */
    static String people(String table, String idColumn) {
        return "SELECT p.user_id, p.name, p.name AS user_name, p.detail, NULLIF(FURL(p.image), '') AS image FROM " + table + " t"
                + " JOIN person p ON p.user_type = t.user_type AND p.user_id = t.user_id WHERE t." + idColumn + " = ?";
    }

    public static void register(SchoolServer s) {
        // school wall, ten posts a page, newest first; last_id "0" = first page, else posts older than last_id
        s.register("display_post_for_student", r -> {
            String[] std = Util.snd(r.get("snd"));
            int user = r.num("user_id"), last = r.num("last_id");
            return Json.list(r.db().query(POST + " WHERE p.snd IN ('0', ?, ?) AND (? = 0 OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10",
                    user, user, std[0], std[0] + r.get("streem"), last, last));
        });
        s.register("display_public_post_for_student", r -> {
            int user = r.num("user_id"), last = r.num("last_id");
            return Json.list(r.db().query(POST + " WHERE p.is_public = 1 AND (? = 0 OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10",
                    user, user, last, last));
        });
        s.register("dislpay_post_like", r -> Json.list(r.db().query(people("post_like", "post_id"), r.num("post_id"))));
        s.register("display_public_post_like", r -> Json.list(r.db().query(people("post_like", "post_id"), r.num("post_id"))));
        s.register("dislpay_post_comment_for_user", r -> Json.list(r.db().query(comments("post_comment", "post_id"), r.num("post_id"))));
        s.register("display_public_post_comment", r -> Json.list(r.db().query(comments("post_comment", "post_id"), r.num("post_id"))));
        s.register("insert_post_comment", r -> comment(r, "post", "post_comment"));
        s.register("insert_public_post_comment", r -> comment(r, "post", "post_comment"));
        s.register("update_post_comment", r -> editComment(r, "post_comment"));
        s.register("update_public_post_comment", r -> editComment(r, "post_comment"));
        s.register("delete_post_comment", r -> deleteComment(r, "post_comment"));
        s.register("delete_public_post_comment", r -> deleteComment(r, "post_comment"));
        s.register("insert_post_like", r -> toggle(r, "post_like", true, false));
        s.register("insert_public_post_like_dislike", r -> toggle(r, "post_like", true, false));
        s.register("insert_favourite_post", r -> toggle(r, "post_fav", false, false));

        // student wall (operation "display_post " in Webservice; the element name is trimmed)
        s.register("display_post", r -> {
            int user = r.num("user_id"), last = r.num("last_post_id");
            String[] std = Util.snd(r.get("snd"));
            return Json.list(r.db().query(SPOST + " WHERE p.deleted = 0 AND (p.snd IN ('0', ?, ?) OR p.create_by = ?)"
                    + " AND (? = 0 OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10", user, user, std[0], r.get("snd"), user, last, last));
        });
        s.register("display_favorite_post", r -> {
            int user = r.num("user_id");
            return Json.list(r.db().query(SPOST + " WHERE p.deleted = 0 AND p.post_id IN (SELECT post_id FROM spost_fav WHERE user_id = ?)"
                    + " ORDER BY p.post_id DESC", user, user, user));
        });
        s.register("select_post", r -> {
            Map<String, Object> p = r.db().one("SELECT post_id, snd, des, type, create_by FROM spost WHERE post_id = ? AND deleted = 0", r.num("post_id"));
            if (p == null) return Json.fail("Post not found");
            return Json.of("Success", "1", "result", List.of(p), "result1", r.db().query("SELECT file_id, FURL(file_name) AS file_name,"
                    + " orignal_file_name, 'hits' AS hits, FURL(file_name) AS path FROM spost_file WHERE post_id = ? ORDER BY file_id", p.get("post_id")));
        });
        s.register("insert_post", r -> {
            String des = r.get("des").trim(), type = r.get("type");
            List<String[]> files = files(r.get("file_list"), r.get("base64"));
            if (type.isEmpty() || (des.isEmpty() && files.isEmpty()) || (!type.equals("t") && files.isEmpty()))
                return Json.fail("Write something or add a file");
            long id = r.db().insert("INSERT INTO spost(des, type, snd, create_by) VALUES (?, ?, ?, ?)",
                    des, type, r.get("snd").isEmpty() ? "0" : r.get("snd"), r.num("create_by"));
            addFiles(r, id, type, files);
            return Util.inserted(id);
        });
        s.register("update_post", r -> {
            Map<String, Object> p = r.db().one("SELECT create_by FROM spost WHERE post_id = ? AND deleted = 0", r.num("post_id"));
            if (p == null) return Json.fail("Post not found");
            if (((Number) p.get("create_by")).intValue() != r.num("modify_by")) return Json.fail("You can edit only your own post");
            r.db().update("UPDATE spost SET des = ?, type = ?, snd = ? WHERE post_id = ?",
                    r.get("des").trim(), r.get("type"), r.get("snd").isEmpty() ? "0" : r.get("snd"), r.num("post_id"));
            addFiles(r, r.num("post_id"), r.get("type"), files(r.get("file_list"), r.get("base64")));
            return Json.of("Success", "1", "result", List.of(), "message", "Post updated");
        });
        s.register("delete_post", r -> Util.changed(r.db().update("UPDATE spost SET deleted = 1 WHERE post_id = ? AND create_by = ? AND deleted = 0",
                r.num("post_id"), r.num("delete_by")), "You can delete only your own post"));
        s.register("delete_post_file", r -> Util.changed(r.db().update("DELETE FROM spost_file WHERE file_id = ?", r.num("file_id")), "File not found"));
        s.register("favorite_post", r -> toggle(r, "spost_fav", false, true));
        s.register("student_like_unlike_student_post", r -> toggle(r, "spost_like", true, true));
        s.register("display_like", r -> Json.list(r.db().query(people("spost_like", "post_id"), r.num("post_id"))));
        s.register("display_comment", r -> Json.list(r.db().query(comments("spost_comment", "post_id"), r.num("post_id"))));
        s.register("insert_comment", r -> comment(r, "spost", "spost_comment"));
        s.register("update_comment", r -> editComment(r, "spost_comment"));
        s.register("delete_comment", r -> deleteComment(r, "spost_comment"));

        // the student's own student-wall posts ("My posts"), newest first
        s.register("student_timeline", r -> {
            int user = r.num("user_id");
            return Json.list(r.db().query(SPOST + " WHERE p.deleted = 0 AND p.create_by = ? ORDER BY p.post_id DESC", user, user, user));
        });

        s.register("display_hostel_post_for_student", r -> {
            int last = r.num("last_id");
            List<Map<String, Object>> rows = r.db().query("SELECT p.post_id, p.title, p.description AS \"desc\", p.type, p.file_list,"
                    + " e.name AS post_by, FURL(e.image) AS profile, " + DATE + " FROM hostel_post p JOIN employee e ON e.emp_id = p.post_by"
                    + " WHERE (? = 0 OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10", last, last);
            for (Map<String, Object> row : rows) {
                String links = links(r, (String) row.get("file_list"));
                row.put("file_list", links);
                row.put("file_count", links.isEmpty() ? 0 : links.split(",").length);
            }
            return Json.list(rows);
        });
    }

    /** "a.jpg,b.jpg" of stored names as links to this server (links stay as they are). */
    static String links(Request r, String names) {
        List<String> out = new ArrayList<>();
        for (String n : (names == null ? "" : names).split(",")) {
            if (n.trim().isEmpty()) continue;
            out.add(n.trim().startsWith("http") ? n.trim() : r.server().fileUrl(n.trim()));
        }
        return String.join(",", out);
    }

    private static String comment(Request r, String postTable, String table) {
        String text = r.get("comment").trim();
        if (text.isEmpty()) return Json.fail("Write a comment");
        if (r.db().one("SELECT post_id FROM " + postTable + " WHERE post_id = ?", r.num("post_id")) == null) return Json.fail("Post not found");
        String type = Util.userType(r, "s");
        return Util.inserted(r.db().insert("INSERT INTO " + table + "(post_id, user_id, user_type, comment) VALUES (?, ?, ?, ?)",
                r.num("post_id"), r.num("user_id"), type, text));
    }

    private static String editComment(Request r, String table) {
        if (r.get("comment").trim().isEmpty()) return Json.fail("Write a comment");
        return Util.changed(r.db().update("UPDATE " + table + " SET comment = ? WHERE comment_id = ?", r.get("comment").trim(),
                r.num("comment_id")), "Comment not found");
    }

    private static String deleteComment(Request r, String table) {
        return Util.changed(r.db().update("DELETE FROM " + table + " WHERE comment_id = ?", r.num("comment_id")), "Comment not found");
    }

    /** Like / favourite on or off for (post_id, user_id); Success "1", or "0" after switching off unless alwaysOk. */
    private static String toggle(Request r, String table, boolean typed, boolean alwaysOk) {
        int post = r.num("post_id"), user = r.num("user_id");
        if (r.db().update("DELETE FROM " + table + " WHERE post_id = ? AND user_id = ?", post, user) > 0)
            return alwaysOk ? Json.of("Success", "1", "result", List.of(), "message", "Removed") : Json.fail("Removed");
        if (typed) r.db().update("INSERT INTO " + table + "(post_id, user_id, user_type) VALUES (?, ?, ?)", post, user,
                Util.userType(r, user >= 1001 ? "g" : "s"));
        else r.db().update("INSERT INTO " + table + "(post_id, user_id) VALUES (?, ?)", post, user);
        return Json.of("Success", "1", "result", List.of(), "message", "Added");
    }

    /** Pairs of (name, base64) from "a.jpg,b.jpg," and "AAA,BBB," (base64 has no commas); links come with no base64. */
    private static List<String[]> files(String names, String base64) {
        String[] n = names.split(","), b = base64.split(",");
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < n.length; i++) {
            if (n[i].trim().isEmpty()) continue;
            out.add(new String[]{n[i].trim(), i < b.length ? b[i].trim() : ""});
        }
        return out;
    }

    private static void addFiles(Request r, long postId, String type, List<String[]> files) {
        for (String[] f : files) {
            String stored = f[1].isEmpty() ? f[0] : r.server().saveBase64(f[0], f[1]);
            r.db().insert("INSERT INTO spost_file(post_id, file_name, orignal_file_name) VALUES (?, ?, ?)", postId, stored, f[0]);
        }
    }
}
