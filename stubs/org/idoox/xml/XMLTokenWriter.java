/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a TokenWriter writing XML
 * text. A namespace without a prefix gets one, declared on the element where it is first used.
 */
package org.idoox.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class XMLTokenWriter implements TokenWriter {

    private final Writer out;
    /** Names of the open elements, innermost first. */
    private final LinkedList names = new LinkedList();
    /** Prefixes bound on each open element, namespace to prefix, innermost first. */
    private final LinkedList scopes = new LinkedList();
    private boolean inStartTag;
    private int prefixCount;

    public XMLTokenWriter(Writer out) {
        this.out = out;
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void enter(String namespace, String name) throws IOException {
        closeStartTag();
        scopes.addFirst(new HashMap());
        String prefix = isEmpty(namespace) ? null : getPrefixForNamespace(namespace);
        boolean declare = !isEmpty(namespace) && prefix == null;
        if (declare) {
            prefix = newPrefix();
        }
        String qname = prefix == null ? name : prefix + ":" + name;
        names.addFirst(qname);
        out.write("<" + qname);
        inStartTag = true;
        if (declare) {
            setPrefixForNamespace(prefix, namespace);
        }
    }

    public void writeAttribute(String namespace, String name, String value) throws IOException {
        if (!isEmpty(namespace)) {
            String prefix = getPrefixForNamespace(namespace);
            if (prefix == null) {
                setPrefixForNamespace(prefix = newPrefix(), namespace);
            }
            name = prefix + ":" + name;
        }
        writeXmlAttribute(name, value);
    }

    public void writeXmlAttribute(String name, String value) throws IOException {
        if (!inStartTag) {
            throw new IllegalStateException("attribute " + name + " written outside a start tag");
        }
        out.write(" " + name + "=\"" + escape(value) + "\"");
    }

    public void writeContent(String content) throws IOException {
        closeStartTag();
        out.write(escape(content));
    }

    public void leave() throws IOException {
        if (names.isEmpty()) {
            throw new IllegalStateException("no element to leave");
        }
        String qname = (String) names.removeFirst();
        scopes.removeFirst();
        if (inStartTag) {
            out.write("/>");
            inStartTag = false;
        } else {
            out.write("</" + qname + ">");
        }
    }

    public String getPrefixForNamespace(String namespace) {
        for (Iterator i = scopes.iterator(); i.hasNext(); ) {
            String prefix = (String) ((Map) i.next()).get(namespace);
            if (prefix != null) {
                return prefix;
            }
        }
        return null;
    }

    public void setPrefixForNamespace(String prefix, String namespace) throws IOException {
        if (!inStartTag) {
            throw new IllegalStateException("prefix " + prefix + " bound outside a start tag");
        }
        ((Map) scopes.getFirst()).put(namespace, prefix);
        out.write(" xmlns:" + prefix + "=\"" + escape(namespace) + "\"");
    }

    private void closeStartTag() throws IOException {
        if (inStartTag) {
            out.write(">");
            inStartTag = false;
        }
    }

    private String newPrefix() {
        return "ns" + prefixCount++;
    }

    private static boolean isEmpty(String namespace) {
        return namespace == null || namespace.length() == 0;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
