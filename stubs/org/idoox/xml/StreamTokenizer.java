/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a tokenizer over the JDK's
 * StAX reader. Comments and processing instructions are passed over; all text, white space
 * between elements too, is CONTENT.
 */
package org.idoox.xml;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StreamTokenizer implements Tokenizer {

    private final XMLStreamReader reader;
    private Token currentToken;

    public StreamTokenizer(Reader in) throws TokenizerException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        try {
            reader = factory.createXMLStreamReader(in);
        } catch (XMLStreamException e) {
            throw new TokenizerException("cannot read message: " + e.getMessage(), e);
        }
    }

    public byte next() throws TokenizerException {
        try {
            while (reader.hasNext()) {
                switch (reader.next()) {
                    case XMLStreamConstants.START_ELEMENT:
                        Map attributes = new HashMap();
                        for (int i = 0; i < reader.getAttributeCount(); i++) {
                            attributes.put(reader.getAttributeName(i), reader.getAttributeValue(i));
                        }
                        currentToken = new Token(reader.getName(), attributes);
                        return START_TOKEN;
                    case XMLStreamConstants.END_ELEMENT:
                        return END_TOKEN;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                    case XMLStreamConstants.SPACE:
                        return CONTENT;
                    default:
                }
            }
            return END_DOCUMENT;
        } catch (XMLStreamException e) {
            throw new TokenizerException("cannot read message: " + e.getMessage(), e);
        }
    }

    public String readContent() {
        return reader.getText();
    }

    public Token getCurrentToken() {
        return currentToken;
    }
}
