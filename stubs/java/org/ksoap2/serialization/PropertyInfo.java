// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (library not served): one named request value.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public String namespace;
    public Object type = Object.class;
    public Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
