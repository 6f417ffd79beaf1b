// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (library not served): writes and reads a SOAP 1.1 envelope.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Element[] headerOut;
    protected Object bodyOut;
    public Object bodyIn;

    /** The app asks for SOAP 1.1 only, which is what this writes. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("soap", ENV);
        w.setPrefix("xsi", XSI);
        w.startTag(ENV, "Envelope");
        if (headerOut != null) {
            w.startTag(ENV, "Header");
            for (Element e : headerOut) {
                if (e.getNamespace() != null && e.getNamespace().length() > 0) w.setPrefix("", e.getNamespace());
                e.write(w);
            }
            w.endTag(ENV, "Header");
        }
        w.startTag(ENV, "Body");
        writeBody(w);
        w.endTag(ENV, "Body");
        w.endTag(ENV, "Envelope");
    }

    protected abstract void writeBody(XmlSerializer w) throws IOException;

    /** Reads a reply: bodyIn becomes a SoapFault, or a SoapObject whose properties are the result elements. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
            // Reply headers are skipped; only the body is read. ksoap2 reads reply headers into
            // headerIn.
            if (t == XmlPullParser.START_TAG && "Body".equals(p.getName())) {
                if (p.nextTag() == XmlPullParser.START_TAG) {
                    bodyIn = "Fault".equals(p.getName()) ? readFault(p) : readObject(p);
                }
                return;
            }
        }
    }

    private static SoapObject readObject(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
            // Nested child elements are flattened into one text value here. ksoap2 would build a
            // nested SoapObject for them.
            String text = readText(p);
            o.addProperty(name, nil ? null : new SoapPrimitive(text));
        }
        return o;
    }

    private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        String faultstring = null;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            String text = readText(p).trim();
            // Only faultstring is kept. ksoap2's SoapFault also holds faultcode, faultactor and
            // detail.
            if (name.equals("faultstring")) faultstring = text;
        }
        return new SoapFault(faultstring);
    }

    /** All text inside the current element, which is consumed up to its end tag. */
    private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            int t = p.next();
            if (t == XmlPullParser.START_TAG) depth++;
            else if (t == XmlPullParser.END_TAG) depth--;
            else if (t == XmlPullParser.TEXT) sb.append(p.getText());
            else if (t == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
        return sb.toString();
    }
}
