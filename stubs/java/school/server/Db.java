// Part of the stand-in for the school's web service: the in-memory H2 store that its operations read and change.
package school.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One connection, used by one request at a time. Unquoted SQL names are lower case (DATABASE_TO_LOWER), so row keys are too. */
public final class Db {
    private final Connection c;

    Db(String url) throws SQLException {
        java.util.Properties p = new java.util.Properties();
        p.setProperty("user", "sa");
        p.setProperty("password", "");
        c = new org.h2.Driver().connect(url, p); // not DriverManager: it refuses a driver from another class loader (Robolectric)
    }

    public synchronized List<Map<String, Object>> query(String sql, Object... args) {
        try (PreparedStatement ps = prepare(sql, false, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** The first row, or null if none. */
    public Map<String, Object> one(String sql, Object... args) {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row as text, "" if none. */
    public String value(String sql, Object... args) {
        Map<String, Object> row = one(sql, args);
        Object v = row == null ? null : row.values().iterator().next();
        return v == null ? "" : v.toString();
    }

    public synchronized int update(String sql, Object... args) {
        try (PreparedStatement ps = prepare(sql, false, args)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** Runs an INSERT and answers the generated key (0 if none). */
    public synchronized long insert(String sql, Object... args) {
        try (PreparedStatement ps = prepare(sql, true, args)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getLong(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** Runs a script: statements end with ';' at a line end; lines starting with "--" are skipped. */
    synchronized void script(InputStream in, String name) throws Exception {
        StringBuilder stmt = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
             Statement st = c.createStatement()) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().startsWith("--")) continue;
                stmt.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    String sql = stmt.toString().trim();
                    stmt.setLength(0);
                    sql = sql.substring(0, sql.length() - 1);
                    try {
                        st.execute(sql);
                    } catch (SQLException e) {
                        throw new IllegalStateException(name + ": " + e.getMessage(), e);
                    }
                }
            }
            if (stmt.toString().trim().length() > 0) st.execute(stmt.toString());
        }
    }

    private PreparedStatement prepare(String sql, boolean keys, Object... args) throws SQLException {
        PreparedStatement ps = keys ? c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    // SQL functions (schema.sql: CREATE ALIAS FURL / AGO)

    /** A stored file name as a link to this server's /files/; links and "" pass unchanged. */
    public static String furl(Connection conn, String name) throws SQLException {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) return name == null ? "" : name;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT v FROM cfg WHERE k = 'base'")) {
            return (rs.next() ? rs.getString(1) : "") + "/files/" + name;
        }
    }

    /** "Just now", "5 minutes ago", "3 hours ago", "2 days ago", or the date. */
    public static String ago(Timestamp t) {
        if (t == null) return "";
        long min = (System.currentTimeMillis() - t.getTime()) / 60000;
        if (min < 1) return "Just now";
        if (min < 60) return min + (min == 1 ? " minute ago" : " minutes ago");
        if (min < 60 * 24) return (min / 60) + (min / 60 == 1 ? " hour ago" : " hours ago");
        if (min < 60 * 24 * 7) return (min / 1440) + (min / 1440 == 1 ? " day ago" : " days ago");
        return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(t);
    }
}
