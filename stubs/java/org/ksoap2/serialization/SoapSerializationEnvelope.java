// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (library not served): writes a SoapObject request, answers the reply's result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the operation with its namespace as default namespace, so the parameters are in it too (.NET form). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first result element of the reply (a SoapPrimitive), null if none; throws the reply's fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject o = (SoapObject) bodyIn;
        return o.properties.isEmpty() ? null : o.properties.get(0).value;
    }

    @Override
    protected void writeBody(XmlSerializer w) throws IOException {
        SoapObject so = (SoapObject) bodyOut;
        String ns = so.namespace;
        w.setPrefix(dotNet ? "" : "n0", ns);
        w.startTag(ns, so.getName());
        String pns = dotNet ? ns : "";
        for (PropertyInfo p : so.properties) {
            w.startTag(pns, p.name);
            if (p.value == null) w.attribute(XSI, "nil", "true");
            else w.text(p.value.toString());
            w.endTag(pns, p.name);
        }
        w.endTag(ns, so.getName());
    }
}
