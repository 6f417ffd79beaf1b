// Stand-in for ksoap2-android's org.ksoap2.SoapFault (library not served): a SOAP fault read from a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    public String detail;
    public int version;

    public SoapFault() {
        this(SoapEnvelope.VER11);
    }

    public SoapFault(int version) {
        this.version = version;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
