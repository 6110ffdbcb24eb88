/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a schema type, built by the
 * host from its schema.
 */
package org.idoox.xml.schema;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class Type {

    private final QName name;
    private final int kind;
    private final Type baseType;
    private final Map extensions = new HashMap();

    /**
     * @param name the type's name, null for an anonymous type
     * @param kind the 0x10 bit marks a simple type; 17 is a list, 18 a union
     * @param baseType the type this one is derived from, null for a built-in type
     */
    public Type(QName name, int kind, Type baseType) {
        this.name = name;
        this.kind = kind;
        this.baseType = baseType;
    }

    public QName getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    public Type getBaseType() {
        return baseType;
    }

    /**
     * @param extensionName "SimpleTypeFacetsExtension", "SimpleTypeListExtension" or
     * "SimpleTypeUnionExtension"
     * @return the extension, or null when the type has none of that name
     */
    public Object getExtension(String extensionName) {
        return extensions.get(extensionName);
    }

    public void setExtension(String extensionName, Object extension) {
        extensions.put(extensionName, extension);
    }

    public String toString() {
        return name != null ? name.toString() : "anonymous type derived from " + baseType;
    }
}
