// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (library not served): POSTs a SOAP envelope over HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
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
import java.util.List;

/**
 * Serializes the envelope to UTF-8 bytes, POSTs them to the fixed URL with the quoted SOAPAction
 * and any given headers, then parses the reply into the envelope. A status of 400 or more is read
 * from the error stream and ends in an IOException unless it parsed to a SoapFault.
 */
public class HttpTransportSE {
    private static final int TIMEOUT = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /** Sends each {@link HeaderProperty} of headers with the request; answers no response headers (null). */
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        envelope.bodyIn = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        KXmlSerializer w = new KXmlSerializer();
        w.setOutput(bos, "UTF-8");
        envelope.write(w);
        w.flush();
        byte[] body = bos.toByteArray();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        if (headers != null) {
            for (Object o : headers) {
                HeaderProperty h = (HeaderProperty) o;
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }

        // a fault comes with HTTP 500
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
        return null;
    }

    /** Each call opens its own connection, so there is nothing to reset. */
    public void reset() {
    }

    /** A new, not yet connected connection to this transport's URL (as ksoap2 answers). */
    public ServiceConnection getServiceConnection() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return new ServiceConnection() {
            @Override
            public void disconnect() {
                c.disconnect();
            }
        };
    }
}
