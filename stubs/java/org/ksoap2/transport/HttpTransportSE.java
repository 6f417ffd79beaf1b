// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (library not served): POSTs a SOAP envelope over HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpTransportSE {
    protected String url;
    protected int timeout = 20000;
    private HttpURLConnection last;
    private final Map<String, String> requestProperties = new LinkedHashMap<>();

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        envelope.bodyIn = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        KXmlSerializer w = new KXmlSerializer();
        w.setOutput(bos, "UTF-8");
        envelope.write(w);
        w.flush();
        byte[] body = bos.toByteArray();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        last = c;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        if (envelope.version >= SoapEnvelope.VER12) {
            c.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
        } else {
            String action = soapAction == null ? "" : soapAction;
            c.setRequestProperty("SOAPAction", action.startsWith("\"") ? action : "\"" + action + "\"");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        }
        for (Map.Entry<String, String> e : requestProperties.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
        c.setFixedLengthStreamingMode(body.length);
        OutputStream os = c.getOutputStream();
        os.write(body);
        os.close();

        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null) throw new IOException("HTTP request failed, HTTP status: " + status);
        try {
            KXmlParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(in, null);
            envelope.parse(p);
        } catch (XmlPullParserException e) {
            if (status >= 400) throw new IOException("HTTP request failed, HTTP status: " + status);
            throw e;
        } finally {
            in.close();
        }
        if (status >= 400 && !(envelope.bodyIn instanceof SoapFault)) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }

    public void reset() {
    }

    /** The last call's connection; request properties set here also apply to this transport's later calls. */
    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnection() {
            @Override
            public void setRequestProperty(String propertyName, String value) {
                requestProperties.put(propertyName, value);
                if (last != null) {
                    try {
                        last.setRequestProperty(propertyName, value);
                    } catch (IllegalStateException alreadyConnected) {
                        // applies to the next call only
                    }
                }
            }

            @Override
            public void disconnect() {
                if (last != null) last.disconnect();
            }
        };
    }
}
