// Part of the stand-in for the school's web service: one SOAP call as its operations see it.
package school.server;

import java.util.Map;

public final class Request {
    private final SchoolServer server;
    private final String path;
    private final Map<String, String> params, header;

    Request(SchoolServer server, String path, Map<String, String> params, Map<String, String> header) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.header = header;
    }

    /** A child of the SOAP Header's AuthUser element (Token, UserName, Password), "" if absent. */
    public String header(String name) {
        String v = header.get(name);
        return v == null ? "" : v;
    }

    public String path() {
        return path;
    }

    /** A parameter's text (a child element of the operation element), "" if absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter as a whole number: 0 if absent or not a number ("12.0" gives 12). */
    public int num(String name) {
        try {
            return (int) Double.parseDouble(get(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Db db() {
        return server.db();
    }

    public SchoolServer server() {
        return server;
    }
}
