// Part of the stand-in for the school's web service: the document saver (a student's folders and files).
package school.server.ops;

import java.util.List;
import java.util.Map;

import school.server.Json;
import school.server.Request;
import school.server.SchoolServer;

public final class FileOps {
    private FileOps() {
    }

    /**
     * FolderSaveBean rows of files. Links go under /files/doc/ because FolderFileAdapter takes the name as the sixth
     * '/'-part of the link (copy_file gets that name back).
     */
    private static final String FILE = "SELECT 'file' AS type, d.file_id, d.folder_id, COALESCE(f.name, '') AS foldername, d.title,"
            + " FURL('doc/' || d.stored) AS file_name, d.name AS original_name, d.file_size, '' AS item,"
            + " FORMATDATETIME(d.create_date, 'dd MMM yyyy', 'en') AS create_date FROM doc_file d LEFT JOIN folder f ON f.folder_id = d.folder_id";

    public static void register(SchoolServer s) {
        // result = the student's folders, result1 = files outside any folder
        s.register("display_folder_and_file", r -> {
            List<Map<String, Object>> folders = r.db().query("SELECT 'folder' AS type, f.folder_id, f.name AS foldername,"
                    + " (SELECT COUNT(*) FROM doc_file d WHERE d.folder_id = f.folder_id AND d.deleted = 0) AS item, '' AS file_id, '' AS title,"
                    + " '' AS file_name, '' AS file_size, FORMATDATETIME(f.create_date, 'dd MMM yyyy', 'en') AS create_date"
                    + " FROM folder f WHERE f.create_by = ? AND f.deleted = 0 ORDER BY f.name", r.num("user_id"));
            List<Map<String, Object>> files = r.db().query(FILE + " WHERE d.folder_id = 0 AND d.create_by = ? AND d.deleted = 0 ORDER BY d.file_id",
                    r.num("user_id"));
            if (folders.isEmpty() && files.isEmpty()) return Json.fail("No folder or file yet");
            return Json.of("Success", "1", "result", folders, "result1", files);
        });
        s.register("display_file_from_folder", r -> Json.list(r.db().query(FILE + " WHERE d.folder_id = ? AND d.deleted = 0 ORDER BY d.file_id",
                r.num("folder_id"))));
        s.register("insert_folder", r -> {
            String name = r.get("name").trim();
            if (name.isEmpty()) return Json.fail("Enter the folder name");
            if (r.db().one("SELECT folder_id FROM folder WHERE create_by = ? AND LOWER(name) = LOWER(?) AND deleted = 0", r.num("create_by"), name) != null)
                return Json.fail("A folder with this name already exists");
            return Util.inserted(r.db().insert("INSERT INTO folder(name, create_by) VALUES (?, ?)", name, r.num("create_by")));
        });
        s.register("insert_file", r -> {
            if (r.get("base64").trim().isEmpty()) return Json.fail("Select a file");
            if (r.num("folder_id") > 0 && owner(r, "folder", "folder_id", r.num("folder_id")) != r.num("create_by")) return Json.fail("Folder not found");
            String title = r.get("title").trim().isEmpty() ? r.get("name") : r.get("title").trim();
            String stored = Util.upload(r, r.get("name"), r.get("base64"));
            return Util.inserted(r.db().insert("INSERT INTO doc_file(folder_id, title, name, stored, file_size, create_by) VALUES (?, ?, ?, ?, ?, ?)",
                    r.num("folder_id"), title, r.get("name"), stored, r.get("size"), r.num("create_by")));
        });
        s.register("update_folder", r -> r.get("name").trim().isEmpty() ? Json.fail("Enter the folder name")
                : Util.changed(r.db().update("UPDATE folder SET name = ? WHERE folder_id = ? AND create_by = ? AND deleted = 0",
                r.get("name").trim(), r.num("folder_id"), r.num("modify_by")), "You can rename only your own folder"));
        s.register("update_file", r -> r.get("title").trim().isEmpty() ? Json.fail("Enter the file title")
                : Util.changed(r.db().update("UPDATE doc_file SET title = ? WHERE file_id = ? AND create_by = ? AND deleted = 0",
                r.get("title").trim(), r.num("file_id"), r.num("modify_by")), "You can rename only your own file"));
        s.register("move_file", r -> {
            int owner = owner(r, "doc_file", "file_id", r.num("file_id"));
            if (owner == 0) return Json.fail("File not found");
            if (r.num("to_folder_id") > 0 && owner(r, "folder", "folder_id", r.num("to_folder_id")) != owner) return Json.fail("Folder not found");
            return Util.changed(r.db().update("UPDATE doc_file SET folder_id = ? WHERE file_id = ?", r.num("to_folder_id"), r.num("file_id")),
                    "File not found");
        });
        // name = the stored name (the last part of the file's link)
        s.register("copy_file", r -> {
            String stored = r.get("name").substring(r.get("name").lastIndexOf('/') + 1);
            Map<String, Object> src = r.db().one("SELECT name FROM doc_file WHERE stored = ? AND create_by = ? AND deleted = 0 LIMIT 1",
                    stored, r.num("create_by"));
            if (src == null) return Json.fail("File not found");
            if (r.num("to_folder_id") > 0 && owner(r, "folder", "folder_id", r.num("to_folder_id")) != r.num("create_by")) return Json.fail("Folder not found");
            return Util.inserted(r.db().insert("INSERT INTO doc_file(folder_id, title, name, stored, file_size, create_by) VALUES (?, ?, ?, ?, ?, ?)",
                    r.num("to_folder_id"), r.get("title"), src.get("name"), stored, r.get("size"), r.num("create_by")));
        });
        s.register("delete_folder", r -> {
            int n = r.db().update("UPDATE folder SET deleted = 1 WHERE folder_id = ? AND create_by = ? AND deleted = 0", r.num("folder_id"), r.num("delete_by"));
            if (n > 0) r.db().update("UPDATE doc_file SET deleted = 1 WHERE folder_id = ?", r.num("folder_id"));
            return Util.changed(n, "You can delete only your own folder");
        });
        s.register("delete_file", r -> Util.changed(r.db().update("UPDATE doc_file SET deleted = 1 WHERE file_id = ? AND create_by = ? AND deleted = 0",
                r.num("file_id"), r.num("delete_by")), "You can delete only your own file"));
    }

    private static int owner(Request r, String table, String key, int id) {
        return Integer.parseInt(r.db().value("SELECT COALESCE(MAX(create_by), 0) FROM " + table + " WHERE " + key + " = ? AND deleted = 0", id));
    }
}
