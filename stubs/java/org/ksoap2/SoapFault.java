// Stand-in for ksoap2-android's org.ksoap2.SoapFault (library not served): a SOAP fault read from a reply; its message is the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    SoapFault(String faultstring) {
        super(faultstring);
    }
}
