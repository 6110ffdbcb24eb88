/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: reads an XML message token
 * by token.
 */
package org.idoox.xml;

import java.io.IOException;

public interface Tokenizer {

    byte END_DOCUMENT = 0;
    byte START_TOKEN = 1;
    byte END_TOKEN = 3;
    byte CONTENT = 4;

    /**
     * Moves to the next token.
     * @return its state: START_TOKEN, END_TOKEN, CONTENT or END_DOCUMENT
     */
    byte next() throws TokenizerException, IOException;

    /**
     * @return the text of the current CONTENT token
     */
    String readContent() throws TokenizerException, IOException;

    /**
     * @return the last start tag read
     */
    Token getCurrentToken();
}
