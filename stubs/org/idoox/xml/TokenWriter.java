/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: writes an XML message token
 * by token.
 */
package org.idoox.xml;

import java.io.IOException;

public interface TokenWriter {

    void flush() throws IOException;

    /** Starts an element. */
    void enter(String namespace, String name) throws IOException, IllegalStateException;

    /** Adds an attribute to the element just started. */
    void writeAttribute(String namespace, String name, String value)
        throws IOException, IllegalStateException;

    /** Adds an attribute by its name as written, e.g. "xml:lang". */
    void writeXmlAttribute(String name, String value) throws IOException, IllegalStateException;

    void writeContent(String content) throws IOException, IllegalStateException;

    /** Ends the element last started. */
    void leave() throws IOException, IllegalStateException;

    /**
     * @return the prefix bound to the namespace, or null
     */
    String getPrefixForNamespace(String namespace) throws IOException, IllegalStateException;

    /** Binds the prefix to the namespace on the element just started. */
    void setPrefixForNamespace(String prefix, String namespace)
        throws IOException, IllegalStateException;
}
