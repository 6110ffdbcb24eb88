/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the start tag of an element,
 * with its attributes.
 */
package org.idoox.xml;

import java.util.Map;

import javax.xml.namespace.QName;

public class Token {

    private final QName name;
    private final Map attributes;

    /**
     * @param attributes attribute values by QName; no namespace is ""
     */
    public Token(QName name, Map attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public QName getName() {
        return name;
    }

    /**
     * @return the value, or null when the tag has no such attribute
     */
    public String getAttributeValue(String namespace, String localName) {
        return (String) attributes.get(new QName(namespace == null ? "" : namespace, localName));
    }
}
