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
        return o.getPropertyCount() == 0 ? null : o.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer w) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(w);
            return;
        }
        SoapObject so = (SoapObject) bodyOut;
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        if (ns.length() > 0) w.setPrefix(dotNet ? "" : "n0", ns);
        w.startTag(ns, so.getName());
        writeProperties(w, so, dotNet ? ns : "");
        w.endTag(ns, so.getName());
    }

    private void writeProperties(XmlSerializer w, SoapObject so, String ns) throws IOException {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo p = so.getPropertyInfo(i);
            String pns = p.namespace != null ? p.namespace : ns;
            w.startTag(pns, p.name);
            Object v = p.getValue();
            if (v == null) w.attribute(XSI, "nil", "true");
            else if (v instanceof SoapObject) writeProperties(w, (SoapObject) v, pns);
            else w.text(v.toString());
            w.endTag(pns, p.name);
        }
    }
}
