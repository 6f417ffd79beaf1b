// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (library not served): writes and reads a SOAP envelope.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    /** The app's own name for SOAP 1.1. */
    public static final int VER110 = VER11;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    public String env;
    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
        this.env = version >= VER12 ? ENV2003 : ENV;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("soap", env);
        w.setPrefix("xsi", XSI);
        w.startTag(env, "Envelope");
        if (headerOut != null && headerOut.length > 0) {
            w.startTag(env, "Header");
            for (Element e : headerOut) {
                if (e.getNamespace() != null && e.getNamespace().length() > 0) w.setPrefix("", e.getNamespace());
                e.write(w);
            }
            w.endTag(env, "Header");
        }
        w.startTag(env, "Body");
        writeBody(w);
        w.endTag(env, "Body");
        w.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer w) throws IOException {
        if (bodyOut instanceof Element) ((Element) bodyOut).write(w);
    }

    /** Reads a reply: bodyIn becomes a SoapFault, or a SoapObject whose properties are the result elements. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
            if (t == XmlPullParser.START_TAG && "Body".equals(p.getName())) {
                if (p.nextTag() == XmlPullParser.START_TAG) {
                    bodyIn = "Fault".equals(p.getName()) ? readFault(p) : readObject(p);
                }
                return;
            }
        }
    }

    private SoapObject readObject(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String ns = p.getNamespace(), name = p.getName();
            boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
            String text = readText(p);
            o.addProperty(name, nil ? null : new SoapPrimitive(ns, name, text));
        }
        return o;
    }

    private SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapFault f = new SoapFault(version);
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            String text = readText(p).trim();
            if (name.equalsIgnoreCase("faultcode") || name.equals("Code")) f.faultcode = text;
            else if (name.equalsIgnoreCase("faultstring") || name.equals("Reason")) f.faultstring = text;
            else if (name.equalsIgnoreCase("faultactor")) f.faultactor = text;
            else if (name.equalsIgnoreCase("detail")) f.detail = text;
        }
        return f;
    }

    /** All text inside the current element, which is consumed up to its end tag. */
    protected static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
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
