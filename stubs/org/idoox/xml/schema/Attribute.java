/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: an attribute declaration.
 */
package org.idoox.xml.schema;

import javax.xml.namespace.QName;

public class Attribute implements SchemaConstruct {

    private final QName name;

    public Attribute(QName name) {
        this.name = name;
    }

    public ConstructType getConstructType() {
        return ConstructType.ATTRIBUTE;
    }

    public QName getName() {
        return name;
    }

    public String toString() {
        return "attribute " + name;
    }
}
