// Part of the stand-in for the school's web service: writes the JSON strings that its operations answer.
package school.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every scalar is written as a JSON string, as the app reads them with getString and String bean fields; null is
 * written as the text "null", as the school's service did (the app compares values to "null"). Dates read "yyyy-MM-ddTHH:mm:ss" as .NET writes them.
 */
public final class Json {
    private Json() {
    }

    /** {"Success":"1","result":[...]} */
    public static String ok(List<Map<String, Object>> rows) {
        return of("Success", "1", "result", rows);
    }

    /** {"Success":"0","result":[],"message":...} */
    public static String fail(String message) {
        return of("Success", "0", "result", List.of(), "message", message);
    }

    /** ok(rows), or fail("No record found") when there are none (how the screens expect an empty list). */
    public static String list(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? fail("No record found") : ok(rows);
    }

    /** An object from key, value pairs; values may be List (array), Map (object), String, Number, null. */
    public static String of(Object... keysAndValues) {
        return write(new StringBuilder(), map(keysAndValues)).toString();
    }

    /** A row built from key, value pairs (keeps the order). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return m;
    }

    static StringBuilder write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey())).append(':');
                write(sb, e.getValue());
            }
            return sb.append('}');
        }
        if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            return sb.append(']');
        }
        return quote(sb, text(v));
    }

    /** A scalar as this class writes it (null → "null", dates as .NET, numbers plain). */
    public static String text(Object v) {
        if (v == null) return "null";
        if (v instanceof java.sql.Timestamp) return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(v);
        if (v instanceof java.sql.Date) return v + "T00:00:00";
        if (v instanceof BigDecimal) {
            BigDecimal b = ((BigDecimal) v).stripTrailingZeros();
            return (b.scale() < 0 ? b.setScale(0) : b).toPlainString();
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return v.toString();
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"');
    }
}
