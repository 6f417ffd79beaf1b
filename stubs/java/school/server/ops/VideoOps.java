// Part of the stand-in for the school's web service: school videos ("Your Tube"), categories, comments, views, favourites.
package school.server.ops;

import java.util.List;

import school.server.Json;
import school.server.SchoolServer;

public final class VideoOps {
    private VideoOps() {
    }

    /** YourTubeBean rows; parameter: user id (fav). */
    static final String VIDEO = "SELECT v.video_id, v.cat_id, c.cat_name, v.title, v.description AS \"desc\", v.url,"
            + " COALESCE(e.name, '') AS create_by, NULLIF(FURL(e.image), '') AS image,"
            + " FORMATDATETIME(v.create_date, 'dd MMM yyyy', 'en') AS create_date,"
            + " (SELECT COUNT(*) FROM video_view w WHERE w.video_id = v.video_id) AS total_view,"
            + " (SELECT COUNT(*) FROM video_comment m WHERE m.video_id = v.video_id) AS total_comment,"
            + " CASE WHEN EXISTS(SELECT 1 FROM video_fav f WHERE f.video_id = v.video_id AND f.user_id = ?) THEN '1' ELSE '0' END AS fav"
            + " FROM video v JOIN video_category c ON c.cat_id = v.cat_id LEFT JOIN employee e ON e.emp_id = v.create_by";

    public static void register(SchoolServer s) {
        // ten a page, newest first; cat_id "0" (Home) = every category; guests (user id >= 1001) see public videos only
        s.register("display_video_for_android", r -> {
            int user = r.num("user_id"), cat = r.num("cat_id"), last = r.num("last_id");
            return Json.list(r.db().query(VIDEO + " WHERE (? = 0 OR v.cat_id = ?) AND (? = 0 OR v.video_id < ?) AND (? < 1001 OR v.is_public = 1)"
                    + " ORDER BY v.video_id DESC LIMIT 10", user, cat, cat, last, last, user));
        });
        s.register("display_video_category", r -> Json.list(r.db().query("SELECT c.cat_id, c.cat_name, FURL(c.image) AS image,"
                + " (SELECT COUNT(*) FROM video v WHERE v.cat_id = c.cat_id) AS total_video FROM video_category c ORDER BY c.cat_id")));
        s.register("display_favourite_video", r -> Json.list(r.db().query(VIDEO
                + " WHERE v.video_id IN (SELECT video_id FROM video_fav WHERE user_id = ?) ORDER BY v.video_id DESC", r.num("user_id"), r.num("user_id"))));
        // on / off; "0" after taking it off (the player then refreshes the favourites)
        s.register("insert_favourite_video", r -> {
            int video = r.num("video_id"), user = r.num("user_id");
            if (r.db().update("DELETE FROM video_fav WHERE video_id = ? AND user_id = ?", video, user) > 0) return Json.fail("Removed from favourites");
            if (r.db().one("SELECT video_id FROM video WHERE video_id = ?", video) == null) return Json.fail("Video not found");
            r.db().update("INSERT INTO video_fav(video_id, user_id) VALUES (?, ?)", video, user);
            return Json.of("Success", "1", "result", List.of(), "message", "Added to favourites");
        });
        s.register("insert_video_view", r -> {
            if (r.db().one("SELECT video_id FROM video WHERE video_id = ?", r.num("video_id")) == null) return Json.fail("Video not found");
            return Util.inserted(r.db().insert("INSERT INTO video_view(video_id, user_id, user_type) VALUES (?, ?, ?)",
                    r.num("video_id"), r.num("user_id"), Util.userType(r, "s")));
        });
        s.register("dislpay_video_comment", r -> Json.list(r.db().query(WallOps.comments("video_comment", "video_id"), r.num("video_id"))));
        s.register("insert_video_comment", r -> {
            String text = r.get("comment").trim();
            if (text.isEmpty()) return Json.fail("Write a comment");
            if (r.db().one("SELECT video_id FROM video WHERE video_id = ?", r.num("video_id")) == null) return Json.fail("Video not found");
            return Util.inserted(r.db().insert("INSERT INTO video_comment(video_id, user_id, user_type, comment) VALUES (?, ?, ?, ?)",
                    r.num("video_id"), r.num("user_id"), Util.userType(r, "s"), text));
        });
        s.register("update_video_comment", r -> r.get("comment").trim().isEmpty() ? Json.fail("Write a comment")
                : Util.changed(r.db().update("UPDATE video_comment SET comment = ? WHERE comment_id = ?", r.get("comment").trim(),
                r.num("comment_id")), "Comment not found"));
        s.register("delete_video_comment", r -> Util.changed(r.db().update("DELETE FROM video_comment WHERE comment_id = ?",
                r.num("comment_id")), "Comment not found"));
    }
}
