// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (library not served): one named request value.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object type;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
