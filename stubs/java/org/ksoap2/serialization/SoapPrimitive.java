// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (library not served): a text value from a reply.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
