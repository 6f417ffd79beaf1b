// Part of the stand-in for the school's web service: one SOAP call as its operations see it.
package school.server;

import java.util.Collections;
import java.util.Map;

public final class Request {
    private final SchoolServer server;
    private final String path, operation;
    private final Map<String, String> params, header;

    Request(SchoolServer server, String path, String operation, Map<String, String> params, Map<String, String> header) {
        this.server = server;
        this.path = path;
        this.operation = operation;
        this.params = params;
        this.header = header;
    }

    /** A parameter's text (a child element of the operation element), "" if absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter as a whole number: 0 if absent or not a number ("12.0" gives 12). */
    public int num(String name) {
        return Request.toInt(get(name));
    }

    /** A child of the SOAP Header's AuthUser element (Token, UserName, Password), "" if absent. */
    public String header(String name) {
        String v = header.get(name);
        return v == null ? "" : v;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public String operation() {
        return operation;
    }

    public String path() {
        return path;
    }

    public Db db() {
        return server.db();
    }

    public SchoolServer server() {
        return server;
    }

    static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
