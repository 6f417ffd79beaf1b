// Stands in for the school's web service (the .NET ASMX SOAP services behind Webservice.URL, STUDENTURL, STUDYTUBE_URL, Teach_URL, LIVETVURL): SOAP 1.1 on 127.0.0.1, answers computed from its own in-memory H2 data.
package school.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import school.server.ops.AcademicOps;
import school.server.ops.FileOps;
import school.server.ops.GuestOps;
import school.server.ops.LoginOps;
import school.server.ops.ServiceOps;
import school.server.ops.StudyOps;
import school.server.ops.VideoOps;
import school.server.ops.WallOps;

/**
 * Any POST path takes a SOAP 1.1 call: the Body's first element names the operation (trimmed), its child elements are
 * the parameters. The answer is {op}Response/{op}Result holding the JSON
 * text, or a soap:Fault (HTTP 500) for an unknown operation or a failure. GET /files/[DIR/]NAME serves the stored file
 * NAME (the app splits some links by '/', so some are handed out under a folder); a missing
 * "seed_*.png|jpg|pdf|wav" file is made on first request, so seed data can name any such file.
 */
public final class SchoolServer {
    public interface Op {
        String call(Request r) throws Exception;
    }

    private static final AtomicInteger DBS = new AtomicInteger();
    private static final String NS = "http://tempuri.org/";

    private final HttpServer http;
    private final Db db;
    private final int port;
    private final Map<String, Op> ops = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger fileCounter = new AtomicInteger(100);

    private SchoolServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        db = new Db("jdbc:h2:mem:school" + DBS.incrementAndGet() + ";MODE=LEGACY;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "school-server-" + this.port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** 0 = a free port. A fresh database each start: school/schema.sql, then school/seed.sql, then the operations of the ops classes. */
    public static SchoolServer start(int port) throws Exception {
        SchoolServer s = new SchoolServer(port);
        s.runSql("school/schema.sql");
        s.db.update("MERGE INTO cfg(k, v) KEY(k) VALUES('base', ?)", s.url(""));
        s.runSql("school/seed.sql");
        LoginOps.register(s);
        WallOps.register(s);
        VideoOps.register(s);
        StudyOps.register(s);
        AcademicOps.register(s);
        ServiceOps.register(s);
        GuestOps.register(s);
        FileOps.register(s);
        s.http.start();
        return s;
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:" + port + path */
    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public void register(String operation, Op op) {
        ops.put(operation, op);
    }

    /** Runs a .sql file from the class path (statements split on ';' at line ends). */
    private void runSql(String classpathResource) throws Exception {
        db.script(SchoolServer.class.getClassLoader().getResourceAsStream(classpathResource), classpathResource);
    }

    public Db db() {
        return db;
    }

    /** Operation names received so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    // files

    /** Stores a file under a fresh name "N_original" and answers that name (for FURL / fileUrl). */
    public String saveFile(String originalName, byte[] data) {
        String name = fileCounter.incrementAndGet() + "_" + safeName(originalName);
        files.put(name, data);
        return name;
    }

    /** Decodes an upload sent as base64 and stores it (see saveFile); "" when there is nothing to store. */
    public String saveBase64(String originalName, String base64) {
        if (base64.trim().isEmpty()) return "";
        return saveFile(originalName, Base64.getMimeDecoder().decode(base64.trim()));
    }

    public byte[] file(String name) {
        byte[] b = files.get(name);
        if (b == null && name.startsWith("seed_")) {
            b = makeSeedFile(name);
            if (b != null) files.put(name, b);
        }
        return b;
    }

    /** The link this server hands out for a stored file name. */
    public String fileUrl(String name) {
        return url("/files/" + name);
    }

    private static String safeName(String name) {
        String n = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() ? "file" : n;
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) soap(ex);
            else get(ex);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        byte[] b = path.startsWith("/files/") ? file(name) : null;
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, contentType(name), b);
    }

    private void soap(HttpExchange ex) throws IOException {
        try {
            String xml = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Matcher body = element("Body").matcher(xml);
            Matcher opTag = START.matcher(xml);
            if (!body.find() || !opTag.find(body.end())) throw new SoapFault("soap:Client", "No operation element in the SOAP Body");
            // The operation is taken only from the name of the Body's first element. Neither the
            // SOAPAction header nor the request path is read, so every .asmx URL here answers
            // every registered operation. An ASMX service, by default, picks the method from the
            // SOAPAction header and offers only the methods of its own class.
            String op = local(opTag.group(1)).trim();
            Map<String, String> params = opTag.group(3).isEmpty() ? children(content(xml, opTag)) : new LinkedHashMap<>();
            Matcher auth = element("AuthUser").matcher(xml);
            Map<String, String> header = new LinkedHashMap<>();
            if (auth.find() && auth.start() < body.start() && auth.group(3).isEmpty()) header = children(content(xml, auth));
            calls.add(op);
            Op handler = ops.get(op);
            if (handler == null) throw new SoapFault("soap:Client", "Server did not recognize the value of operation: " + op + ".");
            String json = handler.call(new Request(this, ex.getRequestURI().getPath(), params, header));
            String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                    + "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + escape(json) + "</" + op
                    + "Result></" + op + "Response></soap:Body></soap:Envelope>";
            send(ex, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String code = e instanceof SoapFault ? ((SoapFault) e).code : "soap:Server";
            String msg = e instanceof SoapFault ? e.getMessage() : "Server was unable to process request. ---> " + e;
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(msg)
                    + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
            send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class SoapFault extends Exception {
        final String code;

        SoapFault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    // A small reader for the flat SOAP that clients send (no DOM: under Robolectric, org.w3c.dom may come from android-all).

    /** A start tag: group 1 the name (a trailing space ends it), group 2 the attributes, group 3 "/" if empty. */
    private static final Pattern START = Pattern.compile("<([A-Za-z_][\\w.:-]*)([^>]*?)(/?)>");

    private static Pattern element(String localName) {
        return Pattern.compile("<((?:[A-Za-z_][\\w.-]*:)?" + localName + ")((?:\\s[^>]*?)?)(/?)>");
    }

    private static String local(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    /** The text between a start tag and its end tag (same name; nesting of that name is counted). */
    private static String content(String xml, Matcher start) throws SoapFault {
        Matcher m = Pattern.compile("<(/?)" + Pattern.quote(start.group(1)) + "(\\s[^>]*?)?(/?)>").matcher(xml);
        int depth = 1;
        for (int from = start.end(); m.find(from); from = m.end()) {
            if (m.group(1).isEmpty() && m.group(3).isEmpty()) depth++;
            else if (!m.group(1).isEmpty() && --depth == 0) return xml.substring(start.end(), m.start());
        }
        throw new SoapFault("soap:Client", "No end tag for " + start.group(1));
    }

    /** Child elements by local name: their text (entities decoded). */
    private static Map<String, String> children(String xml) throws SoapFault {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher t = START.matcher(xml);
        int from = 0;
        while (t.find(from)) {
            if (!t.group(3).isEmpty()) {
                m.put(local(t.group(1)).trim(), "");
                from = t.end();
            } else {
                String inner = content(xml, t);
                m.put(local(t.group(1)).trim(), unescape(inner));
                from = t.end() + inner.length();
            }
        }
        return m;
    }

    private static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\"" : e.equals("apos") ? "'"
                    : new String(Character.toChars(e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // the server closes the connection after this answer, so it says so, and the client opens a new one
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) {
            ex.getResponseHeaders().set("Connection", "close");
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    // files that seed data names: seed_<anything>.<png|jpg|pdf|wav>

    private static byte[] makeSeedFile(String name) {
        String title = name.substring(5).replaceAll("\\.[^.]*$", "").replace('_', ' ');
        if (name.endsWith(".png") || name.endsWith(".jpg")) return png(name.hashCode());
        if (name.endsWith(".pdf")) return pdf(name.startsWith("seed_book_") ? 40 : 1, "Example Academy", title);
        if (name.endsWith(".wav")) return wav();
        return null;
    }

    /** A 48x48 PNG in one colour taken from seed (a JPEG name gets PNG bytes too; image loaders sniff the format). */
    public static byte[] png(int seed) {
        int w = 48, h = 48;
        int r = 80 + (seed & 0x7f), g = 80 + ((seed >> 8) & 0x7f), bl = 80 + ((seed >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) bl;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(int4(data.length));
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** A PDF of the given number of pages, each with the given lines of text (plain PDF syntax, correct xref offsets). */
    public static byte[] pdf(int pages, String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 780 Td 20 TL");
        for (String l : lines) text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        StringBuilder kids = new StringBuilder();
        String[] objs = new String[4 + pages];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        objs[3] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        for (int p = 0; p < pages; p++) {
            kids.append(5 + p).append(" 0 R ");
            objs[4 + p] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents 4 0 R >>";
        }
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Half a second of silence, 8 kHz mono 8-bit WAV. */
    public static byte[] wav() {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(36 + n, 4));
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(16, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(8000, 4));
        out.writeBytes(le(8000, 4));
        out.writeBytes(le(1, 2));
        out.writeBytes(le(8, 2));
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(le(n, 4));
        for (int i = 0; i < n; i++) out.write(128);
        return out.toByteArray();
    }

    private static byte[] le(int v, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) b[i] = (byte) (v >>> (8 * i));
        return b;
    }

    /** Runs alone: port from args[0] or 8090; prints the URLs to set in Webservice. */
    public static void main(String[] args) throws Exception {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("School web service stand-in on " + s.url("/"));
        System.out.println("Webservice.URL           = " + s.url("/webservice.asmx"));
        System.out.println("Webservice.STUDENTURL    = " + s.url("/WebService_Studnet_Wall.asmx"));
        System.out.println("Webservice.STUDYTUBE_URL = " + s.url("/studytube.asmx"));
        System.out.println("Webservice.Teach_URL     = " + s.url("/Teaching_Schedule_WebService.asmx"));
        System.out.println("Webservice.LIVETVURL     = " + s.url("/livetv.asmx"));
        System.out.println("Files: " + s.url("/files/NAME") + "   Student logins: 9876543210 (two children), 9123456780");
        System.out.println("Press Ctrl+C to stop.");
        Thread.currentThread().join();
    }
}
